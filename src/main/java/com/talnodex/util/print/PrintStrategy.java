/*
 * Common entry point that each printer implements to print a WebView's content.
 */
package com.talnodex.util.print;

import android.webkit.WebView;

import com.talnodex.print.model.PrintData;

public interface PrintStrategy {
    void print(WebView webView, String title, PrintData d);
}
