/*
 * Contract between the order list presenter and its screen. The outer methods let the presenter
 * drive the screen, and the shown presenter calls them only inside main-thread posts. The nested
 * interface lists what the screen calls on the presenter.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

import com.talnodex.purchase_sale_stock.order.data.entity.OrderSummary;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderSummary2;

import java.util.ArrayList;

public interface OrderListView {

    /**
     * hasMore is true when the delivered page was full, so another page may follow.
     */
    void showFirstPage(ArrayList<OrderSummary2> list, boolean hasMore);

    void appendPage(ArrayList<OrderSummary2> list, boolean hasMore);

    void setHeader(String title, String subTitle);

    void showLoading3();

    void hideLoading3();

    interface OrderListPresenterActions {

        void setOrderType(int orderType);

        void setDate(long currentDate);

        void setDateRange(long startTime, long endTime);

        void setKeywords(String keywords, String orderCode);

        void refresh();

        void openCustomerOrders(boolean allowSaveOrder, int refreshCode, OrderSummary item);

        void loadMore();

        void setMode(int mode);
    }
}
