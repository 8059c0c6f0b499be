/*
 * Connects a CustomerNoticeReceiveViewHolder to its row view: the constructor finds
 * R.id.customer_name in the source view and assigns it to customerName, failing if it is absent or
 * not a TextView, and unbind clears that field and the held target.
 */
package com.talnodex.userdefined.notice.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerNoticeReceiveAdapter$CustomerNoticeReceiveViewHolder_ViewBinding<T extends CustomerNoticeReceiveAdapter.CustomerNoticeReceiveViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerNoticeReceiveAdapter$CustomerNoticeReceiveViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.customerName = null;

    this.target = null;
  }
}
