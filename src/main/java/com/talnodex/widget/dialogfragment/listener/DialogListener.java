package com.talnodex.widget.dialogfragment.listener;

/**
 * Answer of a one-button dialog.
 */
public interface DialogListener {
    void onConfirm();
}
