/*
 * Connects the gift-row holder of the order view and modify screens to its layout and later
 * disconnects it. The constructor looks up nine views, including the edit icon, in the inflated
 * row and stores each in the holder. unbind sets the same nine fields back to null. Each instance
 * should be constructed once and unbound at most once.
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

public class OrderCommodityPresentsItemAdapter$CommodityGiftViewHolder_ViewBinding<T extends OrderCommodityPresentsItemAdapter.CommodityGiftViewHolder> implements Unbinder {
    /**
     * This is the holder being filled. unbind sets it to null, which marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public OrderCommodityPresentsItemAdapter$CommodityGiftViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if its id is absent from the row or the view has another class. The
        // quoted field name appears in that failure message.
        target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", ImageView.class);
        target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", TextView.class);
        target.goodsUnitTv = Utils.findRequiredViewAsType(source, R.id.goods_unit_tv, "field 'goodsUnitTv'", TextView.class);
        target.goodsOrderTv = Utils.findRequiredViewAsType(source, R.id.goods_order_tv, "field 'goodsOrderTv'", TextView.class);
        target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
        target.numberEt = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'numberEt'", EditText.class);
        target.unitEt = Utils.findRequiredViewAsType(source, R.id.unit_et, "field 'unitEt'", EditText.class);
        // The edit icon is the one field this binding has that the creation-screen binding lacks.
        target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", ImageView.class);
        target.commodityLayout = Utils.findRequiredViewAsType(source, R.id.commodity_layout, "field 'commodityLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;

        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.goodsIv = null;
        target.goodsNameTv = null;
        target.goodsUnitTv = null;
        target.goodsOrderTv = null;
        target.weight = null;
        target.numberEt = null;
        target.unitEt = null;
        target.edit = null;
        target.commodityLayout = null;

        // Clearing the reference ends this binding's hold on the holder.
        this.target = null;
    }
}
