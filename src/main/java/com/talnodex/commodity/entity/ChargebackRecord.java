package com.talnodex.commodity.entity;

/**
 * @Description: 退货记录
 */
public interface ChargebackRecord {

    /**
     * 获取退货记录标识
     */
    String getChargebackId();

    /**
     * 获取退货记录单号
     */
    String getChargebackNumber();

    /**
     * 获取退货记录客户名称
     */
    String getChargebackCustomerName();

    /**
     * 获取退货记录创建时间
     */
    long getOrderTime();

    /**
     * 获取退货记录总金额
     */
    String getChargebackSumMoney();

}
