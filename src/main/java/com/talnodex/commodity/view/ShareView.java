package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.ChargebackRecord;
import com.talnodex.im.smartmessage.card3.ImCard;

public interface ShareView {
    void showTitle(String title);

    void showDescription(String description);

    void showRecord(ChargebackRecord chargebackRecord);

    void showCard(ImCard imCard);

    /**
     * Presenter for sharing a chargeback record, either by sending it or by copying it.
     */
    interface SharePresenter {
        void onCancel();

        void onSend();

        void onCopy();

        void onShareClick();

        void loadRecord();

        void onRecordSelected(ChargebackRecord chargebackRecord);
    }
}
