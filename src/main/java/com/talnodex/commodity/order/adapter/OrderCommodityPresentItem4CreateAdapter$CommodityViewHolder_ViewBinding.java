/*
 * Connects the gift-row holder used on the order-creation screen to its layout and later
 * disconnects it. The constructor looks up eight views in the inflated row by id and stores each
 * in a field of the holder. unbind sets those same fields back to null. Each instance should be
 * constructed once and unbound at most once.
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

public class OrderCommodityPresentItem4CreateAdapter$CommodityViewHolder_ViewBinding<T extends OrderCommodityPresentItem4CreateAdapter.CommodityViewHolder> implements Unbinder {
    /**
     * This is the holder whose fields get filled. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public OrderCommodityPresentItem4CreateAdapter$CommodityViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from the row or the view there is of
        // another class. The quoted text names the field in that failure message.
        target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", ImageView.class);
        target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", TextView.class);
        target.goodsUnitTv = Utils.findRequiredViewAsType(source, R.id.goods_unit_tv, "field 'goodsUnitTv'", TextView.class);
        target.goodsOrderTv = Utils.findRequiredViewAsType(source, R.id.goods_order_tv, "field 'goodsOrderTv'", TextView.class);
        target.numberEt = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'numberEt'", EditText.class);
        target.unitEt = Utils.findRequiredViewAsType(source, R.id.unit_et, "field 'unitEt'", EditText.class);
        target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
        target.commodityLayout = Utils.findRequiredViewAsType(source, R.id.commodity_layout, "field 'commodityLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;

        // A second call finds the holder already cleared, so it throws rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.goodsIv = null;
        target.goodsNameTv = null;
        target.goodsUnitTv = null;
        target.goodsOrderTv = null;
        target.numberEt = null;
        target.unitEt = null;
        target.weight = null;
        target.commodityLayout = null;

        // Dropping the reference lets the holder be collected even if this binding object is still
        // referenced.
        this.target = null;
    }
}
