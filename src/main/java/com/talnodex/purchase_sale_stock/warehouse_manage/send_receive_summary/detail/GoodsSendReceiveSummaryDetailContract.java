/*
 * Declares the callbacks the presenter drives on the detail screen: the loading hooks inherited
 * from OperationCallback, plus showSummary for the header, showDetailList for the table rows and
 * showEmpty for a null response.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail;

import com.talnodex.im.utils.OperationCallback;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail.widget.GoodsDeliverSummaryDetailTableView;

import java.util.List;

public class GoodsSendReceiveSummaryDetailContract {
	interface SummaryDetailView extends OperationCallback {

		void showSummary(SummaryResponse.Commodity commodity);

		void showDetailList(List<GoodsDeliverSummaryDetailTableView.SummaryRow> rows);

		void showEmpty();
	}
}
