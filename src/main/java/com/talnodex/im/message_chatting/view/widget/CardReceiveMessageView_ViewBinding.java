/*
 * Extends the receive-row binding with the card container lookup, done after the parent binds its
 * four views.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CardReceiveMessageView_ViewBinding<T extends CardReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
  @UiThread
  public CardReceiveMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.fl_card_container, "field 'cardContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind clears the field, so the container can still be
    // nulled afterwards.
    T target = this.target;

    super.unbind();

    target.cardContainer = null;
  }
}
