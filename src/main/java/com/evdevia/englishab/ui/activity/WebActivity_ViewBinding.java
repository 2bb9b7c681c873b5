/*
 * Connects a WebActivity to its layout. The constructor finds four required views under a root
 * view and stores them in the activity's fields. It gives the toolbar subtitle text and image
 * debounced click listeners, and both forward to onViewClicked with the clicked view. unbind
 * undoes this a single time, and a second call throws.
 */
package com.evdevia.englishab.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevia.englishab.R;
import com.evdevia.englishab.widget.ScrollWebView;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    private View toolbarSubtitleView;

    private View toolbarSubtitleImgView;

    public WebActivity_ViewBinding(WebActivity target) {
        // This uses the window's decor view as the search root, so the layout must already be
        // inflated into the window, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        View view;
        // The description string becomes the exception message when this id is absent from the
        // layout.
        view = Utils.findRequiredView(source, R.id.toolbar_subtitle, "field 'toolbarSubtitle' and method 'onViewClicked'");
        target.toolbarSubtitle = Utils.castView(view, R.id.toolbar_subtitle, "field 'toolbarSubtitle'", TextView.class);
        toolbarSubtitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both subtitle views call the same handler, which must tell them apart by the
                // view it is passed.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_subtitle_img, "field 'toolbarSubtitleImg' and method 'onViewClicked'");
        target.toolbarSubtitleImg = Utils.castView(view, R.id.toolbar_subtitle_img, "field 'toolbarSubtitleImg'", ImageView.class);
        toolbarSubtitleImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The web view and refresh layout get no listeners, so unbind only sets these two fields
        // to null.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", ScrollWebView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarSubtitle = null;
        target.toolbarSubtitleImg = null;
        target.webview = null;
        target.swipeRefreshLayout = null;

        // Removing each listener drops the view's reference to the activity captured as target.
        toolbarSubtitleView.setOnClickListener(null);
        toolbarSubtitleView = null;
        toolbarSubtitleImgView.setOnClickListener(null);
        toolbarSubtitleImgView = null;
    }
}
