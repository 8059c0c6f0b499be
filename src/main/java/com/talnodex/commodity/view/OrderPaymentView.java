package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.OnlinePaySetting;
import com.talnodex.commodity.entity.OrderRecord;
import com.talnodex.im.smartmessage.card3.ImCard;

/**
 * Screen contract for an order's payment or result page. OrderResultPresenter receives its user
 * actions.
 */
public interface OrderPaymentView {
    void showStatus(String image);

    void showOrderRecord(OrderRecord data);

    void showLoading3();

    void hideLoading3();

    void showEmpty();

    void showNote(String text);

    void showAmount(String title);

    void showAccount(String title);

    void showTitle(String title);

    /**
     * The ratio arrives as a raw float, and the implementation formats it.
     */
    void showPayRatio(float payRatio);

    void showOnlinePaySetting(OnlinePaySetting data);

    void showImCard(ImCard data);

    void showContent();

    interface OrderResultPresenter {
        void saveRecord(OrderRecord data);

        void loadResult();

        void onRetry();

        void onConfirm();

        void onRefresh();

        void onShare();

        void onDelete();

        void onDetail();

        void onEdit();

        void onCancel();
    }
}
