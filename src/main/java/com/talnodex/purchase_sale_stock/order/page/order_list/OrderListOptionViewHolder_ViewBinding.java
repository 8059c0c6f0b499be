/*
 * Wires the nine view fields of an OrderListOptionViewHolder to views in its row layout by
 * resource id, and clears them again on unbind. The constructor is meant for the UI thread. Each
 * lookup fails with an exception naming the field if the id is missing or the view has another
 * type. unbind nulls every field and then the target reference, so a second call finds target null
 * and throws IllegalStateException.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class OrderListOptionViewHolder_ViewBinding<T extends OrderListOptionViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListOptionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    target.tv_rollback = Utils.findRequiredViewAsType(source, R.id.tv_rollback, "field 'tv_rollback'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tv_number_operator = Utils.findRequiredViewAsType(source, R.id.tv_number_operator, "field 'tv_number_operator'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", TextView.class);
    target.operator = Utils.findRequiredViewAsType(source, R.id.operator, "field 'operator'", TextView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPromotion = null;
    target.tv_rollback = null;
    target.tvCustomerName = null;
    target.tvOrderStatus = null;
    target.tv_number_operator = null;
    target.tv_price = null;
    target.tvOption = null;
    target.operator = null;
    target.clRoot = null;

    // Cleared last, so the null check above rejects any later call.
    this.target = null;
  }
}
