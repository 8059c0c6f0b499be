package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.ReceiptConfirmationSetting;

/**
 * View for pricing options. It has setters matching the presenter's rounding and tax toggles.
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
