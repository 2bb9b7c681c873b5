/*
 * Butter Knife binding that looks up the required WebView and stores it in NewWebviewActivity's
 * field, then clears that field again on unbind.
 */
package com.evdevia.englishab.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevia.englishab.R;

public class NewWebviewActivity_ViewBinding implements Unbinder {
    private NewWebviewActivity target;

    public NewWebviewActivity_ViewBinding(NewWebviewActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public NewWebviewActivity_ViewBinding(NewWebviewActivity target, View source) {
        this.target = target;

        target.wbvWebView = Utils.findRequiredViewAsType(source, R.id.wbv_webView, "field 'wbvWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        NewWebviewActivity target = this.target;
        // unbind works only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wbvWebView = null;
    }
}
