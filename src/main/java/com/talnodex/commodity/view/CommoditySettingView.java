/*
 * Implemented by the commodity settings screen. CommoditySettingPresenter calls every one of these
 * view methods from inside postToMainThread, and showMoreSettingDialog is its only path that
 * saves.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.CommoditySetting;

public interface CommoditySettingView {

    void showSetting(CommoditySetting setting);

    void showLoading3();

    void hideLoading3();

    /**
     * Receives the value to preselect: the loaded setting's value, or 2 before any load has
     * succeeded.
     */
    void showPriceDecimal(int decimal);

    /**
     * Receives the loaded amount decimal, or 0 before any load has succeeded.
     */
    void showAmountDecimal(int decimal);

    void showReadOnly();

    void showMinOrderEnabled();

    void showMaxOrderEnabled();

    interface CommoditySettingPresenterContract {

        void selectPriceDecimal();

        void selectAmountDecimal();

        void loadSettings();

        void toggleImages();

        void toggleMinOrderAmount();

        void toggleMaxOrderAmount();

        void toggleBarcodeRepeat();

        void setPriceDecimal(int i);

        void setAmountDecimal(int i);

        void showMoreSettingDialog();
    }
}
