/*
 * Connects the commodity row holder's widget fields to the views of an inflated row. The
 * constructor looks up each view by id under the given root and stores it on the target. unbind()
 * clears the same fields and then drops the target reference. Construction must come first, and
 * unbind() may run only once.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * Generic over the holder type so it can fill any CommodityViewHolder subtype; it holds the target
 * reference until unbind().
 */
public class OrderCommodityItemAdapter$CommodityViewHolder_ViewBinding<T extends OrderCommodityItemAdapter.CommodityViewHolder> implements Unbinder {
    /**
     * Non-null from construction until unbind(); a null here marks the bindings as cleared.
     */
    protected T target;

    /**
     * Reads the view tree, so it must run on the UI thread.
     */
    @UiThread
    public OrderCommodityItemAdapter$CommodityViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent under source or the
        // view is not of the given class. A layout lacking any of these sixteen views therefore
        // fails when the holder is created, not later during binding.
        target.commodity_layout = Utils.findRequiredViewAsType(source, R.id.commodity_layout, "field 'commodity_layout'", LinearLayout.class);
        target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", ImageView.class);
        target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
        target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", TextView.class);
        target.goodsUnitTv = Utils.findRequiredViewAsType(source, R.id.goods_unit_tv, "field 'goodsUnitTv'", TextView.class);
        target.goodsOrderTv = Utils.findRequiredViewAsType(source, R.id.goods_order_tv, "field 'goodsOrderTv'", TextView.class);
        target.numberEt = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'numberEt'", EditText.class);
        target.priceEt = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'priceEt'", EditText.class);
        // The class passed here must stay in step with the holder's declared field type, TextView.
        target.original_price_et = Utils.findRequiredViewAsType(source, R.id.original_price_et, "field 'original_price_et'", TextView.class);
        target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
        target.sumMoneyEt = Utils.findRequiredViewAsType(source, R.id.sum_money_et, "field 'sumMoneyEt'", EditText.class);
        target.specialAccountLabel = Utils.findRequiredViewAsType(source, R.id.special_account_label, "field 'specialAccountLabel'", TextView.class);
        target.approvePriceEt = Utils.findRequiredViewAsType(source, R.id.approve_price_et, "field 'approvePriceEt'", EditText.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
        target.commentLabel = Utils.findRequiredViewAsType(source, R.id.comment_label, "field 'commentLabel'", TextView.class);
        target.new_label = Utils.findRequiredViewAsType(source, R.id.new_label, "field 'new_label'", TextView.class);
    }

    /**
     * Overrides must call through to this method so the fields are released.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commodity_layout = null;
        target.goodsIv = null;
        target.deleteIv = null;
        target.goodsNameTv = null;
        target.goodsUnitTv = null;
        target.goodsOrderTv = null;
        target.numberEt = null;
        target.priceEt = null;
        target.original_price_et = null;
        target.weight = null;
        target.sumMoneyEt = null;
        target.specialAccountLabel = null;
        target.approvePriceEt = null;
        target.comment = null;
        target.commentLabel = null;
        target.new_label = null;

        // Clearing the reference last is what lets the null check above detect a repeated call.
        this.target = null;
    }
}
