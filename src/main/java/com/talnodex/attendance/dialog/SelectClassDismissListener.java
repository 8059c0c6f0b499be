package com.talnodex.attendance.dialog;

import android.view.View;

/**
 * Forwards container clicks to the dialog's dismiss handling.
 */
final class SelectClassDismissListener implements View.OnClickListener {
  private final SelectClassDialog dialog;

  SelectClassDismissListener(SelectClassDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View view) {
    dialog.onDismissClick(view);
  }
}
