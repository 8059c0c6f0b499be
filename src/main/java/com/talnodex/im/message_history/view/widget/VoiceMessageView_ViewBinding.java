/*
 * Binds VoiceMessageView's iv and tv fields to the iv_voice ImageView and tv_length TextView
 * inside the source view, and on unbind runs the base unbind before nulling both fields.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class VoiceMessageView_ViewBinding<T extends VoiceMessageView> extends BaseMessageView_ViewBinding<T> {
  @UiThread
  public VoiceMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // Clearing both fields drops the view references held through the target.
    target.iv = null;
    target.tv = null;
  }
}
