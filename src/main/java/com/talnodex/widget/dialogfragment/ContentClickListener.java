/*
 * One shared, stateless click handler whose empty callback lets the inner content consume taps, so
 * they never reach the container and do not dismiss the dialog.
 */
package com.talnodex.widget.dialogfragment;

import android.view.View;

final class ContentClickListener implements View.OnClickListener {
  private ContentClickListener() {
  }

  @Override
  public void onClick(final View view) {
    TitleListButtonDialog.onContentClick(view);
  }

  static final View.OnClickListener INSTANCE = new ContentClickListener();
}
