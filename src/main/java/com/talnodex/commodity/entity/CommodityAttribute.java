/*
 * A serializable invoice record that serves InvoiceInfo from the same fields as its own getters,
 * so getInvoiceTitle and getTitle, for example, read and write one field. The invoice kind lives
 * only in the invoiceType string: the use and set methods compare it with the TAX_TYPE constants
 * or write one of them, and getInvoiceTypeStr turns it into a localized label. Any value that
 * matches neither the normal nor the value-added constant, null included, counts as no invoice.
 */
package com.talnodex.commodity.entity;

import com.talnodex.mgm.jdy.R;
import com.talnodex.ResourceHelper;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Invoice information of an order or customer; invoiceType is one of the InvoiceInfo TAX_TYPE
 * codes.
 */
public class CommodityAttribute implements InvoiceInfo, Serializable {

    /**
     * Compared as TAX_TYPE_... .equals(invoiceType), so a null value matches neither invoice kind
     * and throws nothing.
     */
    private String invoiceType;
    /**
     * BigDecimal keeps the rate exact; this class has no setter for it, and none of the
     * InvoiceInfo methods here touch it.
     */
    private BigDecimal taxRate;
    private String title;
    private String content;
    private String taxpayerNumber;
    private String address;
    private String phone;
    private String depositBank;
    private String bankAccount;
    private String customerCode;

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Value-added is checked before normal; any other value, TAX_TYPE_NONE and null included,
     * gives R.string.buxuyaofapiao.
     */
    public String getInvoiceTypeStr() {
        if (isUseValueAddedInvoice()) {
            return ResourceHelper.getString2(R.string.zengzhishuifapiao);
        } else if (isUseNormalInvoice()) {
            return ResourceHelper.getString2(R.string.putongfapiao);
        }
        return ResourceHelper.getString2(R.string.buxuyaofapiao);
    }

    public BigDecimal getTaxRate() {
        return taxRate;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTaxpayerNumber() {
        return taxpayerNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getDepositBank() {
        return depositBank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    @Override
    public String getInvoiceTitle() {
        return title;
    }

    @Override
    public void setInvoiceTitle(String invoiceTitle) {
        // Writes the same title field that getTitle reads.
        title = invoiceTitle;
    }

    @Override
    public String getInvoicePhone() {
        return phone;
    }

    @Override
    public void setInvoicePhone(String invoicePhone) {
        phone = invoicePhone;
    }

    @Override
    public String getInvoiceAddress() {
        return address;
    }

    @Override
    public void setInvoiceAddress(String invoiceAddress) {
        address = invoiceAddress;
    }

    @Override
    public String getInvoiceDepositBank() {
        return depositBank;
    }

    @Override
    public void setInvoiceDepositBank(String invoiceDepositBank) {
        depositBank = invoiceDepositBank;
    }

    @Override
    public String getInvoiceBankAccount() {
        return bankAccount;
    }

    @Override
    public void setInvoiceBankAccount(String invoiceBankAccount) {
        bankAccount = invoiceBankAccount;
    }

    @Override
    public String getInvoiceTaxpayerNumber() {
        return taxpayerNumber;
    }

    @Override
    public void setInvoiceTaxpayerNumber(String invoiceTaxpayerNumber) {
        taxpayerNumber = invoiceTaxpayerNumber;
    }

    @Override
    public String getRelatedCustomerCode() {
        // customerCode has no setter in this class, so it stays as it was filled.
        return customerCode;
    }

    @Override
    public boolean isUseNormalInvoice() {
        return TAX_TYPE_NORMAL.equals(invoiceType);
    }

    @Override
    public boolean isUseValueAddedInvoice() {
        return TAX_TYPE_VALUE_ADDED.equals(invoiceType);
    }

    @Override
    public boolean isNotUseInvoice() {
        // True for TAX_TYPE_NONE and also for any unknown or null type.
        return !isUseNormalInvoice() && !isUseValueAddedInvoice();
    }

    @Override
    public void setUseValueAddedInvoice() {
        invoiceType = TAX_TYPE_VALUE_ADDED;
    }

    @Override
    public void setUseNormalInvoice() {
        invoiceType = TAX_TYPE_NORMAL;
    }

    @Override
    public void setNotUseInvoice() {
        // After this call getInvoiceType returns TAX_TYPE_NONE rather than null.
        invoiceType = TAX_TYPE_NONE;
    }

    @Override
    public String getInvoiceContent() {
        return content;
    }

    @Override
    public void setInvoiceContent(String content) {
        // This InvoiceInfo setter is the only way to change content, because the class has no
        // setContent.
        this.content = content;
    }
}
