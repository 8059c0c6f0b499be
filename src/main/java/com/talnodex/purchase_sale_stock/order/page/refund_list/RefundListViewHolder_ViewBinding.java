/*
 * Sets and clears the view fields of a RefundListViewHolder. The constructor looks up each
 * required view under the given root and stores it in the holder's fields and in its values list.
 * unbind sets every field back to null and may run only once per binding. ButterKnife.bind in the
 * holder's constructor leads here.
 */
package com.talnodex.purchase_sale_stock.order.page.refund_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class RefundListViewHolder_ViewBinding<T extends RefundListViewHolder> implements Unbinder {
    /**
     * Holds the holder until unbind; null afterwards, which is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public RefundListViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view has another type; the
        // quoted text names the field in that error.
        target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.tv_number_operator = Utils.findRequiredViewAsType(source, R.id.tv_number_operator, "field 'tv_number_operator'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tvShippingStatus = Utils.findRequiredViewAsType(source, R.id.tv_shipping_status, "field 'tvShippingStatus'", TextView.class);
        target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
        target.tvDateTimeName = Utils.findRequiredViewAsType(source, R.id.tv_date_time_name, "field 'tvDateTimeName'", TextView.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);

        // Looks up the same ids a second time, so the list entries are the very views held in the
        // single fields. List order sets the index handed to each ButterKnife action: customer
        // name 0, status 1, number 2, price 3, shipping 4, pay 5, date 6.
        target.values = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'values'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'values'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_number_operator, "field 'values'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'values'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_shipping_status, "field 'values'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'values'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_date_time_name, "field 'values'", TextView.class));
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind on the same binding throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the holder from keeping references to the row's views.
        target.tvPromotion = null;
        target.tvCustomerName = null;
        target.tvOrderStatus = null;
        target.tv_number_operator = null;
        target.tv_price = null;
        target.tvShippingStatus = null;
        target.tvPayStatus = null;
        target.tvDateTimeName = null;
        target.clRoot = null;
        target.values = null;
        // Clearing target last marks this binding as used up for the check above.
        this.target = null;
    }
}
