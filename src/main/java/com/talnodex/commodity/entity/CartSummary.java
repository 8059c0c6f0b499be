/*
 * Holds the totals for a cart: product kinds, counts and weight, prices, discounts, give-away
 * totals and promotion data, all stored and read through plain accessors. Two amounts, the
 * special-order total and the approved refund total, can be overridden by static fields shared by
 * every instance. Their getters return the override while it is not -1, and clearCache puts both
 * back to -1. Counts and weights are BigDecimal values starting at zero, while money amounts are
 * doubles starting at 0.
 */
package com.talnodex.commodity.entity;

import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import cn.talnodex.promotion.PromotionItem;

import java.math.BigDecimal;

/**
 * Function:记录购物车商品统计数据
 */
public class CartSummary {
    private int commodityKinds;//商品种数
    private BigDecimal commodityCounts = BigDecimal.ZERO;//商品件数
    private BigDecimal commodityWeight = BigDecimal.ZERO;//商品总重量
    private double totalPrice;//总 价格
    private double preferences;//优惠 金额
    private double priceNeedToPay;//应付 总价
    private boolean isBuy;//是订货 还是退货
    private boolean isSpecialOrder;//是特殊订单
    private double approvedSpecials;//审批特价商品
    /**
     * Static, so a value set through any CartSummary changes what getSpecialPay returns on every
     * instance until clearCache runs.
     */
    private static double modifyedSpecialPay = -1;//修改后的特价订单总金额，-1 表示未修改
    private static double modifyedApprovedRefundAccount = -1;//修改后的审批总退货金额，-1 表示未修改
    private double approvedRefundAccount;//审批总退货金额
    private double specialPay;//特价订单总金额
    private double totalApprovePrice;//审批退货总金额

    private double approveTotalAccount;


    private PromotionItem cartItemPromotionVO;//购物车满赠促销活动实体

    private int giveAwayKinds;//赠品种数
    private BigDecimal giveAwayCounts = BigDecimal.ZERO;//赠品件数
    private BigDecimal giveAwayWeight = BigDecimal.ZERO;//赠品重量
    private ModifyOrderEntityFromNet.PromotionBean orderPromotionBean;//从服务器获取的满赠信息通过ModifyOrderEntityFromNet


    public double getApproveTotalAccount() {
        return approveTotalAccount;
    }

    public void setApproveTotalAccount(double approveTotalAccount) {
        this.approveTotalAccount = approveTotalAccount;
    }


    public ModifyOrderEntityFromNet.PromotionBean getOrderPromotionBean() {
        return orderPromotionBean;
    }

    public void setOrderPromotionBean(ModifyOrderEntityFromNet.PromotionBean orderPromotionBean) {
        this.orderPromotionBean = orderPromotionBean;
    }

    public double getSpecialPay() {
        // The override wins whenever it is not exactly -1. For example, with specialPay 80 and an
        // override of 95 this returns 95, and after clearCache it returns 80. An override of
        // exactly -1 reads as unset.
        return modifyedSpecialPay == -1 ? specialPay : modifyedSpecialPay;
    }

    public void setSpecialPay(double specialPay) {
        // Writes only the per-instance base value, so while an override is active getSpecialPay
        // keeps returning the override.
        this.specialPay = specialPay;

    }

    public boolean isSpecialOrder() {
        return isSpecialOrder;
    }

    public void setSpecialOrder(boolean specialOrder) {
        isSpecialOrder = specialOrder;
    }

    public double getApprovedRefundAccount() {
        // Same rule as getSpecialPay: the shared override is returned unless it equals -1,
        // otherwise this instance's own refund amount is returned.
        return modifyedApprovedRefundAccount == -1 ? approvedRefundAccount : modifyedApprovedRefundAccount;
    }

    public void setApprovedRefundAccount(double approvedRefundAccount) {
        this.approvedRefundAccount = approvedRefundAccount;
    }

    public double getModifyedApprovedRefundAccount() {
        return modifyedApprovedRefundAccount;
    }

    public void setModifyedApprovedRefundAccount(double modifyedApprovedRefundAccount) {
        // Assigns the static field through an instance method, so the change reaches every
        // instance.
        CartSummary.modifyedApprovedRefundAccount = modifyedApprovedRefundAccount;
    }

    public double getModifyedSpecialPay() {
        return modifyedSpecialPay;
    }

    public void setModifyedSpecialPay(double modifyedSpecialPay) {
        CartSummary.modifyedSpecialPay = modifyedSpecialPay;
    }

    public double getApprovedSpecials() {
        return approvedSpecials;
    }

    public void setApprovedSpecials(double approvedSpecials) {
        this.approvedSpecials = approvedSpecials;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public int getCommodityKinds() {
        return commodityKinds;
    }

    public void setCommodityKinds(int commodityKinds) {
        this.commodityKinds = commodityKinds;
    }

    public BigDecimal getCommodityCounts() {
      // Returns ZERO if the field was set to null. getCommodityWeight and the give-away getters
      // have no such guard and return null as stored.
      return commodityCounts == null ? BigDecimal.ZERO : commodityCounts;
    }

    public void setCommodityCounts(BigDecimal commodityCounts) {
        this.commodityCounts = commodityCounts;
    }

    public BigDecimal getCommodityWeight() {
        return commodityWeight;
    }

    public void setCommodityWeight(BigDecimal commodityWeight) {
        this.commodityWeight = commodityWeight;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getPreferences() {
        return preferences;
    }

    public void setPreferences(double preferences) {
        this.preferences = preferences;
    }

    public double getPriceNeedToPay() {
        return priceNeedToPay;
    }

    public void setPriceNeedToPay(double priceNeedToPay) {
        this.priceNeedToPay = priceNeedToPay;
    }

    public double getTotalApprovePrice() {
        return totalApprovePrice;
    }

    public void setTotalApprovePrice(double totalApprovePrice) {
        this.totalApprovePrice = totalApprovePrice;
    }

    public PromotionItem getCartItemPromotionVO() {
        return cartItemPromotionVO;
    }

    public void setCartItemPromotionVO(PromotionItem cartItemPromotionVO) {
        this.cartItemPromotionVO = cartItemPromotionVO;
    }

    public int getGiveAwayKinds() {
        return giveAwayKinds;
    }

    public void setGiveAwayKinds(int giveAwayKinds) {
        this.giveAwayKinds = giveAwayKinds;
    }

    public BigDecimal getGiveAwayCounts() {
        return giveAwayCounts;
    }

    public void setGiveAwayCounts(BigDecimal giveAwayCounts) {
        this.giveAwayCounts = giveAwayCounts;
    }

    public BigDecimal getGiveAwayWeight() {
        return giveAwayWeight;
    }

    public void setGiveAwayWeight(BigDecimal giveAwayWeight) {
        this.giveAwayWeight = giveAwayWeight;
    }

    public static void clearCache() {
        // Nothing else in this class resets the overrides, so they last until this runs.
        modifyedSpecialPay = -1;
        modifyedApprovedRefundAccount = -1;
    }

    public boolean hasGiveAways() {
        // Looks only at the kind count. Zero kinds with a nonzero giveAwayCounts still gives
        // false.
        return giveAwayKinds > 0;
    }
}
