/*
 * Shows a collapsed cart group while an order is being created, where items and giveaways arrive
 * already split into sublists. The inner RecyclerView's adapter receives two lists of lists owned
 * by the holder, plus the context. bindData copies the group's collapsed lists into them, shows a
 * giveaway heading when giveaway groups exist, and triggers a redraw.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.entity.CartItemGroup;
import com.talnodex.commodity.order.adapter.OrderCommodityCollapse4CreateAdapter;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderCommodityCollapse4CreateViewHolderNew extends RecyclerView.ViewHolder {

    @BindView(R.id.itemRecyclerView)
    RecyclerView itemRecyclerView;
    private OrderCommodityCollapse4CreateAdapter adapter;
    /**
     * Each element is one sublist of cart items; like giveAwayGroups, it is refilled in place and
     * never reassigned.
     */
    private List<List<CartItem>> cartItemGroups = new ArrayList<>();
    private List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveAwayGroups = new ArrayList<>();
    @BindView(R.id.collapse_title)
    TextView collapseTitle;

    public OrderCommodityCollapse4CreateViewHolderNew(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        adapter = new OrderCommodityCollapse4CreateAdapter(cartItemGroups, giveAwayGroups, context);
        itemRecyclerView.setNestedScrollingEnabled(false);
        itemRecyclerView.setLayoutManager(layoutManager);
        itemRecyclerView.setAdapter(adapter);
        itemRecyclerView.setFocusable(false);
    }

    public void bindData(CartItemGroup cartItemGroup) {
        // These locals shadow the fields of the same names, so the copies below must use this. to
        // reach the fields.
        List<List<CartItem>> cartItemGroups = cartItemGroup.getCartItemListCollapse();
        List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveAwayGroups = cartItemGroup.getGiveAwayListCollapse();
        // The heading appears only when CollectionUtils.isEmpty reports giveaway groups as
        // present, and its text is the zengpin string resource.
        if (!CollectionUtils.isEmpty(giveAwayGroups)) {
            collapseTitle.setVisibility(View.VISIBLE);
            collapseTitle.setText(R.string.zengpin);
        } else {
            collapseTitle.setVisibility(View.GONE);
        }
        this.cartItemGroups.clear();
        // A null source leaves the field list empty after clear, instead of throwing in addAll.
        if (cartItemGroups != null)
            this.cartItemGroups.addAll(cartItemGroups);
        this.giveAwayGroups.clear();
        if (giveAwayGroups != null)
            this.giveAwayGroups.addAll(giveAwayGroups);
        adapter.notifyDataSetChanged();
    }
}
