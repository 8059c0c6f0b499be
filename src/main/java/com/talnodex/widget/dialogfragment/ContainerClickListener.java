/*
 * Routes taps on the dialog's outer container to the dialog, which then dismisses itself.
 */
package com.talnodex.widget.dialogfragment;

import android.view.View;

final class ContainerClickListener implements View.OnClickListener {
  private final TitleListButtonDialog dialog;

  ContainerClickListener(final TitleListButtonDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    dialog.onContainerClick(view);
  }
}
