package com.talnodex.commodity.entity;

/**
 * @Description: 经销商签收确认设置
 */
public interface ReceiptConfirmationSetting {

    /**
     * 是否开启经销商签收确认
     *
     * @return
     */
    boolean isReceiptConfirmationEnable();

    /**
     * 设置经销商签收确认
     *
     * @param enable
     */
    void setReceiptConfirmationEnable(boolean enable);

    /**
     * 是否开启客户签收确认
     *
     * @return
     */
    boolean isCustomerReceiptConfirmationEnable();

    /**
     * 设置客户签收确认
     *
     * @param enable
     */
    void setCustomerReceiptConfirmationEnable(boolean enable);

    /**
     * 是否开启退货签收确认
     *
     * @return
     */
    boolean isRefundsConfirmationEnable();

    /**
     * 设置退货签收确认
     *
     * @param enable
     */
    void setRefundsConfirmationEnable(boolean enable);

}
