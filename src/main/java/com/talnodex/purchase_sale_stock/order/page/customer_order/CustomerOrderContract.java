/*
 * Declares both sides of a customer order screen. The presenter takes filter clicks and selections
 * for status, period, summary type and custom date range, and handles reloads, pay-again and order
 * sync. It drives a view that shows and hides each filter panel, the loading state, titles, day
 * summaries and errors. The paged list is handled separately, through a DataListView given to
 * bindListView.
 */
package com.talnodex.purchase_sale_stock.order.page.customer_order;

import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.entity.DateRange;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderDaySummary;
import com.talnodex.purchase_sale_stock.order.data.enums.SummaryType;

import java.util.List;
import java.util.Set;

public interface CustomerOrderContract {

    interface CustomerOrderPresenter {

        void bindListView(DataListContract.DataListView dataListView);

        void start();

        void refresh();

        void onStatusFilterClick();

        /**
         * Receives the range the user picked after showCustomDateRangePicker was shown.
         */
        void onCustomDateRangeSelected(DateRange dateRange);

        void onSummaryTypeSelected(int position);

        void onPeriodSelected(int position);

        void onSummaryTypeFilterClick();

        void onPeriodFilterClick();

        /**
         * The integers are indices into the presenter's list of allowed statuses, not status
         * codes.
         */
        void onStatusesSelected(Set<Integer> statusList);

        void payAgain(Order orderDetail);

        void syncOrder(long orderId, int status);
    }

    interface CustomerOrderView {

        void hidePeriodFilter();

        void showStatusFilter();

        void showLoading();

        void hideLoading();

        void showPeriodFilter();

        void hideStatusFilter();

        void showCustomDateRangePicker(DateRange customRange);

        void setCustomerMode(boolean customerMode);

        void setTitleText(String title);

        void setHasMore(boolean hasMore);

        void showSummaryTypeFilter();

        void setStatusText(String statusText);

        void setPeriodText(String label);

        void setSummaryTypeText(String typeText);

        void showSummary(List<OrderDaySummary> summaryList);

        void hideSummaryTypeFilter();

        void showError(String msg);

        void showPayAgain(Order orderDetail);

        void onOrderSynced();

        void setSummaryType(SummaryType summaryType);

        void setSelectedStatuses(Set<Integer> statusList);
    }
}
