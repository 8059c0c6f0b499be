package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.ReceiptConfirmationSetting;

/**
 * View for pricing options. It has setters matching the presenter's rounding and tax toggles.
 */
public interface PriceView {
    void showSetting(ReceiptConfirmationSetting receiptConfirmationSetting);

    void setRoundingEnabled(boolean enabled);

    void setTaxIncluded(boolean included);

    void resetPrice();

    void setPriceEditable(boolean editable);

    void refreshPrice();

    void showLoading();

    void hideLoading();

    interface PricePresenter {
        void loadSetting();

        void onSave();

        void onRoundingToggle();

        void onTaxToggle();

        void onRefresh();
    }
}
