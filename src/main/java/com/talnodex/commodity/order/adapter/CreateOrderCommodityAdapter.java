/*
 * Shows CartItemGroup entries in a RecyclerView, letting each group's view type pick one of four
 * row layouts and holder classes. getItemViewType reads the type from the group,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the group to
 * whichever holder was created. The list and the shared RecycledViewPool both come from the
 * caller.
 */
package com.talnodex.commodity.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.commodity.entity.CartItemGroup;
import com.talnodex.commodity.order.adapter.viewholder.OrderCommodifyGift4CreateViewHolder;
import com.talnodex.commodity.order.adapter.viewholder.OrderCommodity4CreateViewHolder;
import com.talnodex.commodity.order.adapter.viewholder.OrderCommodityCollapse4CreateViewHolderNew;
import com.talnodex.commodity.order.adapter.viewholder.OrderCommodityTotal4CreateViewHolder;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderCommodityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty default with the caller's list reference, so later
     * changes the caller makes show up once the adapter is notified.
     */
    private List<CartItemGroup> items = new ArrayList<>();
    /**
     * Despite its name this is a RecycledViewPool; only the type 1 and type 3 holders receive it.
     */
    private RecyclerView.RecycledViewPool listener ;

    public CreateOrderCommodityAdapter(Context context, List<CartItemGroup> items, RecyclerView.RecycledViewPool listener) {
        this.context = context;
        this.items = items;
        this.listener = listener ;
    }

    /**
     * The group's type must be 0 to 3 for onCreateViewHolder to build a holder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Types map as 0 collapse row, 1 title row, 2 total row, 3 presents row.
        switch (viewType) {
            case 0:
                View viewColla = LayoutInflater.from(context).inflate(R.layout.item_order_commodity_collapse_new, parent, false);
                viewHolder = new OrderCommodityCollapse4CreateViewHolderNew(context, viewColla);
                break;
            case 1:
                View cv = LayoutInflater.from(context).inflate(R.layout.item_order_commodity_title, parent, false);
                viewHolder = new OrderCommodity4CreateViewHolder(context, cv, listener);
                break;
            case 2:
                View cTotal = LayoutInflater.from(context).inflate(R.layout.item_order_commodity_total, parent, false);
                viewHolder = new OrderCommodityTotal4CreateViewHolder(context, cTotal);
                break;
            case 3:
                View container = LayoutInflater.from(context).inflate(R.layout.item_order_commodity_presents, parent, false);
                viewHolder = new OrderCommodifyGift4CreateViewHolder(container, listener) ;
                break ;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        long start = System.currentTimeMillis();

        CartItemGroup item = items.get(position);

        // Dispatch goes by holder class, not by view type; the total holder is bound through
        // bindSumInfo, the other three through bindData.
        if (holder instanceof OrderCommodity4CreateViewHolder) {
            ((OrderCommodity4CreateViewHolder) holder).bindData(item);
        } else if (holder instanceof OrderCommodityTotal4CreateViewHolder) {
            ((OrderCommodityTotal4CreateViewHolder) holder).bindSumInfo(item);
        } else if (holder instanceof OrderCommodityCollapse4CreateViewHolderNew) {
            ((OrderCommodityCollapse4CreateViewHolderNew) holder).bindData(item);
        }else if (holder instanceof OrderCommodifyGift4CreateViewHolder){
			((OrderCommodifyGift4CreateViewHolder) holder).bindData(item);
		}
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



}
