/*
 * Reports whether WeChat Pay and Alipay online payment are enabled, each stored as an int flag.
 */
package com.talnodex.commodity.entity;

public class PayConfig implements OnlinePaySetting {
    public static final int ENABLE = 1;
    public static final int DISABLE = 0;

    private int wxinPay;
    private int aliPay;

    @Override
    public boolean isEnableWeixinPay() {
        // Only the value 1 enables a method. The default 0 and any other number read as disabled.
        return ENABLE == wxinPay;
    }

    @Override
    public boolean isEnableZhifubaoPay() {
        return ENABLE == aliPay;
    }

    public  int getWxinPay() {
        return wxinPay;
    }

    public  void setWxinPay(int wxinPay) {
        this.wxinPay = wxinPay;
    }

    public  int getAliPay() {
        return aliPay;
    }

    public  void setAliPay(int aliPay) {
        this.aliPay = aliPay;
    }
}
