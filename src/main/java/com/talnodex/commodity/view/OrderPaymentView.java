/*
 * Contract for the page shown after an order is placed: the view displays the order, amount, pay
 * channels and payment QR content, and prints or shares it, while OrderResultPresenter receives
 * the order, refreshes payment status and switches the pay channel. The amount reaches the view as
 * a float.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.OnlinePaySetting;
import com.talnodex.commodity.entity.OrderRecord;
import com.talnodex.im.smartmessage.card3.ImCard;

public interface OrderPaymentView {
    void onFinishOrder(String orderCustomerName);

    void showOrderInfo(OrderRecord orderRecord);

    void showLoading3();

    void hideLoading3();

    void showPayResult();

    void openOrderDetail(String orderCode);

    void printOrder(String orderCode);

    void selectWeixinPay(String qrContent);

    void selectZhifubaoPay(String qrContent);

    void showPayMoney(float payMoney);

    void showPayChannels(OnlinePaySetting conf);

    void shareCard(ImCard card);

    void showPayResultPanel();

    interface OrderResultPresenter {
        void setOrder(OrderRecord order);

        void loadOrderInfo();

        void refreshPayStatus();

        void viewOrderDetail();

        void reorder();

        void switchToWeixinPay();

        void switchToAliPay();

        void shareOrder();

        void payOffline();

        void printOrder();
    }
}
