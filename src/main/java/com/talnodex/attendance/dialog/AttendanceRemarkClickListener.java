/*
 * Passes a click on the remark image straight to the dialog's onImageClick, so the dialog is the
 * one place that handles it.
 */
package com.talnodex.attendance.dialog;

import android.view.View;

/**
 * Forwards remark image clicks to the dialog.
 */
final class AttendanceRemarkClickListener implements View.OnClickListener {
  private final AttendanceRemarkDialog dialog;

  AttendanceRemarkClickListener(AttendanceRemarkDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View view) {
    dialog.onImageClick(view);
  }
}
