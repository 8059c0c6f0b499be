/*
 * Displays one ordinary cart group while an order is being created: a promotion header and a
 * nested list of the group's cart items. The constructor binds the views, attaches an adapter over
 * the item list the holder owns, shares the caller's RecycledViewPool, and reads display flags
 * once from the context. bindData sets up the header from the group's promotion object and then
 * refills the item list.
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

import com.talnodex.commodity.entity.CartItemGroup;
import com.talnodex.commodity.order.adapter.OrderCommodityItem4CreateAdapter;
import com.talnodex.commodity.order.callback.OrderSettings;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建订单-普通商品
 */

public class OrderCommodity4CreateViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.itemRecyclerView)
    RecyclerView itemRecyclerView;
    private OrderCommodityItem4CreateAdapter adapter;
    private List<CartItem> cartItems = new ArrayList<>();
    private RecyclerView.RecycledViewPool recycledViewPool;
    @BindView(R.id.spec_item_promotion_group)
    PromotionConditionAndReachVIew spec_item_promotion_group;
    @BindView(R.id.promotion)
    RelativeLayout promotion;
    @BindView(R.id.no_promotion_title)
    TextView no_promotion_title;

    private List<CartItemGroup> itemGroups = new ArrayList<>();
    /**
     * Without an OrderSettings context these keep their defaults: the header is enabled and the
     * title is not hidden.
     */
    private boolean promotionEnabled = true;
    private boolean hidePromotionTitle;
    private Context context;

    public OrderCommodity4CreateViewHolder(Context context, View itemView, RecyclerView.RecycledViewPool recycledViewPool) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        this.recycledViewPool = recycledViewPool;
        adapter = new OrderCommodityItem4CreateAdapter(itemView.getContext(), cartItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        itemRecyclerView.setNestedScrollingEnabled(false);
        itemRecyclerView.setLayoutManager(layoutManager);
        itemRecyclerView.setAdapter(adapter);
        itemRecyclerView.setRecycledViewPool(recycledViewPool);

        if (context instanceof OrderSettings) {
            promotionEnabled = ((OrderSettings) context).isSelectable();
            itemGroups = ((OrderSettings) context).getItems();
            hidePromotionTitle = ((OrderSettings) context).isCollapsed();
        }
    }

    public void bindData(CartItemGroup cartItemGroup) {
        // When promotions are disabled, the whole header is hidden. Otherwise a null promotion
        // shows the no-promotion title, or hides the header when hidePromotionTitle is set, and a
        // present promotion is handed to the detail view.
        if (promotionEnabled) {
            // Made visible first so that the later branches only need to hide it, since a recycled
            // holder may still have it hidden from an earlier group.
            promotion.setVisibility(View.VISIBLE);
            if (cartItemGroup.getPromotionVO() == null) {
                if (hidePromotionTitle) {
                    promotion.setVisibility(View.GONE);
                } else {
                    no_promotion_title.setVisibility(View.VISIBLE);
                }
                spec_item_promotion_group.setVisibility(View.GONE);
            } else {
                no_promotion_title.setVisibility(View.GONE);
                spec_item_promotion_group.setVisibility(View.VISIBLE);
                spec_item_promotion_group.setPromotion(cartItemGroup.getPromotionVO());
            }
        } else {
            promotion.setVisibility(View.GONE);
        }

        cartItems.clear();
        // Refilled in place so the list passed to the adapter stays current; getCartItemList must
        // not return null.
        cartItems.addAll(cartItemGroup.getCartItemList());
        adapter.notifyDataSetChanged();
    }
}
