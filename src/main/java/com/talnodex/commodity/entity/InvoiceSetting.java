package com.talnodex.commodity.entity;

/**
 * @Description: 发票设置(对公)
 */
public interface InvoiceSetting {

    /**
     * 下单时是否可开普通发票
     *
     * @return
     */
    boolean canDrawSimpleBillWhenOrder();

    /**
     * 下单时是否可开增值税发票
     *
     * @return
     */
    boolean canDrawValueAddedTaxBillWhenOrder();

    /**
     * 下单时是否可开发票
     *
     * @return
     */
    boolean canDrawBillWhenOrder();

    /**
     * 开发票是否收取税费
     *
     * @return
     */
    boolean canReceiptOfInvoiceTaxAndFee();

    /**
     * 获取普通发票点数
     *
     * @return
     */
    float getSimpleInvoicePoint();

    /**
     * 获取增值税发票点数
     *
     * @return
     */
    float getValueAddedInvoicePoint();

    /**
     * 获取格式化的普通发票点数
     *
     * @return
     */
    String getSimpleInvoicePointStr();

    /**
     * 获取格式化的增值税发票点数
     *
     * @return
     */
    String getValueAddedInvoicePointStr();
}
