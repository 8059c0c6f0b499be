/*
 * Contract between the screen that reviews chosen multi-unit model wrappers and its presenter: the
 * presenter loads, removes and confirms, and the view drops rows and hands back the final list.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.result;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;

import java.util.List;

public interface CommodityModelResultContract {

    interface View2 {
        void onItemRemoved(int position);

        void returnResult(List<ModelMultiUnitWrapper> wrappers);
    }

    interface Presenter {
        void bindListView(DataListContract.DataListView listView);

        void loadData();

        void removeItem(int position, DataItem item);

        void confirm();
    }
}
