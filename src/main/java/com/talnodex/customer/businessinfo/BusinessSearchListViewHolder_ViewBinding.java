/*
 * ButterKnife binding that assigns the holder's four text views from the row view and sets them to
 * null on unbind. Calling unbind a second time throws an IllegalStateException, because target is
 * already cleared.
 */
package com.talnodex.customer.businessinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class BusinessSearchListViewHolder_ViewBinding<T extends BusinessSearchListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BusinessSearchListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the row layout or is not a TextView, and the
    // message names the field.
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvFill = Utils.findRequiredViewAsType(source, R.id.tv_fill, "field 'tvFill'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCustomerName = null;
    target.tvPerson = null;
    target.tvMoney = null;
    target.tvFill = null;

    this.target = null;
  }
}
