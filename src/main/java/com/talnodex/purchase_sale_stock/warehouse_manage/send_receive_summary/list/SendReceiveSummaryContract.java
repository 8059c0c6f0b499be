/*
 * Declares the view operations the send/receive summary presenter calls: showing the active filter
 * and warehouse choice, table rows and totals, errors and loading state, and the filter panels,
 * time range and warehouse dropdown options.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list;

import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.entity.DateRange;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryQuery.SummaryFilter;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.WarehouseOption;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget.GoodsDeliverSummaryTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 入/出库汇总表
 */
public class SendReceiveSummaryContract {

    interface View {

        void showFilter(SummaryFilter filter);

        /**
         * Shows the current dropdown choice, which may be a built option or one the presenter
         * makes for several selected warehouses.
         */
        void showWarehouse(WarehouseOption warehouseOption);

        void showRows(List<GoodsDeliverSummaryTableView.SummaryRow> rows);

        void showSummary(SummaryResponse.Summary summary);

        void showError(String msg);

        void showLoading();

        void hideLoading();

        /**
         * Called by the presenter with false before the filter panels are built and with true once
         * they are ready.
         */
        void setLoading(boolean isLoading);

        void showContent();

        /**
         * May receive null if the panels have not been built or restored yet.
         */
        void showFilterItems(ArrayList<FilterData> filterItems);

        void showTimeRange(DateRange dateRange);

        /**
         * The first option in the list is always the "all warehouses" entry with id -1.
         */
        void showWarehouseOptions(List<WarehouseOption> warehouseOptions);
    }
}
