// Stand-in for QuickTracking (com.quick.qt), which the package registry does not serve; analytics is a service that is not rebuilt, so every call does nothing.
package com.quick.qt.spm;

import android.webkit.WebView;

public class SpmAgent {

    public static void attach(WebView webView) {
    }

    public static void detach() {
    }
}
