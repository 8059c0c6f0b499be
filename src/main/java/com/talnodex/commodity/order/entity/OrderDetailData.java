/*
 * Mutable holder for one item of an order form list. It combines a cart summary, commodities,
 * giveaways, a promotion, cart line items, a type code and a description. Flat commodity and
 * giveaway lists sit beside grouped lists of lists. Nothing here keeps the flat and grouped forms
 * in step, so whoever fills the object must set both. Getters return the stored lists themselves,
 * so changes made through a getter alter this object.
 */
package com.talnodex.commodity.order.entity;

import com.talnodex.commodity.entity.CartLineItem;
import com.talnodex.commodity.entity.CartSummary;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailData {
    private CartSummary orderSumInfo;
    /**
     * Starts as an empty list, so getCommodityList returns null only if a setter stores null.
     */
    private List<ModifyOrderEntityFromNet.Commodity> commodityList = new ArrayList<>();

    /**
     * Unlike the other lists it has no default and stays null until setGiveawayList is called.
     */
    private List<ModifyOrderEntityFromNet.GiveAwayBean> giveawayList;
    private ModifyOrderEntityFromNet.PromotionBean promotionBean;
    private List<CartLineItem> newList = new ArrayList<>();

    /**
     * Defaults to 0 until setType is called.
     */
    private int type;
    private String desc;
    /**
     * Each inner list is one group; the outer list starts empty.
     */
    private List<List<ModifyOrderEntityFromNet.Commodity>> commodityListCollapse = new ArrayList<>();
    private List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveawayListCollapse = new ArrayList<>();

    public CartSummary getOrderSumInfo() {
        return orderSumInfo;
    }

    public void setOrderSumInfo(CartSummary orderSumInfo) {
        this.orderSumInfo = orderSumInfo;
    }

    public List<ModifyOrderEntityFromNet.Commodity> getCommodityList() {
        return commodityList;
    }

    public List<ModifyOrderEntityFromNet.GiveAwayBean> getGiveawayList() {
        return giveawayList;
    }

    public void setGiveawayList(List<ModifyOrderEntityFromNet.GiveAwayBean> giveawayList) {
        this.giveawayList = giveawayList;
    }

    public void setCommodityList(List<ModifyOrderEntityFromNet.Commodity> commodityList) {
        this.commodityList = commodityList;
    }

    public List<CartLineItem> getNewList() {
        return newList;
    }

    public void setNewList(List<CartLineItem> newList) {
        this.newList = newList;
    }

    public ModifyOrderEntityFromNet.PromotionBean getPromotionBean() {
        return promotionBean;
    }

    public void setPromotionBean(ModifyOrderEntityFromNet.PromotionBean promotionBean) {
        this.promotionBean = promotionBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<List<ModifyOrderEntityFromNet.Commodity>> getCommodityListCollapse() {
        return commodityListCollapse;
    }

    public void setCommodityListCollapse(List<List<ModifyOrderEntityFromNet.Commodity>> commodityListCollapse) {
        this.commodityListCollapse = commodityListCollapse;
    }

    public List<List<ModifyOrderEntityFromNet.GiveAwayBean>> getGiveawayListCollapse() {
        return giveawayListCollapse;
    }

    public void setGiveawayListCollapse(List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveawayListCollapse) {
        this.giveawayListCollapse = giveawayListCollapse;
    }
}
