/*
 * Declares the contract for an order list screen: a presenter that loads, pages, searches and
 * filters the list and handles tab, add, delete, submit and cancel actions, a view it can drive,
 * and a provider of the commodity process configuration.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderScope;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderSortField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface OrderListContract {

    /**
     * Filter input arrives as a raw selection map together with the filter items it was built
     * from, and paging is split into an initial load and later load-more calls.
     */
    interface OrderListPresenter {

        /**
         * The list listener is a view type from the shared data-list package, separate from the
         * OrderListView declared below.
         */
        void setListListener(DataListContract.DataListView listener);

        void setSelectedItems(List<OrderScope> items);

        void setCheckedPositions(Set<Integer> positions);

        void loadData();

        void onLoadMore();

        void onSearch();

        void onCancel();

        void onSubmit();

        void onClear();

        void selectTab(int index);

        void applyFilter(Map result, List<FilterData> filterItems);

        void onAddClick();

        void onItemDelete(int position);
    }


    /**
     * Besides content, empty and error states, the view exposes refresh, load-more, keyboard and
     * dialog controls, and checked positions as a set of integer positions.
     */
    interface OrderListView {

        void showContent();

        void showEmpty();

        void showFilterItems(ArrayList<FilterData> filterItems);

        void showError();

        void setSearchText(String content);

        void updateBadge();

        void showOrderDetail(OrderSortField id);

        void setTabIndex(int index);

        void showMessage(String message);

        void notifyDataChanged();

        void setCheckedItems(Set<Integer> integers);

        void dismissDialog();

        void showTitle(String message, boolean isByTime);

        void setRefreshing(boolean refreshing);

        void setLoadMoreEnabled(boolean enabled);

        void hideKeyboard();
    }

    interface CommodityProvider {
        ProcessNodeConfig getCommodityModel();
    }
}
