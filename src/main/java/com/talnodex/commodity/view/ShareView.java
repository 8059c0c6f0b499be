/*
 * The view shows a ChargebackRecord, opens an order detail by chargeback id, prints from a string
 * and shares an ImCard.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.ChargebackRecord;
import com.talnodex.im.smartmessage.card3.ImCard;

public interface ShareView {
    void openOrderDetail(String chargebackId);

    void openPrint(String objString);

    void showResultInfo(ChargebackRecord result);

    void shareCard(ImCard imCard);

    /**
     * Presenter for sharing, printing, revoking or cancelling a chargeback record.
     */
    interface SharePresenter {
        void loadDetail();

        void revoke();

        void cancel();

        void sendToChat();

        void print();

        void setChargeback(ChargebackRecord chargeback);
    }
}
