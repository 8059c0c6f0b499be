/*
 * Declares the two sides of the nearby-customer screen. The presenter takes load, reload, refresh,
 * paging, retry and item-click requests. It answers through the view methods, which toggle loading
 * indicators, choose the list, empty or server-state display, and open detail or visit flows.
 */
package com.talnodex.customer.page.nearby_customer;

import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.Customer;

import java.util.List;

interface NearbyCustomerContract {

    interface View2 {

        void showLoading();

        void hideLoading();

        void showEmptyView();

        void showToast(String msg);

        void showLoading2();

        void hideLoadMore();

        void showCustomerList(List<Customer> customers);

        void setLoadMoreEnabled(boolean has);

        void openCustomerDetail(String customerCode);

        void showServerState(boolean server);

        void setServerRefreshing(boolean refresh);

        void showCustomerVisit(CustomerDetail customerDetail);

    }

    interface Presenter {

        void load();

        void reload();

        void refresh();

        void loadMore();

        void retry();

        void onItemClick(int position);

    }

}
