/*
 * Pairs the view and presenter of the multi-unit scan screen: the presenter owns the list of
 * scanned entries and tells the view to insert, move, update or remove rows by position, so the
 * list on screen stays in step with it.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.multi_unit;

import cn.talnodex.commodity.model.CommodityModel;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;

import java.math.BigDecimal;
import java.util.List;

public interface ScanMultiUnitContract {

    interface View {

        void hideLoading();

        void removeItem(int position);

        void moveItem(int fromPosition, int toPosition);

        void insertItem(int position, DataItem item);

        /**
         * position is the same index in the presenter's list and in the list on screen.
         */
        void updateItem(int position, ModelMultiUnitWrapper wrapper);

        void startGoodsChoose(CommodityModel commodity);

        void showToast(String msg);

        void refreshCommodityList(List<CommodityModel> data);

        void setListVisible(boolean visible);

        void scrollToPosition(int position);

        /**
         * returnCommodity hands back a single pick, while returnWrappers hands back every
         * collected entry with its counts.
         */
        void returnCommodity(CommodityModel commodity);

        void returnWrappers(List<ModelMultiUnitWrapper> wrappers);

    }

    interface Presenter {

        void onDataReady();

        void onItemDeleted(int position);

        void onUnitIndexChanged(int position, int unitIndex, DataItem dataItem);

        void onUnitCountChanged(int position, int unitIndex, BigDecimal number, DataItem dataItem);

        void onCommoditySelected(CommodityModel commodity);

        void addWrapper(CommodityModel commodity, int unitIndex);

        void setupDataList(DataListContract.DataListView dataListView);

        void onCodeScanned(String code);

    }

}
