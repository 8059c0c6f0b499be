/*
 * Connects ChatHistorySendMessageView's three views to its layout. After the parent binding, the
 * constructor finds the content container, the progress bar and the status view in the source.
 * unbind nulls all three fields after the parent unbinds.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChatHistorySendMessageView_ViewBinding<T extends ChatHistorySendMessageView> extends AbsSendMessageView_ViewBinding<T> {
  @UiThread
  public ChatHistorySendMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup throws if its id is missing from the source, so the layout must contain
    // content_container, progress_bar and msg_status.
    target.contentContaierView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContaierView'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'pb'", ProgressBar.class);
    // The field's type is plain View, so findRequiredView is used with no type cast.
    target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // Clearing the fields drops this object's references to the views once the parent binding has
    // been released.
    target.contentContaierView = null;
    target.pb = null;
    target.statusView = null;
  }
}
