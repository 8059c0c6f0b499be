package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.InvoiceInfo;
import com.talnodex.commodity.entity.InvoiceSetting;
import com.talnodex.commodity.entity.TagEntity;

/**
 * Screen contract for viewing and editing invoice info. InvoiceActions receives one callback per
 * edited field.
 */
public interface InvoiceInfoView {
    void showInvoiceInfo(InvoiceInfo data);

    void showInvoiceSetting(InvoiceSetting data);

    void showLoading3();

    void hideLoading3();

    void showTag(TagEntity data);

    /**
     * This overload also reports whether loading succeeded, alongside the data.
     */
    void showInvoiceInfo(boolean success, InvoiceInfo data);

    void showInvoiceDetail(InvoiceInfo data);

    interface InvoiceActions {
        void loadInvoice();

        void onConfirm();

        void onTitleChanged(String title);

        void onTaxNoChanged(String taxNo);

        void onAddressChanged(String address);

        void onPhoneChanged(String phone);

        void onBankChanged(String bank);

        void onBankAccountChanged(String bankAccount);

        void onEnabledChanged(boolean enabled);

        void onEmailChanged(String email);

        void saveInvoice(InvoiceInfo invoiceInfo);

        void onCancel();

        void onRemarkChanged(String str);

        void onRefresh();

        void onEdit();

        void onDelete();
    }
}
