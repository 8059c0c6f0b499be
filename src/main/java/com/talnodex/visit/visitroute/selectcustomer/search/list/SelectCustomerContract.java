package com.talnodex.visit.visitroute.selectcustomer.search.list;

import com.talnodex.customer.data.entity.CustomerRecord;

import java.util.List;

/**
 * Contract of the visit-route customer search list: SelectCustomerPresenter drives the view on the
 * main thread.
 */
public interface SelectCustomerContract {

    interface View2 {

        void onSelectedCountChanged(int selectedCount);

        void showEmptyView();

        void showLoading();

        void hideLoading();

        void setLoadMoreEnabled(boolean canLoadMore);

        void stopRefresh();

        void stopLoadMore();

        void showCustomers(List<CustomerRecord> customers);

        void clearKeyword();

        void hideClearButton();

        void showClearButton();

        void showToast(String msg);

        void finishActivity();
    }
}
