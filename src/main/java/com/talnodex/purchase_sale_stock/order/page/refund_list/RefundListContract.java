/*
 * Declares both sides of the refund list screen. The presenter holds the filter, type and sort
 * state and reacts to user actions. The view only renders what it is told, from progress and
 * panels to status labels and checked status positions.
 */
package com.talnodex.purchase_sale_stock.order.page.refund_list;

import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundSortField;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 退货列表页面 MVP 契约接口
 */
public interface RefundListContract {

    /**
     * Calls that the screen makes. typeIndex and sortIndex are positions in the presenter's
     * current type and sort lists. applyFilter receives the raw result map of the filter panel
     * together with that panel's items.
     */
    interface RefundListPresenter {
        void initView();

        void bindList(DataListContract.DataListView listView);

        void openFilter();

        void closeFilter();

        void refreshFilterLabels();

        void refresh();

        void selectType(int typeIndex);

        void selectSort(int sortIndex);

        void openStatusFilter();

        void applyStatusSelection(Set<Integer> selection);

        void applyFilter(Map itemMap, List<FilterData> items);

        void setTypeOptions(List<RefundTab> tabs);
    }

    /**
     * Receives values to render. setCheckedStatuses takes positions in the presenter's status
     * list, not status codes.
     */
    interface RefundListView {
        void resetView();

        void showProgress();

        void setTitleText(String title);

        void setStatusText(String text);

        void setRefreshing(boolean refreshing);

        void setSortOption(RefundSortField option);

        void showList();

        void hideList();

        void setFilterActive(boolean active);

        void showStatusFilter();

        void setCheckedStatuses(Set<Integer> indexes);

        void setTypeIndex(int index);

        void showFilterPanel();

        void showDefault();

        void setFilterItems(ArrayList<FilterData> items);

        void setStatusLabel(String text, boolean active);
    }
}
