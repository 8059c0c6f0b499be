/*
 * Declares the view and presenter pair for choosing one unit of a commodity. The view shows a unit
 * list, per-position counts, prices and units, can remove a unit, and can show a single commodity
 * or goods found by a search. The presenter takes count and price updates by position, unit
 * selection, added goods and keyword searches, and can also be given a DataListView. Both sides
 * address rows by int position.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import cn.talnodex.commodity.model.CommodityModel;

import java.math.BigDecimal;
import java.util.List;

public interface SingleUnitContract {

    interface SingleUnitView {

        /**
         * 显示商品的单位列表
         * @param unitList
         */
        void showUnitList(List<ModelSingleUnitWrapper> unitList);

        void showSelectedUnit(int position);

        void showCount(int position, int count);

        void showPrice(int position, DataItem dataItem);

        void showUnit(int position, ModelSingleUnitWrapper dataItem);

        void showGoods(final CommodityModel selected);

        void removeUnit(int position);

        void showMessage(String message);

        void showGoodsList(List<CommodityModel> goodsList);

        void setLoading(boolean loading);

    }

    interface SingleUnitPresenter {

        void updateCount(int position, int density, DataItem item);
        /**
         * Unlike updateCount, which takes an int in this slot, updatePrice takes a BigDecimal.
         */
        void updatePrice(int position, BigDecimal density, DataItem item);

        void refresh();

        void setView(DataListContract.DataListView view);

        void addGoods(CommodityModel goods);

        void selectUnit(int position);

        void searchGoods(String keywords);

    }
}
