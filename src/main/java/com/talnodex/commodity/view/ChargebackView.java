package com.talnodex.commodity.view;

import android.os.Bundle;

import com.talnodex.commodity.entity.ChargebackAccountInfo;
import com.talnodex.commodity.entity.ChargebackOrderRequest;
import com.talnodex.commodity.entity.ChargebackSubmitResult;
import com.talnodex.visit.entity.Attachment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen contract for a chargeback. The nested presenter receives the user's events and calls back
 * into these methods.
 */
public interface ChargebackView {

    void setTitle(String title);

    void showNotice(String notice);

    void showChargebackAccount(ChargebackAccountInfo chargebackAccount);

    void showAttachments(ArrayList<Attachment> attachments);

    void showAmount(String label, BigDecimal value);

    void showChargebackOrder(ChargebackOrderRequest request);

    void showSubmitResult(ChargebackSubmitResult result);

    void setAccountInfo(String account, ChargebackAccountInfo accountInfo);

    void showLoading3();

    void hideLoading3();

    void showToast(String message);

    void showEmpty();

    interface ChargebackPresenter {
        void onStart();

        void onDestroy();

        void loadData();

        /**
         * submit takes the account info explicitly, while onSubmit takes no arguments. Both are
         * part of the contract.
         */
        void submit(ChargebackAccountInfo accountInfo);

        void onAccountChanged(String text);

        void onRefresh();

        void onSelect(int position);

        void onInputChanged(String text);

        void onImagesChanged(List<String> imgs);

        void onCancel();

        /**
         * onSave and onRestore receive the Bundle from the screen's state save and restore
         * callbacks.
         */
        void onSave(Bundle outState);

        void onRestore(Bundle savedInstanceState);

        void onSubmit();

        void onCodeChanged(String text);

        void onRemove(int position);
    }
}
