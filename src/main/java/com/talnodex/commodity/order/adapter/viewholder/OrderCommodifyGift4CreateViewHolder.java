/*
 * Displays the giveaway items of one cart group while an order is being created, through a nested
 * RecyclerView whose item views come from a pool supplied by the caller. bindData copies the
 * group's giveaway list into the list the holder owns and asks the adapter to redraw.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.entity.CartItemGroup;
import com.talnodex.commodity.order.adapter.OrderCommodityPresentItem4CreateAdapter;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建订单-赠品ViewHolder
 */

public class OrderCommodifyGift4CreateViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.itemRecyclerView)
    RecyclerView itemRecyclerView;
    private OrderCommodityPresentItem4CreateAdapter adapter;
    /**
     * Refilled in place and never reassigned, so the adapter's constructor argument keeps pointing
     * at the current data.
     */
    private List<ModifyOrderEntityFromNet.GiveAwayBean> giftList = new ArrayList<>();
    private RecyclerView.RecycledViewPool recycledViewPool;

    public OrderCommodifyGift4CreateViewHolder(View itemView, RecyclerView.RecycledViewPool recycledViewPool) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.recycledViewPool = recycledViewPool;

        adapter = new OrderCommodityPresentItem4CreateAdapter(itemView.getContext(), giftList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        itemRecyclerView.setNestedScrollingEnabled(false);
        itemRecyclerView.setLayoutManager(layoutManager);
        itemRecyclerView.setAdapter(adapter);
        itemRecyclerView.setRecycledViewPool(recycledViewPool);
    }

    public void bindData(CartItemGroup itemGroup) {
        long time = System.currentTimeMillis();

        giftList.clear();
        // getGiveawayList must return a non-null list; otherwise addAll throws
        // NullPointerException.
        giftList.addAll(itemGroup.getGiveawayList());
        adapter.notifyDataSetChanged();

        // Logs how long the bind took, in milliseconds.
        Logs.info("OrderCommodifyGift4CreateViewHolder",
                "onBind -- lasts:" + (System.currentTimeMillis() - time));
    }
}
