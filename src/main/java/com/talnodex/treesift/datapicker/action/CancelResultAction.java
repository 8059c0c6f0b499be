/*
 * Cancels the picker: isChecked reports RESULT_CANCELED with no data, finishes the activity and
 * returns true.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;

public class CancelResultAction extends BasePicker {
    @Override
    public boolean isChecked() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
        return true;
    }
}
