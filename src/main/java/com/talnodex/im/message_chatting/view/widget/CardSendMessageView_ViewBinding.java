/*
 * Extends the send-row binding with the card container, progress bar and status view; the status
 * view is looked up as a plain View with no type check.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CardSendMessageView_ViewBinding<T extends CardSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
  @UiThread
  public CardSendMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.fl_card_container, "field 'cardContainer'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_sending, "field 'pb'", ProgressBar.class);
    target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
  }

  @Override
  public void unbind() {
    // Kept in a local because super.unbind sets the target field to null.
    T target = this.target;

    super.unbind();

    target.cardContainer = null;
    target.pb = null;
    target.statusView = null;
  }
}
