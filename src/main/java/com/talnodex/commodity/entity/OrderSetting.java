package com.talnodex.commodity.entity;

/**
 * @Description: 订单设置
 */
public interface OrderSetting {

    /**
     * 是否需要对方订单审核
     *
     * @return
     */
    boolean isOrderApprovalEnable();

    /**
     * 设置开启对方订单审核
     *
     * @param enable
     */
    void setOrderApprovalEnable(boolean enable);

    /**
     * 是否需要交货时间
     *
     * @return
     */
    boolean isRequiredDeliveryDateEnable();

    /**
     * 设置开启交货时间
     *
     * @param enable
     */
    void setRequiredDeliveryDateEnable(boolean enable);

    /**
     * 设置开启特价
     *
     * @param enable
     */
    void setSpecialOrderEnable(boolean enable);

    /**
     * 是否允许特价
     *
     * @return
     */
    boolean isSpecialOrderEnable();

    /**
     * 获取特价规则
     *
     * @return
     */
    String getSpecialOrderComment();

    /**
     * 获取发票规则
     *
     * @return
     */
    String getInvoiceComment();

    /**
     * 设置是否允许常规客户退货
     *
     * @param permit
     */
    void setOrderPermitCustomerReturn(boolean permit);

    /**
     * 是否允许常规客户退货
     *
     * @return
     */
    boolean isOrderPermitCustomrReturn();

    /**
     * 获取运费规则
     *
     * @return
     */
    String getFreightComment();

    /**
     * 获取物流追踪规则
     *
     * @return
     */
    String getLogisticsTrackingComment();

    /**
     * 获取订单审核规则
     *
     * @return
     */
    String getOrderApprovalComment();

    /**
     * 获取最小起订金额限制开启
     *
     * @return
     */
    boolean isMinimumAmountLimitEnable();

    /**
     * 获取最小起订金额
     *
     * @return
     */
    float getMinimumAmountLimit();

    /*
     * 设置最小起订金额限制开启
     */
    void setMinimumAmountLimitEnable(boolean enable);

    /*
     * 设置最小起订金额
     */
    void setMinimumAmountLimit(float amount);

    /**
     * 获取订单归属信息
     */
    BelongConfig getOrderBelongTo();

    /**
     * 设置订单归属信息
     */
    void setOrderBelongTo(BelongConfig config);

    /*
     * 获取最小起订金额设置
     */
    MinAmountSettings getCommodityOrderMinAmountSetting();
}
