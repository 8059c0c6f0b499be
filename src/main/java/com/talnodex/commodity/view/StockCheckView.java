/*
 * init takes a customer id, a name and a default receipt id, and the list actions take an index.
 * showReceiptInfos receives ReceiptInfo2 rows plus an autoToBind flag, while editing and finishing
 * use ReceiptInfo. updateOrderConsignee reports through the SimpleCallback it is given.
 */
package com.talnodex.commodity.view;

import android.app.Activity;

import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.commodity.entity.ReceiptInfo2;

import java.util.ArrayList;

/**
 * View for a customer's receipt addresses.
 */
public interface StockCheckView {
    void showEditReceipt(ReceiptInfo info);

    void finishWithResult(ReceiptInfo info);

    void showReceiptInfos(ArrayList<ReceiptInfo2> infos, boolean autoToBind);

    void openNewReceipt(String code, String name);

    void hideLoading3();

    void showLoading3();

    interface StockCheckPresenter {
        void loadReceiptInfos();

        void addReceiptInfo();

        void setDefaultReceipt(int index);

        void deleteReceiptInfo(int index);

        void editReceiptInfo(int index);

        void init(String customerId, String customerName, String receiptInfoDefaultId);

        void updateOrderConsignee(Activity activity, long taskId, long consigneeId, SimpleCallback callback);

        void viewReceiptInfo(int index);
    }
}
