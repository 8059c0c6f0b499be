package com.talnodex.plugin;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the OK button: joins the chosen day and hour labels, trims zero parts and sends the text
 * to the fragment's pending callback.
 */
class WebViewFragment$52$1$1 implements DialogInterface.OnClickListener {
    final WebViewFragment$52$1 this$3;
    final NumberPicker val$dayPicker;
    final NumberPicker val$hourPicker;

    WebViewFragment$52$1$1(WebViewFragment$52$1 webViewFragment$52$1, NumberPicker numberPicker, NumberPicker numberPicker2) {
        this.this$3 = webViewFragment$52$1;
        this.val$dayPicker = numberPicker;
        this.val$hourPicker = numberPicker2;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        this.val$dayPicker.getValue();
        this.val$hourPicker.getValue();
        // Picker values run 0..length-1, so they index the same label arrays the pickers display.
        // When both parts are zero, trimming yields an empty string.
        String zone = WebViewFragment$52.access$3900(this.this$3.this$2, this.this$3.this$2.this$1.dayLabels[this.val$dayPicker.getValue()] + " " + this.this$3.this$2.this$1.hourLabels[this.val$hourPicker.getValue()]);
        JSONObject callback = new JSONObject();
        // If put throws, sendResult is skipped, so the caller gets neither a result nor an error.
        try {
            callback.put("data", zone);
            this.this$3.this$2.this$1.pendingCallback.success(callback);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
