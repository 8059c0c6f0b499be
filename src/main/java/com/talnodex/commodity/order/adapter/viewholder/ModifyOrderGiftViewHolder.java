/*
 * Displays the giveaway items of one row in an order-editing list, using a nested vertical
 * RecyclerView and a button for adding gifts. The constructor connects the inner list to an
 * adapter and reads two flags once from the hosting context. bindGifts refills the gift list,
 * decides whether the add button shows, and asks the adapter to redraw.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.order.activity.ModifyOrderActivity;
import com.talnodex.commodity.order.adapter.OrderCommodityPresentsItemAdapter;
import com.talnodex.commodity.order.callback.OrderEditDataSource;
import com.talnodex.commodity.order.callback.OrderSettings;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class ModifyOrderGiftViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.itemRecyclerView)
    RecyclerView itemRecyclerView;
    private OrderCommodityPresentsItemAdapter adapter;
    /**
     * Refilled in place by bindGifts and never reassigned, so the reference passed to the adapter
     * constructor still points at the current gifts.
     */
    private List<ModifyOrderEntityFromNet.GiveAwayBean> giveAwayList = new ArrayList<>();
    @BindView(R.id.add_presents)
    TextView add_presents;
    private Context context;
    /**
     * Both flags are read only in the constructor and stay false when the context does not
     * implement OrderSettings; disableAddGift is set only when the context also implements
     * OrderEditDataSource.
     */
    private boolean readOnly;
    private boolean disableAddGift;

    public ModifyOrderGiftViewHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.context = context;

        adapter = new OrderCommodityPresentsItemAdapter(itemView.getContext(), giveAwayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        itemRecyclerView.setNestedScrollingEnabled(false);
        itemRecyclerView.setLayoutManager(layoutManager);
        itemRecyclerView.setAdapter(adapter);
        itemRecyclerView.setFocusable(false);

        if (context instanceof OrderSettings) {
            readOnly = ((OrderSettings) context).isEditable();
            if (context instanceof OrderEditDataSource) {
                disableAddGift = ((OrderEditDataSource) context).hasChanges();
            }
        }
    }

    /**
     * giveAwayList must not be null, because ArrayList.addAll throws NullPointerException on a
     * null argument.
     */
    public void bindGifts(List<ModifyOrderEntityFromNet.GiveAwayBean> giveAwayList) {
        long time = System.currentTimeMillis();

        this.giveAwayList.clear();
        this.giveAwayList.addAll(giveAwayList);

        // Either flag hides the button, so it is visible only when both are false.
        if (readOnly || disableAddGift) {
            add_presents.setVisibility(View.GONE);
        } else {
            add_presents.setVisibility(View.VISIBLE);
        }
        // The listener is attached only when readOnly is false, and a click does nothing unless
        // the context is a ModifyOrderActivity.
        if (!readOnly) {
            add_presents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof ModifyOrderActivity) {
                        ((ModifyOrderActivity) context).openGiveAwaySelect();
                    }
                }
            });
        }

        adapter.notifyDataSetChanged();

        // Logs how many milliseconds the bind took.
        Logs.info("ModifyOrderAdapter", "onBind -- lasts:" + (System.currentTimeMillis() - time));
    }
}
