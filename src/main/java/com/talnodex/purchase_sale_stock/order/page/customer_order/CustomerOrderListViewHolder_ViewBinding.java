/*
 * Binds CustomerOrderListViewHolder's row views from the item view and groups seven of them into
 * the values list. unbind nulls every field, including the list, and throws if it is called twice.
 */
package com.talnodex.purchase_sale_stock.order.page.customer_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerOrderListViewHolder_ViewBinding<T extends CustomerOrderListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerOrderListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the row layout lacks the id or the view has a different type,
    // so a layout without any of these views fails as soon as the holder is created.
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvNumberPrice = Utils.findRequiredViewAsType(source, R.id.tv_number_price, "field 'tvNumberPrice'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvDateTimeName = Utils.findRequiredViewAsType(source, R.id.tv_date_time_name, "field 'tvDateTimeName'", TextView.class);
    target.tvShippingPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_shipping_pay_status, "field 'tvShippingPayStatus'", TextView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    target.tvBuyAgain = Utils.findRequiredViewAsType(source, R.id.tv_buy_again, "field 'tvBuyAgain'", TextView.class);
    // The list repeats the lookups by the same ids, so it holds the same view instances as the
    // single fields, in @BindViews order; recoloring through the list therefore changes the very
    // views that bind() fills in.
    target.values = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'values'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'values'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'values'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_number_price, "field 'values'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'values'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_date_time_name, "field 'values'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_shipping_pay_status, "field 'values'", TextView.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the holder's bind() would fail on the null fields, so unbind must come only
    // after the holder's last use.
    target.tvPromotion = null;
    target.tvCustomerName = null;
    target.tvOrderStatus = null;
    target.tvNumberPrice = null;
    target.tvOrderNo = null;
    target.tvDateTimeName = null;
    target.tvShippingPayStatus = null;
    target.clRoot = null;
    target.tvBuyAgain = null;
    target.values = null;

    this.target = null;
  }
}
