/*
 * Contract between a chargeback screen and its presenter: the outer methods show data, open
 * pickers and editors and switch the loading state, while Presenter takes the user's inputs, loads
 * data and submits.
 */
package com.talnodex.commodity.view;

import android.os.Bundle;

import com.talnodex.commodity.entity.ChargebackAccountInfo;
import com.talnodex.commodity.entity.ChargebackOrderRequest;
import com.talnodex.commodity.entity.ChargebackSubmitResult;
import com.talnodex.visit.entity.Attachment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public interface ChargebackView {

    void openRemarkInput(String oldRemark);

    void showRemark(String remark);

    void showAccountInfo(ChargebackAccountInfo accountInfo);

    void showAttachments(ArrayList<Attachment> attachments);

    void openCommodityList(String customerCode, BigDecimal bigDecimal);

    void showChargebackDetail(ChargebackOrderRequest chargeback);

    void onSubmitSuccess(ChargebackSubmitResult chargeback);

    void openAccountEdit(String chargebckId, ChargebackAccountInfo chargebackAccountInfo);

    void showLoading3();

    void hideLoading3();

    void showTotalMoney(String totalMoney);

    void refreshAttachments();

    interface Presenter {
        void showRefundInfo();

        void loadOrder();

        void showCommentEditor();

        void submit();

        void setCustomerId(String customerId);

        void showReturnAmount();

        /**
         * Attachments are addressed by list position here and in uploadAttachmentAt; the view
         * repaints them through refreshAttachments or showAttachments.
         */
        void removeAttachment(int pos);

        void setComment(String comment);

        void addAttachments(List<String> attachments);

        void loadCartItems();

        /**
         * restoreState and saveState work on the same Bundle, so the keys written by one must be
         * the ones read by the other.
         */
        void restoreState(Bundle state);

        void saveState(Bundle state);

        void setRefundInfo(ChargebackAccountInfo info);

        void setReturnAmount(String inputPayAmt);

        void uploadAttachmentAt(int pos);
    }
}
