/*
 * ButterKnife binding for CustomerDetailListItemHolder, created when its constructor calls
 * ButterKnife.bind. It fills the holder's five view fields from the item view and sets them back
 * to null on unbind.
 */
package com.talnodex.customer.data.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerDetailListItemHolder_ViewBinding<T extends CustomerDetailListItemHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerDetailListItemHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout, naming the quoted field in its
    // message. The AsType variants also check that the view is a TextView.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.tvLevels = Utils.findRequiredViewAsType(source, R.id.tv_levels, "field 'tvLevels'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tv_customer_address, "field 'tvCustomerAddress'", TextView.class);
    target.tvCustomerFollo = Utils.findRequiredViewAsType(source, R.id.tv_customer_follo, "field 'tvCustomerFollo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.tvLevels = null;
    target.tvCustomerName = null;
    target.tvCustomerAddress = null;
    target.tvCustomerFollo = null;

    // Setting target to null is what marks the binding as cleared for the check above.
    this.target = null;
  }
}
