/*
 * Connects ChatHistoryReceiveMessageView's content container to its layout. After the parent
 * binding runs, the constructor looks up R.id.content_container in the source view and stores it
 * as a LinearLayout. unbind clears that field after the parent unbinds.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChatHistoryReceiveMessageView_ViewBinding<T extends ChatHistoryReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
  @UiThread
  public ChatHistoryReceiveMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws if the id is absent or has another type; the quoted field name
    // appears in that error.
    target.contentContaierView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContaierView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.contentContaierView = null;
  }
}
