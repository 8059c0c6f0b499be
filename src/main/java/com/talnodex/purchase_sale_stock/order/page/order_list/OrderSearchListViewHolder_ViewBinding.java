/*
 * Assigns the holder's view fields from the item view by id. findRequiredViewAsType throws if an
 * id is missing or has the wrong type. The values list is built from the same seven ids as the
 * single fields, so each list entry is the view found for that id. unbind nulls every field and
 * can only be called once.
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

public class OrderSearchListViewHolder_ViewBinding<T extends OrderSearchListViewHolder> implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public OrderSearchListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message when the view is missing or has the
    // wrong type.
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    target.tv_rollback = Utils.findRequiredViewAsType(source, R.id.tv_rollback, "field 'tv_rollback'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tv_number_operator = Utils.findRequiredViewAsType(source, R.id.tv_number_operator, "field 'tv_number_operator'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tvDateTimeName = Utils.findRequiredViewAsType(source, R.id.tv_date_time_name, "field 'tvDateTimeName'", TextView.class);
    target.tvShippingStatus = Utils.findRequiredViewAsType(source, R.id.tv_shipping_status, "field 'tvShippingStatus'", TextView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    // The entries follow the order of the @BindViews ids on the holder, so the colour actions
    // visit the views in that order.
    target.values = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'values'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'values'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_number_operator, "field 'values'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'values'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_shipping_status, "field 'values'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'values'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_date_time_name, "field 'values'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPromotion = null;
    target.tv_rollback = null;
    target.tvCustomerName = null;
    target.tvOrderStatus = null;
    target.tv_number_operator = null;
    target.tv_price = null;
    target.tvDateTimeName = null;
    target.tvShippingStatus = null;
    target.tvPayStatus = null;
    target.clRoot = null;
    target.values = null;

    // Clearing the target drops the reference to the holder, and a later unbind call then fails
    // the check above.
    this.target = null;
  }
}
