package com.talnodex.attendance.dialog;

import android.view.View;

/**
 * Forwards confirm button clicks to the dialog's confirm handling.
 */
final class SelectClassConfirmListener implements View.OnClickListener {
  private final SelectClassDialog dialog;

  SelectClassConfirmListener(SelectClassDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View view) {
    dialog.onConfirmClick(view);
  }
}
