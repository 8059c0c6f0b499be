package com.talnodex.purchase_sale_stock.order.page.order_list;

import android.app.Activity;

import com.talnodex.purchase_sale_stock.order.data.entity.OrderFilter;
import com.talnodex.purchase_sale_stock.order.data.entity.RefundFilter;
import com.talnodex.purchase_sale_stock.order.page.refund_list.SimpleRefundListActivity;
import com.talnodex.report.presenter.GoodSaleStatisticsPresenter;

/**
 * Opens the sale orders or the returns of one customer within a period, in the filtered order and
 * refund lists.
 */
public class CustomerOrderListActivity {

    /**
     * @param mode the penetrate flag of the report the customer was picked from
     */
    public static void startSaleOrderList(Activity activity, int requestCode, String title, String subTitle,
                                          long startTime, long endTime, String customerCode, int mode) {
        OrderFilter filter = new OrderFilter();
        filter.setCustomerCode(customerCode);
        filter.setOrderTime(GoodSaleStatisticsPresenter.formatTimeRange(startTime, endTime));
        filter.setPenetrate(String.valueOf(mode));
        SimpleOrderListActivity.start(activity, requestCode, filter, title, subTitle);
    }

    public static void startReturnOrderList(Activity activity, int requestCode, String title, String subTitle,
                                            long startTime, long endTime, String customerCode, int mode) {
        RefundFilter filter = new RefundFilter();
        filter.setCustomerCode(customerCode);
        filter.setRefundTime(GoodSaleStatisticsPresenter.formatTimeRange(startTime, endTime));
        filter.setPenetrate(String.valueOf(mode));
        SimpleRefundListActivity.start(activity, requestCode, filter, title, subTitle, 0);
    }
}
