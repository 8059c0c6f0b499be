/*
 * Contract between the multi-unit search screen and its presenter: the presenter handles search,
 * selection, per-unit quantity changes, select-all and lists coming back from the review screen,
 * and the view refreshes rows, shows the selected count, opens the review screen or returns the
 * final list.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.search;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;

import java.math.BigDecimal;
import java.util.List;

public interface CommodityModelSearchContract {

    interface View2 {
        void refreshItem(int position, DataItem item);

        void updateSelectedCount(int count);

        void openResult(List<ModelMultiUnitWrapper> selectedWrappers);

        void returnResult(List<ModelMultiUnitWrapper> wrappers);

    }

    interface Presenter {
        void loadData();

        void bindListView(DataListContract.DataListView listView);

        void search(String keyword);

        void toggleSelection(int position, boolean selected, DataItem item);

        void changeQuantity(int position, int unitIndex, BigDecimal quantity, DataItem item);

        void selectAll();

        void applyResult(List<ModelMultiUnitWrapper> wrappers);

        void confirm();
    }
}
