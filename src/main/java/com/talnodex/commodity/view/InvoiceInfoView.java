/*
 * Contract between an invoice info screen and its actions: the view shows the invoice, its options
 * and whether it can be edited, and returns the final invoice, while InvoiceActions receives one
 * field at a time, switches among no invoice, normal and value-added types, and loads or saves.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.InvoiceInfo;
import com.talnodex.commodity.entity.InvoiceSetting;
import com.talnodex.commodity.entity.TagEntity;

public interface InvoiceInfoView {
    void showInvoiceInfo(InvoiceInfo data);

    void showInvoiceOptions(InvoiceSetting info);

    void showLoading3();

    void hideLoading3();

    void openInvoiceContent(TagEntity entity);

    void showInvoiceState(boolean enable, InvoiceInfo info);

    void returnResult(InvoiceInfo info);

    interface InvoiceActions {
        void loadInvoice();

        void loadInvoiceContent();

        void setCustomerCode(String customerCode);

        void setInvoiceTitle(String title);

        void setInvoiceContent(String content);

        void setTaxpayerNumber(String taxpayerNumber);

        void setInvoiceAddress(String address);

        void setInvoicePhone(String phone);

        void setCanEdit(boolean canEdit);

        void setDepositBank(String bank);

        void saveInvoice();

        void switchToNoInvoice();

        void setBankAccount(String account);

        void switchToValueAdded();

        void switchToNormal();

        void setInvoice(InvoiceInfo invoice);
    }
}
