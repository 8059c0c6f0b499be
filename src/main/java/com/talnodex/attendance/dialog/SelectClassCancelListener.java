package com.talnodex.attendance.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards cancel button clicks to the dialog's cancel handling after reporting them to GrowingIO.
 */
final class SelectClassCancelListener implements View.OnClickListener {
  private final SelectClassDialog dialog;

  SelectClassCancelListener(SelectClassDialog dialog) {
    this.dialog = dialog;
  }

  @Override @Instrumented public void onClick(View view) {
    VdsAgent.onClick(this, view);
    dialog.onCancelClick(view);
  }
}
