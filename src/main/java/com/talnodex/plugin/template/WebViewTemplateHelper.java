package com.talnodex.plugin.template;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Prepares a WebView for the H5 template pages: scripts on, and the page's own text size kept
 * whatever the system font scale is.
 */
public final class WebViewTemplateHelper {

    private WebViewTemplateHelper() {
    }

    public static void setup(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
    }
}
