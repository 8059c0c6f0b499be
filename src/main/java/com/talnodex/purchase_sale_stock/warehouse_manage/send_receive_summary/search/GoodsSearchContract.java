/*
 * Declares the view callbacks the search presenter drives: loading on and off, a result list, the
 * empty state and an error message.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.search;

import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryResponse;

import java.util.List;

public class GoodsSearchContract {

    interface View {
        void showResults(List<SummaryResponse.SummaryItem> items);
        void showEmpty();
        void showError(String message);
        void showLoading();
        void hideLoading();
    }
}
