package com.talnodex.commodity.view;

import android.app.Activity;

import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.commodity.entity.ReceiptInfo2;

import java.util.ArrayList;

/**
 * View for stock check receipts and their details.
 */
public interface StockCheckView {
    void showReceiptDetail(ReceiptInfo receiptInfo);

    void showReceiptInfo(ReceiptInfo receiptInfo);

    void showReceipts(ArrayList<ReceiptInfo2> list, boolean finished);

    void showMessage(String title, String message);

    void showLoading();

    void hideLoading();

    interface StockCheckPresenter {
        void loadData();

        void refresh();

        void onItemLongClick(int position);

        void selectTab(int position);

        void onPageChanged(int position);

        void submitCheck(String startTime, String endTime, String title);

        /**
         * Unlike submitCheck, this takes the times as long values and needs the Activity and a
         * callback directly.
         */
        void checkStock(Activity activity, long startTime, long endTime, SimpleCallback callback);

        void onItemClick(int position);
    }
}
