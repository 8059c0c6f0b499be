package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.commodity.entity.CartLineItem;

/**
 * Routes to onCartItemCommentAction, not onCartItemCommentClick. Attach it only to the view meant
 * for that action.
 */
final class CartItemCommentActionListener implements View.OnClickListener {

    CartItemCommentActionListener(OrderCommodityItemAdapter.CommodityViewHolder viewHolder, CartLineItem commodityEntity) {
        this.viewHolder = viewHolder;
        this.commodityEntity = commodityEntity;
    }

    private final OrderCommodityItemAdapter.CommodityViewHolder viewHolder;
    private final CartLineItem commodityEntity;

    @Override
    @Instrumented
    public void onClick(View view) {
        // GrowingIO sees the click before the holder handles it.
        VdsAgent.onClick(this, view);
        viewHolder.onCartItemCommentAction(commodityEntity, view);
    }
}
