/*
 * Creates the period picker callback for the script bridge, stores it on the fragment as the
 * pending callback that the OK listener answers, and trims zero parts from the chosen text.
 */
package com.talnodex.plugin;

import android.text.TextUtils;

import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.JsHandlerFactory;

class PeriodPickerFactory implements JsHandlerFactory {
    final WebViewFragment fragment;

    PeriodPickerFactory(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    static String trimZeroPartsOf(PeriodPickerFactory factory, String time) {
        return factory.trimZeroParts(time);
    }

    /**
     * Each call replaces fragment.pendingCallback, and the OK listener answers whichever callback
     * is stored there when it is clicked.
     */
    @Override
    public JsBridge.JsCallback createPeriodPicker(int arg0) {
        this.fragment.pendingCallback = new PeriodPickerCallback(this, false);
        return this.fragment.pendingCallback;
    }

    /**
     * Null or empty input comes back unchanged, and a string equal to the whole constant becomes
     * empty. Otherwise, at most one end is trimmed: a leading '0' plus the next character, or else
     * a trailing '0' plus two characters, keeping the space between the parts.
     */
    private String trimZeroParts(String time) {
        if (!TextUtils.isEmpty(time)) {
            if ("0\u5929 0\u5c0f\u65f6".equals(time)) {
                return "";
            }
            if (time.startsWith("0\u5929")) {
                time = time.substring(2, time.length());
            } else if (time.endsWith("0\u5c0f\u65f6")) {
                time = time.substring(0, time.length() - 3);
            }
        }
        return time;
    }
}
