package com.talnodex.plugin;

import android.content.DialogInterface;

class WebViewFragment$52$1$2 implements DialogInterface.OnCancelListener {
    final WebViewFragment$52$1 this$3;

    WebViewFragment$52$1$2(WebViewFragment$52$1 webViewFragment$52$1) {
        this.this$3 = webViewFragment$52$1;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on back press or outside tap, since the dialog is cancelable. The OK button
        // dismisses without cancelling, so it never reaches this.
        this.this$3.error("ERROR_USER_CANCELLED");
    }
}
