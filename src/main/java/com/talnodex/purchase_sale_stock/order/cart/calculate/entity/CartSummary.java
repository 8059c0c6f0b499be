/*
 * Mutable totals for a cart. The order, discount and pay amounts and the weight all start at zero,
 * while totalNum starts null and must be set before use.
 */
package com.talnodex.purchase_sale_stock.order.cart.calculate.entity;

import cn.talnodex.promotion.PromotionItem;

import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CartSummary {
    public BigDecimal orderAmount = new BigDecimal(0);
    public BigDecimal discountAmount = new BigDecimal(0);
    public BigDecimal payAmount = new BigDecimal(0);
    /**
     * Unlike the amounts above, this is null until assigned.
     */
    public BigDecimal totalNum;
    public int modelNum;


    /**
     * The lists start empty rather than null, so callers can append to them without a null check.
     */
    public List<CartItem> modelList = new ArrayList<>();
    public BigDecimal weight = new BigDecimal(0);
    public String weightUnit;
    /**
     * 单个商品的促销信息
     */
    public List<PromotionModel> promotionModelList = new ArrayList<>();
    /**
     * 整笔订单促销
     */
    public PromotionItem orderPromotion;
    /**
     * 赠券集合
     */
    public List<ModifyOrderEntityFromNet.GiveAwayBean> giveawayList = new ArrayList<>();
}
