package com.talnodex.attendance.dialog;

import android.view.View;

/**
 * Forwards cancel button clicks to the dialog's cancel handling.
 */
final class SelectClassCancelListener implements View.OnClickListener {
  private final SelectClassDialog dialog;

  SelectClassCancelListener(SelectClassDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View view) {
    dialog.onCancelClick(view);
  }
}
