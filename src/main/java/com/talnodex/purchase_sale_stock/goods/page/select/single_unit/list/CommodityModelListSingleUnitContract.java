/*
 * Declares the two sides of the single-unit commodity model list screen. Presenter collects what
 * the UI asks for: paging, keyword search, filters, selection and mode flags. View collects what
 * the presenter pushes back: loading and error states, the ModelSingleUnitWrapper list, menus and
 * per-row changes. Neither side is implemented here, so call order is left to the implementations.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.menu.tree.DataTreeContract;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;

import java.math.BigDecimal;
import java.util.List;

public interface CommodityModelListSingleUnitContract {

    /**
     * Calls the UI makes into the logic: paging (start, refresh, loadMore, loadData), search and
     * filters, selection, and the editable, multi-select and selectable mode switches.
     */
    interface Presenter {
        void start();

        void refresh();

        void loadMore();

        void onItemAction(int position, DataItem item);

        void search(String keyword);

        void applyFilter(List<String> filters);

        void removeFilters(List<String> filters);

        void setSelectedItems(List<ModelSingleUnitWrapper> selected);

        void selectItemAt(int position);

        void confirmSelection(List<ModelSingleUnitWrapper> selected);

        void clearSelection();

        void setEditable(boolean enable);

        void setMultiSelect(boolean enable);

        void setSelectable(boolean enable);

        void loadData();

        void removeItems(List<ModelSingleUnitWrapper> models);

        void release();
    }

    interface View {
        void showLoading();

        void hideLoading();

        void showError();

        void setItems(List<ModelSingleUnitWrapper> items);

        void appendItems(List<ModelSingleUnitWrapper> items);

        void removeItem(int position);

        void showEmptyState();

        void selectItem(int position);

        void showListMenu(DataListContract.DataListView view);

        void showTreeMenu(DataTreeContract.DataTreeView view);

        void showEmptyView();

        void onRefreshComplete();

        void onLoadComplete();

        /**
         * These three take the same arguments as the view holder's SelectChangeListener,
         * CountChangeListener and UnitChangeListener, so a View implementation can hand holder
         * events straight through.
         */
        void onSelectChanged(int position, boolean newState, DataItem item);
        void onCountChanged(int position, BigDecimal count, DataItem item);
        void onUnitChanged(int position, int unitIndex, DataItem item);
    }
}
