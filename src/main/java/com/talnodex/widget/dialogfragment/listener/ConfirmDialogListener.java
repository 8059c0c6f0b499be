package com.talnodex.widget.dialogfragment.listener;

/**
 * Answer of a two-button dialog: onConfirm for the confirming (right) button, onCancel for the
 * other (left) one.
 */
public interface ConfirmDialogListener {
    void onConfirm();

    void onCancel();
}
