package com.talnodex.commodity.entity;

/**
 * @Description: 订单设置: 在线支付设置
 */
public interface OnlinePaySetting {

    /**
     * 是否开启微信支付
     *
     * @return
     */
    boolean isEnableWeixinPay();

    /**
     * 是否开启支付宝支付
     *
     * @return
     */
    boolean isEnableZhifubaoPay();
}
