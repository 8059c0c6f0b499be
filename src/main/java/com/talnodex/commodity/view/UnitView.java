package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.ChargebackAccountInfo;

public interface UnitView {
    void showAccountInfo(ChargebackAccountInfo info);

    void setTitleText(String text);

    void returnResult(ChargebackAccountInfo info);

    /**
     * Every edit arrives as raw input text; only the account comes as an object.
     */
    interface UnitPresenter {
        void loadRefundInfo();

        void setRefundId(String refundId);

        void setRefundInfo(ChargebackAccountInfo refundInfo);

        void saveRefundInfo();

        void setAccountName(String accountName);

        void setAccountBank(String accountBank);

        void setAccountNumber(String accountNumber);
    }
}
