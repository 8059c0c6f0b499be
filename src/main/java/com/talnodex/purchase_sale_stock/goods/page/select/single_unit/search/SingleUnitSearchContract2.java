/*
 * Declares the view and presenter pair for a goods picker in which each row holds one unit choice
 * and a count. The presenter takes row events, keyword changes and list binding, keeps the
 * selection, and sends row refreshes, the selected count and item lists back to the view.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.search;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;

import java.math.BigDecimal;
import java.util.List;

public interface SingleUnitSearchContract2 {

    interface View2 {
        void refreshItem(int position, DataItem item);

        void showSelectedCount(int count);

        void showItems(List<ModelSingleUnitWrapper> items);

        void showSelectedItems(List<ModelSingleUnitWrapper> items);
    }

    interface Presenter {
        void updateSelectedCount();

        void setKeyword(String keyword);

        void showSelectedItems();

        void setSelectedItems(List<ModelSingleUnitWrapper> items);

        void refreshSelectedItems();

        /**
         * Called when a row's check state is toggled. The count callback below can also change
         * selection, because a count above zero counts as selected.
         */
        void onSelectChanged(int position, boolean isSelected, DataItem item);

        void onCountChanged(int position, BigDecimal count, DataItem item);

        void onUnitIndexChanged(int position, int unitIndex, DataItem item);

        /**
         * Must run before setKeyword or setSelectedItems, because those methods reload the list
         * that this call creates.
         */
        void bindListView(DataListContract.DataListView view);
    }
}
