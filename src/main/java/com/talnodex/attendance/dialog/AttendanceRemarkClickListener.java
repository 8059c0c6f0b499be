package com.talnodex.attendance.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards remark image clicks to the dialog after reporting them to the GrowingIO agent.
 */
final class AttendanceRemarkClickListener implements View.OnClickListener {
  private final AttendanceRemarkDialog dialog;

  AttendanceRemarkClickListener(AttendanceRemarkDialog dialog) {
    this.dialog = dialog;
  }

  @Override @Instrumented public void onClick(View view) {
    VdsAgent.onClick(this, view);
    dialog.onImageClick(view);
  }
}
