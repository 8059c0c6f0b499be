/*
 * Pairs the goods list screen with its presenter. Through View2, the presenter sets filter
 * markers, quick-selector positions, filter panel entries and loading, empty or no-network states.
 * Through Presenter, the view reports user choices and list lifecycle events.
 */
package com.talnodex.purchase_sale_stock.goods.page.list;

import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.menu.tree.DataTreeContract;
import com.talnodex.commonfilters.entity.FilterData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface GoodsListContract {

    interface View2 {

        void setContentVisible(boolean visible);

        void setHasFilter(boolean hasFilter);

        void setCategoryFilterActive(boolean active);

        void setSalesStatusFilterActive(boolean active);

        void showSearchBar();

        void setListStatusFilterActive(boolean active);

        void showFilterItems(ArrayList<FilterData> items);

        void hideEmpty();

        void showNoNetwork();

        void showEmpty();

        void notifyDataChanged();

        void clearItems();

        void hideLoading();

        /**
         * selectedIndex is a position in the presenter's status option array, where 0 stands for
         * ALL.
         */
        void selectListStatus(int selectedIndex);

        void selectSalesStatus(int selectedIndex);
    }

    interface Presenter {

        void onListStatusSelected(int selected);

        void loadGoodsList(DataListContract.DataListView goodsList);

        void loadCategoryTree(DataTreeContract.DataTreeView categoryTree);

        /**
         * goodsFilters is keyed by filter entry position, the layout produced by
         * GoodsFilterHelper.buildFilterItems.
         */
        void applyFilter(Map goodsFilters, List<FilterData> filterItems);

        void onRefreshDone();

        void onError();

        void loadData();

        void reloadFilter();

        void onSalesStatusSelected(int selected);

        void onStart();

        void onEmpty();

        void onDestroy();
    }
}
