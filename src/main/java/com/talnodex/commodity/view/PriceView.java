/*
 * The presenter toggles three confirmation flags and loads and saves them. The view first receives
 * the whole ReceiptConfirmationSetting, then each flag through its own setter, and it can hide the
 * save button or close the page.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.ReceiptConfirmationSetting;

/**
 * View for the receipt and refund confirmation settings.
 */
public interface PriceView {
    void showSettings(ReceiptConfirmationSetting receiptConfirmationSetting);

    void setReceiptConfirmation(boolean isEnable);

    void setRefundsConfirmation(boolean isEnable);

    void hideSaveButton();

    void setCustomerReceiptConfirmation(boolean isEnable);

    void closePage();

    void hideLoading3();

    void showLoading3();

    interface PricePresenter {
        void loadChargebackData();

        void saveChargeback();

        void toggleReceiptConfirmation();

        void toggleRefundsConfirmation();

        void toggleCustomerReceiptConfirmation();
    }
}
