/*
 * Declares the calls between the order settings page and its presenter. The set...Checked methods
 * take switch states to display, and the open methods lead to sub-pages. The nested Presenter
 * receives toggles, tab selections and the minimum amount, and every method on both sides returns
 * void.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.OrderSetting;

/**
 * Screen contract of the order settings page.
 */
public interface OrderSettingManagementView {

    void setSpecialOrderChecked(boolean checked);

    void setOrderApprovalChecked(boolean checked);

    void setDeliveryDateChecked(boolean checked);

    void setMinAmountChecked(boolean checked);

    /**
     * The minimum order amount travels as a float here, in showMinOrderMoneyInput and in
     * Presenter.setMinimumAmountLimit.
     */
    void setMinOrderMoneyText(float minOrderMoney);

    void showOrderSettingConfig(OrderSetting setting);

    void openNoteManagement(int type);

    void openOrderProcessSetting();

    void openChargebackSetting();

    void openLogisticsTracking();

    void openInvoice();

    void openFreightSetting();

    void showMinOrderMoneyInput(float minOrderMoney);

    void setRefundAllowedChecked(boolean checked);

    void openPerformanceAttribution();

    void setBelongToText(String text);

    void dimSwitches();

    void hideLoading3();

    void showLoading3();

    interface Presenter {

        void loadSettings();

        /**
         * The toggle methods take no argument, so the new switch state cannot come from the call
         * and has to be worked out on the presenter side.
         */
        void toggleSpecialOrderEnable();

        void toggleOrderApprovalEnable();

        void toggleRequiredDeliveryDateEnable();

        void toggleMinimumAmountLimitEnable();

        void setMinimumAmountLimit(float amount);

        void showBelongToNone();

        void showBelongToSelf();

        void selectSettingTab0();

        void selectSettingTab1();

        void selectSettingTab2();

        void selectSettingTab3();

        void selectSettingTab4();

        void showSettingTabOne();

        void showSettingTabTwo();

        void showSettingTabThree();

        void toggleOrderPermitCustomerReturn();

        void showMinimumAmountLimit();

        void showBelongToPage();

        void refreshOrderBelongTo();
    }
}
