package com.talnodex.widget.dialogfragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Sends taps on the outer container to the dialog, which then dismisses itself.
 */
final class ContainerClickListener implements View.OnClickListener {
  private final TitleListButtonDialog dialog;

  ContainerClickListener(final TitleListButtonDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(final View view) {
    VdsAgent.onClick(this, view);
    dialog.onContainerClick(view);
  }
}
