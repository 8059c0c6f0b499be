/*
 * ButterKnife binding for the receive row. The constructor looks up the four bound views in the
 * source tree and assigns them to the target's fields. unbind clears them and drops the target, so
 * a second unbind throws.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AbsReceiveMessageView_ViewBinding<T extends AbsReceiveMessageView> implements Unbinder {
  protected T target;

  @UiThread
  public AbsReceiveMessageView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // every receive layout must contain all four ids.
    target.timestampView = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestampView'", TextView.class);
    target.headerImageView = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timestampView = null;
    target.headerImageView = null;
    target.nameTextView = null;
    target.checkBox = null;

    this.target = null;
  }
}
