package com.talnodex.attendance.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards container clicks to the dialog's dismiss handling after reporting them to GrowingIO.
 */
final class SelectClassDismissListener implements View.OnClickListener {
  private final SelectClassDialog dialog;

  SelectClassDismissListener(SelectClassDialog dialog) {
    this.dialog = dialog;
  }

  @Override @Instrumented public void onClick(View view) {
    VdsAgent.onClick(this, view);
    dialog.onDismissClick(view);
  }
}
