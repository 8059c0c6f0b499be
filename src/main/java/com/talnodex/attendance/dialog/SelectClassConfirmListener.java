package com.talnodex.attendance.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards confirm button clicks to the dialog's confirm handling after reporting them to
 * GrowingIO.
 */
final class SelectClassConfirmListener implements View.OnClickListener {
  private final SelectClassDialog dialog;

  SelectClassConfirmListener(SelectClassDialog dialog) {
    this.dialog = dialog;
  }

  @Override @Instrumented public void onClick(View view) {
    VdsAgent.onClick(this, view);
    dialog.onConfirmClick(view);
  }
}
