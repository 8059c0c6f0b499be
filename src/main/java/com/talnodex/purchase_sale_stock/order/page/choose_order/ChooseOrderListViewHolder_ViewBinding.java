/*
 * Binds the order row's views to the view holder's fields by id and clears them again on unbind.
 * Every view is required: a missing id or wrong type fails at construction with the quoted field
 * name. unbind nulls each field and then the target, so a second call throws; no listeners are
 * installed here, so there is nothing else to detach.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChooseOrderListViewHolder_ViewBinding<T extends ChooseOrderListViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ChooseOrderListViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup finds and casts in one step; the class argument must match the field's
        // declared type, e.g. CheckBox for ckbDefault.
        target.ckbDefault = Utils.findRequiredViewAsType(source, R.id.ckb_default, "field 'ckbDefault'", CheckBox.class);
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
        // target is null only after a previous unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ckbDefault = null;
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
