/*
 * Pairs a Presenter, which receives every user action on the customer list screen (add, refresh,
 * load more, search, sort, filter, tab and customer selection, menu items, item actions, back and
 * activity results), with View2, the set of screen operations the presenter calls back to show
 * lists, messages, loading, empty and error states, titles and option lists.
 */
package com.talnodex.customer.page.list;

import android.content.Intent;

import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.event.PlaceholderItem;
import com.talnodex.customer.data.event.StringItem;

import java.util.List;

public interface CustomerListContract {

    interface Presenter {
        void onAddClick();

        void onRefresh();

        void onScrollToTop();

        void onLoadMore();

        void search(String keyword);

        void onSortClick();

        void onSearchClick();

        void onScanClick();

        void onMapClick();

        void onCallClick();

        void onSmsClick();

        /**
         * Takes a customer view type value to pick the tab.
         */
        void selectTab(int customerViewType);

        void selectCustomer(long id);

        void onMenuItemClick(int menuId);

        void onDetailClick();

        void onEditClick();

        void onDeleteClick();

        void onTransferClick();

        void onShareClick();

        void onExportClick();

        void onImportClick();

        void onFilterClick();

        /**
         * Receives the sort option the user chose from the list sent through showSortOptions.
         */
        void setSortType(StringItem item);

        void setFilterType(PlaceholderItem item);

        void onBackPressed();

        /**
         * Gets only the request code and the result data; no result code is passed.
         */
        void onActivityResult(int requestCode, Intent data);
    }


    interface View2 {

        /**
         * Turns the refresh indicator on or off.
         */
        void setRefreshing2(boolean refreshing);

        void showCustomers(List<Customer> customers);

        void showMessage(String message);

        /**
         * Switches the page to the given display layer.
         */
        void setPageLayer(int layer);

        void setLoading(boolean loading);

        void setMoreEnabled(boolean enable);

        void setServerStateRefreshing(boolean refreshing);

        /**
         * Marks the row at a list position as selected or not.
         */
        void setItemSelected(int position, boolean selected);

        void onScrollUp();

        void finishView();

        void setFabVisible(boolean visiable);

        void showSortOptions(List<String> options);

        void setMenuVisible(boolean visible);

        void setFilterEnabled(boolean enabled);

        void showServerDowngrade(boolean downgraded);

        void setSearchVisible(boolean visible);

        void showTitle(String title);

        void showSubtitle(String subtitle);

        void showProgress();

        void hideProgress();

        void showNetworkError();

        void showHint(String keyword);

        void refreshList();

        void showFilterOptions(List<String> filters);

        /**
         * Receives the customer view type of the selected tab.
         */
        void showTabIndex(int selectedCustomerViewType);

        void showLoadingView();


        void hideLoadingView();

        void showEmptyView();

        void hideEmptyView();
    }
}
