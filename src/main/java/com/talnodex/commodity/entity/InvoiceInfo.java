/*
 * Describes the invoice data for an order request: title, phone, address, bank, account and
 * taxpayer fields, each with a getter and setter. The invoice type is not passed as a value; it is
 * chosen through three no-argument setters and read back through three matching boolean checks.
 * The string constants give the code for each type.
 */
package com.talnodex.commodity.entity;

/**
 * @Description: 发票信息
 */
public interface InvoiceInfo {

    /**
     * Type codes are Strings rather than ints, so comparing against them needs equals, not ==.
     */
    String TAX_TYPE_NONE = "0";     // 不开发票

    String TAX_TYPE_VALUE_ADDED = "1"; // 增值税发票

    String TAX_TYPE_NORMAL = "2";// 普通发票

    /**
     * 获取发票抬头
     *
     * @return
     */
    String getInvoiceTitle();

    /**
     * 设置发票抬头
     */
    void setInvoiceTitle(String invoiceTitle);

    /**
     * 获取发票电话
     *
     * @return
     */
    String getInvoicePhone();

    /**
     * 设置发票电话
     */
    void setInvoicePhone(String invoicePhone);

    /**
     * 获取发票地址
     *
     * @return
     */
    String getInvoiceAddress();

    /**
     * 设置发票地址
     */
    void setInvoiceAddress(String invoiceAddress);

    /**
     * 获取发票开户银行
     *
     * @return
     */
    String getInvoiceDepositBank();

    /**
     * 设置发票开户银行
     */
    void setInvoiceDepositBank(String invoiceDepositBank);

    /**
     * 获取银行账户
     *
     * @return
     */
    String getInvoiceBankAccount();

    /**
     * 设置银行账户
     */
    void setInvoiceBankAccount(String invoiceBankAccount);

    /**
     * 获取纳税人识别号
     *
     * @return
     */
    String getInvoiceTaxpayerNumber();

    /**
     * 设置纳税人识别号
     */
    void setInvoiceTaxpayerNumber(String invoiceTaxpayerNumber);

    /**
     * 获取发票开票的相关客户编码
     *
     * @return
     */
    String getRelatedCustomerCode();

    /**
     * 判断是否需要普通发票
     *
     * @return
     */
    boolean isUseNormalInvoice();

    /**
     * 判断是否需要增值税发票
     *
     * @return
     */
    boolean isUseValueAddedInvoice();

    /**
     * 判断是否不开发票
     *
     * @return
     */
    boolean isNotUseInvoice();

    /**
     * 使用增值税发票
     */
    void setUseValueAddedInvoice();

    /**
     * 使用普通发票
     */
    void setUseNormalInvoice();

    /**
     * 设置不使用发票
     */
    void setNotUseInvoice();

    /**
     * Invoice content is a plain string pair, kept separate from the type picked by the three
     * setters above.
     */
    String getInvoiceContent();

    void setInvoiceContent(String content);
}
