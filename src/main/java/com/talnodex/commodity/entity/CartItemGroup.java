/*
 * Groups the cart items that are shown together, along with their giveaways, an optional promotion
 * and an order summary. Groups sort by whether a promotion is attached. The plain lists and their
 * list-of-lists forms are separate fields, and callers fill each one through its own setter.
 */
package com.talnodex.commodity.entity;

import android.support.annotation.NonNull;

import cn.talnodex.promotion.PromotionItem;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;

import java.util.ArrayList;
import java.util.List;

public class CartItemGroup implements Comparable<CartItemGroup>{

    /**
     * Starts as an empty list, so the getter returns non-null unless a caller passes null to
     * setCartItemList.
     */
    private List<CartItem> cartItemList = new ArrayList<>();    //购物车商品列表
    /**
     * Also starts empty. It holds items as sub-lists and is independent of cartItemList, so
     * changing one does not update the other.
     */
    private List<List<CartItem>> cartItemListCollapse = new ArrayList<>();
    /**
     * Defaults to 0 until setViewType is called.
     */
    private int     viewType; //显示类型
    /**
     * Unlike the collapsed giveaway list below, this field has no initial value, so
     * getGiveawayList returns null until it is set.
     */
    private List<ModifyOrderEntityFromNet.GiveAwayBean> giveawayList; //赠品列表
        private List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveAwayListCollapse = new ArrayList<>();
    /**
     * Whether this is null is the only thing compareTo looks at.
     */
    private PromotionItem promotionVO; //优惠信息
    /**
     * Null until setOrderSumInfo is called.
     */
    private CartSummary orderSumInfo;   //订单统计

    public List<ModifyOrderEntityFromNet.GiveAwayBean> getGiveawayList() {
        return giveawayList;
    }

    public void setGiveawayList(List<ModifyOrderEntityFromNet.GiveAwayBean> giveawayList) {
        this.giveawayList = giveawayList;
    }

    public CartSummary getOrderSumInfo() {
        return orderSumInfo;
    }

    public void setOrderSumInfo(CartSummary orderSumInfo) {
        this.orderSumInfo = orderSumInfo;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<CartItem> getCartItemList() {
        return cartItemList;
    }

    public void setCartItemList(List<CartItem> cartItemList) {
        this.cartItemList = cartItemList;
    }

    public PromotionItem getPromotionVO() {
        return promotionVO;
    }

    public void setPromotionVO(PromotionItem promotionVO) {
        this.promotionVO = promotionVO;
    }

    public List<List<CartItem>> getCartItemListCollapse() {
        return cartItemListCollapse;
    }

    public void setCartItemListCollapse(List<List<CartItem>> cartItemListCollapse) {
        this.cartItemListCollapse = cartItemListCollapse;
    }

    public List<List<ModifyOrderEntityFromNet.GiveAwayBean>> getGiveAwayListCollapse() {
        return giveAwayListCollapse;
    }

    public void setGiveAwayListCollapse(List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveAwayListCollapse) {
        this.giveAwayListCollapse = giveAwayListCollapse;
    }

    /**
     * Orders only by whether promotionVO is set. A group without one sorts before a group with
     * one. Two groups that both have one, or both lack one, compare equal, so a stable sort keeps their order.
     */
    @Override
    public int compareTo(@NonNull CartItemGroup o) {
        if (promotionVO == null) return o.promotionVO == null ? 0 : -1;
        if (o.promotionVO == null) return 1;

        return 0;
    }
}
