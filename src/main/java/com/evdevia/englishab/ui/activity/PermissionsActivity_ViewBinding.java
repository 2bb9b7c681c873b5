/*
 * Butter Knife binding for PermissionsActivity that finds the three status TextViews and attaches
 * debouncing click listeners to the three rows, each of which forwards to onViewClicked. The row
 * views are kept so that unbind can detach the listeners and clear every reference; unbind can run
 * only once.
 */
package com.evdevia.englishab.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevia.englishab.R;

public class PermissionsActivity_ViewBinding implements Unbinder {
    private PermissionsActivity target;

    /**
     * Held only so that unbind can remove the listeners from these rows.
     */
    private View pushView;
    private View albumView;
    private View cameraView;

    public PermissionsActivity_ViewBinding(PermissionsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PermissionsActivity_ViewBinding(final PermissionsActivity target, View source) {
        this.target = target;

        View view;
        target.tvPush = Utils.findRequiredViewAsType(source, R.id.tv_per_push, "field 'tvPush'", TextView.class);
        target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_per_album, "field 'tvAlbum'", TextView.class);
        target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_per_camera, "field 'tvCamera'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_permissions_push, "method 'onViewClicked'");
        pushView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first one has
        // been handled, so a double tap opens one dialog or settings screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_permissions_album, "method 'onViewClicked'");
        albumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_permissions_camera, "method 'onViewClicked'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PermissionsActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPush = null;
        target.tvAlbum = null;
        target.tvCamera = null;

        // Removing the listeners drops the anonymous classes' references to target.
        pushView.setOnClickListener(null);
        pushView = null;
        albumView.setOnClickListener(null);
        albumView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
    }
}
