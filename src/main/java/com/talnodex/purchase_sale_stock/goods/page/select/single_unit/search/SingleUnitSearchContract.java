/*
 * Pairs an empty view interface with a presenter that searches by keyword and attaches a list
 * view.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.search;

import com.talnodex.common.page.data.custom.list.DataListContract;

public interface SingleUnitSearchContract {

    interface View2 {

    }

    interface Presenter {

        void search(String keyword);

        void attachDataList(DataListContract.DataListView listView);
    }
}
