/*
 * Connects VoiceSendMessageView's voice icon, length text, progress bar and status view to views
 * in the inflated row, after the superclass binds its shared fields. unbind clears the same four
 * fields after the superclass unbinds.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class VoiceSendMessageView_ViewBinding<T extends VoiceSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
  @UiThread
  public VoiceSendMessageView_ViewBinding(T target, View view) {
    super(target, view);

    // The quoted strings are only descriptions used in error messages, so 'iv', 'tv' and 'pb' need
    // not match the field names.
    target.voiceIcon = Utils.findRequiredViewAsType(view, com.talnodex.mgm.jdy.R.id.iv_voice, "field 'iv'", ImageView.class);
    target.lengthText = Utils.findRequiredViewAsType(view, com.talnodex.mgm.jdy.R.id.tv_length, "field 'tv'", TextView.class);
    target.sendProgress = Utils.findRequiredViewAsType(view, com.talnodex.mgm.jdy.R.id.pb_sending, "field 'pb'", ProgressBar.class);
    // findRequiredView is used without a type cast because statusView is declared as a plain View.
    target.statusView = Utils.findRequiredView(view, com.talnodex.mgm.jdy.R.id.msg_status, "field 'statusView'");
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.voiceIcon = null;
    target.lengthText = null;
    target.sendProgress = null;
    target.statusView = null;
  }
}
