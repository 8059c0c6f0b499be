/*
 * Assigns the three shared row views from the inflated source to the target's fields and clears
 * them again on unbind. The subclass bindings call this constructor first and then look up their
 * own views.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class BaseMessageView_ViewBinding<T extends BaseMessageView> implements Unbinder {
  protected T target;

  @UiThread
  public BaseMessageView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing or holds another view type, so
    // every layout used by a subclass must contain all three ids.
    target.timestampView = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestampView'", TextView.class);
    target.headerImageView = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timestampView = null;
    target.headerImageView = null;
    target.nameTextView = null;

    this.target = null;
  }
}
