/*
 * Connects VoiceReceiveMessageView's voice icon, length text and unread marker to views in the
 * inflated row, after the superclass binds its shared fields. unbind clears the same three fields
 * after the superclass unbinds.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class VoiceReceiveMessageView_ViewBinding<T extends VoiceReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
  @UiThread
  public VoiceReceiveMessageView_ViewBinding(T target, View view) {
    super(target, view);

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is absent
    // or has another type.
    target.iv = Utils.findRequiredViewAsType(view, com.talnodex.mgm.jdy.R.id.iv_voice, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(view, com.talnodex.mgm.jdy.R.id.tv_length, "field 'tv'", TextView.class);
    target.iv_read_status = Utils.findRequiredViewAsType(view, com.talnodex.mgm.jdy.R.id.iv_unread_voice, "field 'iv_read_status'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind, so the clearing below does not rely on
    // this.target afterwards.
    T target = this.target;

    super.unbind();

    target.iv = null;
    target.tv = null;
    target.iv_read_status = null;
  }
}
