/*
 * Lists OrderDetailData rows in a RecyclerView, where each row's getType selects the layout:
 * collapse, editable commodity, gifts or order total. Types 0, 1, 2 and 4 are handled.
 * onBindViewHolder reads the type again and casts the holder to the class created for that type,
 * so a row's type may only change together with a notify that lets RecyclerView rebuild its
 * holder.
 */
package com.talnodex.commodity.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.commodity.order.adapter.viewholder.ModifyOrderGiftViewHolder;
import com.talnodex.commodity.order.adapter.viewholder.ModifyOrderViewHolder;
import com.talnodex.commodity.order.adapter.viewholder.OrderCommodityCollapseViewHolderNew;
import com.talnodex.commodity.order.adapter.viewholder.OrderCommodityTotalViewHolder;
import com.talnodex.commodity.order.entity.OrderDetailData;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class ModifyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor swaps this empty default for the caller's own list reference.
     */
    private List<OrderDetailData> items = new ArrayList<>();
    /**
     * A RecycledViewPool, despite the name, passed only to ModifyOrderViewHolder.
     */
    private RecyclerView.RecycledViewPool listener;


    public ModifyOrderAdapter(Context context, List<OrderDetailData> items,RecyclerView.RecycledViewPool listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Must return 0, 1, 2 or 4 for onCreateViewHolder to build a holder.
        return items.get(position).getType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // 0 is the collapse row, 1 the editable commodity row, 2 the gift list, 4 the order total.
        switch (viewType) {
            case 0:
                View viewColla = LayoutInflater.from(context).inflate(R.layout.item_order_commodity_collapse_new, parent, false);
                viewHolder = new OrderCommodityCollapseViewHolderNew(context, viewColla);
                break;
            case 1:
                View cv = LayoutInflater.from(context).inflate(R.layout.item_modify_order, parent, false);
                viewHolder = new ModifyOrderViewHolder(context, cv,listener);
                break;
            case 2:
                View cs = LayoutInflater.from(context).inflate(R.layout.item_modify_order_gifts, parent, false);
                viewHolder = new ModifyOrderGiftViewHolder(context, cs);
                break;
            case 4:
                View cTotal = LayoutInflater.from(context).inflate(R.layout.item_order_commodity_total, parent, false);
                viewHolder = new OrderCommodityTotalViewHolder(context, cTotal);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on RecyclerView returning a holder made for this same type; type 2 is
        // bound with the item's giveaway list alone rather than the whole item.
        int viewType = getItemViewType(position);
        OrderDetailData item = items.get(position);
        if (viewType == 0) {
            ((OrderCommodityCollapseViewHolderNew) holder).bindData(item);
        } else if (viewType == 1) {
            ((ModifyOrderViewHolder) holder).bindData(item);
        } else if (viewType == 2) {
            ((ModifyOrderGiftViewHolder) holder).bindGifts(item.getGiveawayList());
        } else if (viewType == 4) {
            ((OrderCommodityTotalViewHolder) holder).bindOrderTotal(item);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
