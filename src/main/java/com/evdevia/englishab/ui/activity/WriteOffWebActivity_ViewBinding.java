/*
 * Connects a WriteOffWebActivity to its layout. The web view, checkbox and submit button are
 * stored in the activity's fields, and debounced taps on the submit button call the no-argument
 * onViewClicked. unbind clears the three fields and the listener a single time, and throws on a
 * repeated call.
 */
package com.evdevia.englishab.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevia.englishab.R;
import com.evdevia.englishab.widget.SubmitButton;

public class WriteOffWebActivity_ViewBinding implements Unbinder {
    private WriteOffWebActivity target;

    private View tvWriteOffView;

    public WriteOffWebActivity_ViewBinding(WriteOffWebActivity target) {
        // This uses the window's decor view as the root, so the layout must already be set, or the
        // required lookups throw with their description strings.
        this(target, target.getWindow().getDecorView());
    }

    public WriteOffWebActivity_ViewBinding(final WriteOffWebActivity target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.cbService = Utils.findRequiredViewAsType(source, R.id.cb_service, "field 'cbService'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_write_off, "field 'tvWriteOff' and method 'onViewClicked'");
        target.tvWriteOff = Utils.castView(view, R.id.tv_write_off, "field 'tvWriteOff'", SubmitButton.class);
        tvWriteOffView = view;
        // Rapid repeat taps are debounced before they reach onViewClicked, which sends the
        // write-off request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WriteOffWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.cbService = null;
        target.tvWriteOff = null;

        // Removing the listener drops the view's reference to the activity captured as target.
        tvWriteOffView.setOnClickListener(null);
        tvWriteOffView = null;
    }
}
