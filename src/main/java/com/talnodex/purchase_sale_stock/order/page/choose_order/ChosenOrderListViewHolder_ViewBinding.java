/*
 * Fills each view field of a ChosenOrderListViewHolder from its row view by id and type, and
 * clears all of them again on unbind. The holder's constructor triggers this through
 * ButterKnife.bind, so every field is set before the first bind call.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChosenOrderListViewHolder_ViewBinding<T extends ChosenOrderListViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind; a second unbind finds null and throws.
   */
  protected T target;

  @UiThread
  public ChosenOrderListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is not found or the view has another type, and the
    // quoted field name goes into that error.
    target.imgDel = Utils.findRequiredViewAsType(source, R.id.img_del, "field 'imgDel'", ImageView.class);
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tv_number_operator = Utils.findRequiredViewAsType(source, R.id.tv_number_operator, "field 'tv_number_operator'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tvShippingStatus = Utils.findRequiredViewAsType(source, R.id.tv_shipping_status, "field 'tvShippingStatus'", TextView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
    target.tvDateTimeName = Utils.findRequiredViewAsType(source, R.id.tv_date_time_name, "field 'tvDateTimeName'", TextView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here, so the holder keeps no reference to its
    // views after unbind.
    target.imgDel = null;
    target.tvPromotion = null;
    target.tvCustomerName = null;
    target.tvOrderStatus = null;
    target.tv_number_operator = null;
    target.tv_price = null;
    target.tvShippingStatus = null;
    target.tvPayStatus = null;
    target.tvDateTimeName = null;
    target.clRoot = null;

    this.target = null;
  }
}
