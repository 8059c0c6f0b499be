package com.talnodex.widget.dialogfragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Stateless shared listener. It exists so the content area consumes taps instead of passing them
 * to the container.
 */
final class ContentClickListener implements View.OnClickListener {
  private ContentClickListener() {
  }

  @Override
  @Instrumented
  public void onClick(final View view) {
    VdsAgent.onClick(this, view);
    TitleListButtonDialog.onContentClick(view);
  }

  static final View.OnClickListener INSTANCE = new ContentClickListener();
}
