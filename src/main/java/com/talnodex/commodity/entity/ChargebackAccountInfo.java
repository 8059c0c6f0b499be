package com.talnodex.commodity.entity;

/**
 * @Description: 退款信息(对公)
 */
public interface ChargebackAccountInfo {

    /**
     * 账号
     *
     * @return
     */
    String getChargebackAccountNumber();

    /**
     * 开户行
     *
     * @return
     */
    String getChargebackAccountBank();

    /**
     * 户名
     *
     * @return
     */
    String getChargebackAccountName();

    /**
     * 设置账号
     *
     * @param account
     */
    void setChargebackAccountNumber(String account);

    /**
     * 设置开户行
     *
     * @param bank
     */
    void setChargebackAccountBank(String bank);

    /**
     * 设置户名
     *
     * @param name
     */
    void setChargebackAccountName(String name);

}
