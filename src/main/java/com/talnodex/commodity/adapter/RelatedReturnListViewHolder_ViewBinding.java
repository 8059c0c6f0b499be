/*
 * Looks up the eight views of a related-return list row by id in the source view and stores them
 * in the matching fields of the target holder. Construction fails if any view is missing or has
 * the wrong type. unbind clears those fields and drops the target. It works only once: a second
 * call finds the target null and throws IllegalStateException.
 */
package com.talnodex.commodity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class RelatedReturnListViewHolder_ViewBinding<T extends RelatedReturnListViewHolder> implements Unbinder {
  /**
   * The holder whose fields this binding fills. It becomes null when unbind runs, which marks the
   * binding as cleared.
   */
  protected T target;

  @UiThread
  public RelatedReturnListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted field description goes into that error message.
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvNumberPrice = Utils.findRequiredViewAsType(source, R.id.tv_number_price, "field 'tvNumberPrice'", TextView.class);
    target.tvDateTimeName = Utils.findRequiredViewAsType(source, R.id.tv_date_time_name, "field 'tvDateTimeName'", TextView.class);
    target.tvShippingStatus = Utils.findRequiredViewAsType(source, R.id.tv_shipping_status, "field 'tvShippingStatus'", TextView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPromotion = null;
    target.tvCustomerName = null;
    target.tvOrderStatus = null;
    target.tvNumberPrice = null;
    target.tvDateTimeName = null;
    target.tvShippingStatus = null;
    target.tvPayStatus = null;
    target.clRoot = null;

    this.target = null;
  }
}
