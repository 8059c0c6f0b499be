/*
 * Each click calls the holder's bindEditListener with the one give-away entry fixed at
 * construction and the clicked view, so pointing at another entry takes a new listener.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;

final class GiveAwayClickListener implements View.OnClickListener {

    private final OrderCommodityPresentsItemAdapter.CommodityGiftViewHolder holder;
    private final ModifyOrderEntityFromNet.GiveAwayBean giveAway;

    GiveAwayClickListener(OrderCommodityPresentsItemAdapter.CommodityGiftViewHolder holder, ModifyOrderEntityFromNet.GiveAwayBean giveAway) {
        this.holder = holder;
        this.giveAway = giveAway;
    }

    @Override
    public void onClick(View v) {
        holder.bindEditListener(giveAway, v);
    }
}
