/*
 * Splits the picked-items page into a view that drops rows and returns the final list, and a
 * presenter that owns the list. attachDataList must be called before loadData.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.result;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;

import java.util.List;

public interface SingleUnitResultContract {

    interface View2 {

        void returnResult(List<ModelSingleUnitWrapper> selectedWrappers);

        void removeItem(int index);
    }

    interface Presenter {


        void attachDataList(DataListContract.DataListView listView);

        void loadData();

        void removeItem(int adapterPosition, DataItem item);

        void confirm();
    }
}
