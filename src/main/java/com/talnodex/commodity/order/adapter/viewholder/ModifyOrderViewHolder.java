/*
 * Shows one product group of an order being edited: a promotion header above a nested list of
 * commodities and newly added cart items. The constructor connects the inner RecyclerView to an
 * adapter over two lists owned by the holder, gives it the RecycledViewPool passed in, and reads
 * the promotion display flags once from the context. bindData first sets up the header from the
 * group's PromotionBean, then refills both lists and triggers a redraw.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.entity.CartLineItem;
import com.talnodex.commodity.order.adapter.OrderCommodityItemAdapter;
import com.talnodex.commodity.order.callback.OrderSettings;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.order.entity.OrderDetailData;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;

import java.util.ArrayList;
import java.util.List;

public class ModifyOrderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.itemRecyclerView)
    RecyclerView itemRecyclerView;
    private OrderCommodityItemAdapter adapter;
    /**
     * Supplied by the caller, so the inner lists of several holders can take item views from the
     * same pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Both lists are cleared and refilled in place on every bind, which keeps the references given
     * to the adapter current.
     */
    private List<ModifyOrderEntityFromNet.Commodity> commodityList = new ArrayList<>();
    private List<CartLineItem> newItemList = new ArrayList<>();
    @BindView(R.id.promotion)
    RelativeLayout promotion;
    @BindView(R.id.no_promotion_title)
    TextView no_promotion_title;
    @BindView(R.id.promotion_details)
    PromotionConditionAndReachVIew promotion_details;

    /**
     * These defaults apply when the context is not an OrderSettings: promotions are shown and the
     * no-promotion title is kept.
     */
    private boolean promotionEnabled = true;
    private boolean hidePromotionTitle;

    public ModifyOrderViewHolder(Context context, View itemView, RecyclerView.RecycledViewPool recycledViewPool) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.recycledViewPool = recycledViewPool;
        adapter = new OrderCommodityItemAdapter(itemView.getContext(), commodityList, newItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        itemRecyclerView.setNestedScrollingEnabled(false);
        itemRecyclerView.setLayoutManager(layoutManager);
        itemRecyclerView.setAdapter(adapter);
        itemRecyclerView.setRecycledViewPool(recycledViewPool);
        itemRecyclerView.setFocusable(false);

        if (context instanceof OrderSettings) {
            promotionEnabled = ((OrderSettings) context).isSelectable();
            hidePromotionTitle = ((OrderSettings) context).isCollapsed();
        }
    }

    /**
     * Every branch sets the visibility of the header views it uses, because a recycled holder may
     * still show the state of its previous group.
     */
    public void bindData(OrderDetailData data) {
        long time = System.currentTimeMillis();

        ModifyOrderEntityFromNet.PromotionBean promotionBean = data.getPromotionBean();
        // Outcome of the header logic: the disabled flag or a null bean hides the whole header.
        // Type -100 shows only the title, or hides the header when hidePromotionTitle is set. Any
        // other type shows the details view.
        if (!promotionEnabled) {
            promotion.setVisibility(View.GONE);
        } else if (promotionBean != null) {
            promotion.setVisibility(View.VISIBLE);
            String promotionDesc = promotionBean.getReachText();
            // -100 marks a group without a promotion
            if (promotionBean.getType() == -100) {
                promotion_details.setVisibility(View.GONE);
                if (hidePromotionTitle) {
                    promotion.setVisibility(View.GONE);
                } else {
                    no_promotion_title.setVisibility(View.VISIBLE);
                    no_promotion_title.setText(promotionBean.getTitle());
                }
            } else {
                no_promotion_title.setVisibility(View.GONE);
                promotion_details.setVisibility(View.VISIBLE);
                promotion_details.setDisplayFlags(true, true, false);
                // The numeric type is passed as text, so type 3 arrives as "3"; the fifth argument
                // is an empty string.
                promotion_details.showPromotion(promotionBean.getTag(), promotionBean.getTagCode(),
                        promotionBean.getPromotionText(), promotionDesc, "", promotionBean.getType() + "");
            }
        } else {
            promotion.setVisibility(View.GONE);
        }

        commodityList.clear();
        // getCommodityList and getNewList must not return null, because addAll throws
        // NullPointerException on null.
        commodityList.addAll(data.getCommodityList());
        newItemList.clear();
        newItemList.addAll(data.getNewList());

        adapter.notifyDataSetChanged();
        Logs.info("ModifyOrderAdapter", "onBind -- lasts:" + (System.currentTimeMillis() - time));
    }
}
