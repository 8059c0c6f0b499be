/*
 * ButterKnife binding for the send row. It looks up the timestamp and checkbox by id in the
 * constructor and nulls both fields on unbind; the target is dropped last, so a second unbind
 * throws IllegalStateException.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AbsSendMessageView_ViewBinding<T extends AbsSendMessageView> implements Unbinder {
  protected T target;

  @UiThread
  public AbsSendMessageView_ViewBinding(T target, View source) {
    this.target = target;

    target.timestampView = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestampView'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timestampView = null;
    target.checkBox = null;

    this.target = null;
  }
}
