/*
 * Binds the content container on top of the shared row views and nulls it again on unbind.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChatHistoryView_ViewBinding<T extends ChatHistoryView> extends BaseMessageView_ViewBinding<T> {
  @UiThread
  public ChatHistoryView_ViewBinding(T target, View source) {
    super(target, source);

    target.contentContaierView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContaierView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Captured before super.unbind clears this.target, because this method still needs the target
    // afterwards.
    T target = this.target;

    super.unbind();

    target.contentContaierView = null;
  }
}
