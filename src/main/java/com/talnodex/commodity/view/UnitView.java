package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.ChargebackAccountInfo;

public interface UnitView {
    void showAccount(ChargebackAccountInfo account);

    void showError(String text);

    void updateAccount(ChargebackAccountInfo accountInfo);

    /**
     * Every edit arrives as raw input text, including the rate; only the account comes as an
     * object.
     */
    interface UnitPresenter {
        void loadUnits();

        void onNameChanged(String name);

        void onAccountSelected(ChargebackAccountInfo accountInfo);

        void save();

        void onCodeChanged(String code);

        void onRateChanged(String ratio);

        void onDescChanged(String desc);
    }
}
