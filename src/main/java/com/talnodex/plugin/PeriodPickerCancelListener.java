/*
 * Sends the error code ERROR_USER_CANCELLED through the picker's callback when the dialog is
 * cancelled rather than confirmed.
 */
package com.talnodex.plugin;

import android.content.DialogInterface;

class PeriodPickerCancelListener implements DialogInterface.OnCancelListener {
    final PeriodPickerCallback callback;

    PeriodPickerCancelListener(PeriodPickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.error("ERROR_USER_CANCELLED");
    }
}
