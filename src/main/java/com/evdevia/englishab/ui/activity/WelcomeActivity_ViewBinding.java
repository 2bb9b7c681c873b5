/*
 * Connects a WelcomeActivity to its layout. It stores the agreement and next-button views in the
 * activity's fields. Debounced clicks on the next and refuse buttons go to onViewClicked, which
 * tells them apart by view id. unbind clears the fields and both listeners, and throws if it is
 * called a second time.
 */
package com.evdevia.englishab.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevia.englishab.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    private View tvNextView;

    private View tvRefuseView;

    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        View view;
        target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The refuse button is looked up only to attach a listener. It has no field on the
        // activity, so unbind clears only its listener.
        view = Utils.findRequiredView(source, R.id.tv_refuse, "method 'onViewClicked'");
        tvRefuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        // target is set to null on the first call, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.agreement = null;
        target.tvNext = null;

        tvNextView.setOnClickListener(null);
        tvNextView = null;
        tvRefuseView.setOnClickListener(null);
        tvRefuseView = null;
    }
}
