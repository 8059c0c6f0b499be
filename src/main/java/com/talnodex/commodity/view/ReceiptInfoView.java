package com.talnodex.commodity.view;

import android.app.Activity;

import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.dao.PointInfo;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;

/**
 * Screen contract for receipt info. ReceiptInfoPresenter receives the user's selections and edits
 * one field at a time.
 */
public interface ReceiptInfoView {
    void showPaymentDetail(String statistical, String resultList, String record);

    void showReceiptInfo(ReceiptInfo data);

    void showErrorMessage(String errorMessage);

    void showLoading3();

    void hideLoading3();

    void showEmpty();

    void showNotice(String message);

    void showTitle(String title);

    void showResult(String title, String img, String message);

    void showRetry();

    interface ReceiptInfoPresenter {
        void loadReceiptInfo();

        void onRetry();

        /**
         * Takes the Activity to open the detail from, plus the item and order ids.
         */
        void openDetail(Activity context, long item_id, long order_id);

        void onSearch(String resultMsg, String record, String date);

        void saveReceipt(ReceiptInfo data);

        /**
         * Every identifier is passed as a string here, including the order id.
         */
        void submitPayment(String selectId, String shopId, String payType, String orderId, String orderUrl, String billMonth);

        void onCancel();

        void onConfirm();

        void onKeywordChanged(String newKeyword);

        void onPointSelected(PointInfo point);

        void onRangeChanged(String range, String selectedRange);

        void onAccountChanged(String accountId);

        void onContactSelected(CustomerContactItem contact);

        void onNoteChanged(String note);

        void onNameChanged(String name);

        void onPhoneChanged(String description);

        void onCodeChanged(String code);

        void onBack();

        void onRefresh();
    }
}
