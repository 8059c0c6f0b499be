/*
 * Loads one commodity's detail summary and pushes it to the view. loadSummary shows loading,
 * builds a query from the ids and time range, and passes it with fromType to a repository that
 * combines a remote and a local source. The callback hides loading, then either reports an empty
 * result or posts the commodity header and the converted table rows. Every view call is posted to
 * the main thread, while row conversion runs on whichever thread delivers the callback. The view
 * must be attached before loadSummary, since each posted runnable calls getView().
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.SummaryRepository;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.SummaryRequestCallback;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryDetailQuery;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryDetailResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.local.SummaryLocalSource;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.remote.SummaryRemoteSource;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail.widget.GoodsDeliverSummaryDetailTableView;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class GoodsSendReceiveSummaryDetailPresenter extends BasePresenter<GoodsSendReceiveSummaryDetailContract.SummaryDetailView> {

	private SummaryRepository repository;

	/**
	 * Forwarded unchanged to each queryDetail call.
	 */
	private final int fromType;

	public GoodsSendReceiveSummaryDetailPresenter(int fromType) {
		this.fromType = fromType;
		// Built once per presenter, so every load from this screen goes through the same pair of
		// sources.
		repository = SummaryRepository.combine(new SummaryRemoteSource(), new SummaryLocalSource());
	}

	public void loadSummary(long modelId, long warehouseId, long startTime, long endTime) {

		postToMainThread(new Runnable() {
			@Override
			public void run() {
				getView().onComplete();
			}
		});

		SummaryDetailQuery request = buildRequest(modelId, warehouseId, startTime, endTime);

		repository.queryDetail(request, new SummaryRequestCallback.DetailCallback() {
			@Override
			public void onSuccess(final SummaryDetailResponse response) {

				// Loading is hidden first, posted ahead of the empty or data callbacks that
				// follow.
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						getView().onCancel();
					}
				});

				// A null response only reaches showEmpty; the header and table are not touched.
				if (response == null) {
					postToMainThread(new Runnable() {
						@Override
						public void run() {
							getView().showEmpty();
						}
					});
				} else {
					postToMainThread(new Runnable() {
						@Override
						public void run() {
							getView().showSummary(response.getCommodity());
						}
					});

					// Rows are converted before posting, so the runnable only hands a ready list
					// to the view. The list is final so the anonymous class can capture it.
					final List<GoodsDeliverSummaryDetailTableView.SummaryRow> rows = convertRows(response.getDetail().getResult());
					postToMainThread(new Runnable() {
						@Override
						public void run() {
							getView().showDetailList(rows);
						}
					});
				}
			}

			@Override
			public void onError(int code, String message) {

				// The error code and message are not passed on; the view only has its loading
				// indicator hidden.
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						getView().onCancel();
					}
				});
			}
		}, fromType);

	}

	private SummaryDetailQuery buildRequest(long modelId, long warehouseId, long startTime, long endTime) {
		SummaryDetailQuery request = new SummaryDetailQuery();
		request.setModelId(modelId);
		request.setWarehouseId(warehouseId);
		request.setStartTime(startTime);
		// setEntTime carries the end of the requested range.
		request.setEntTime(endTime);

		return request;
	}

	/**
	 * Turns response items into table rows one to one, keeping their order. When the items fail
	 * the isNotEmpty check, an empty list is returned rather than null, and the table is then
	 * cleared.
	 */
	private List<GoodsDeliverSummaryDetailTableView.SummaryRow> convertRows(List<SummaryResponse.Detail.Item> items) {
		List<GoodsDeliverSummaryDetailTableView.SummaryRow> summaryRows = new ArrayList<>();
		if (ObjectUtils.isNotEmpty(items)) {
			for (SummaryResponse.Detail.Item item : items) {
				GoodsDeliverSummaryDetailTableView.SummaryRow row = new GoodsDeliverSummaryDetailTableView.SummaryRow();
				row.setSerialNum(item.getSerialNum());
				row.setRecordType(item.getRecordDesc());
				long storageTimeMSeconds = item.getStorageOn();
				// A storage time of 0 becomes an empty cell instead of a formatted date. For
				// example, 0 gives "", and any other millisecond value goes through
				// formatDateTime.
				if(storageTimeMSeconds == 0) {
					row.setStorageTime("");
				}else {
					row.setStorageTime(DateUtils2.formatDateTime(storageTimeMSeconds));
				}
				// The three cost groups are copied as objects. The table reads their num, unitCost
				// and cost fields through the dotted column paths.
				row.setInStorage(item.getCosts().getInStorage());
				row.setOutStorage(item.getCosts().getOutStorage());
				row.setEnd(item.getCosts().getEnd());
				summaryRows.add(row);
			}
		}

		return summaryRows;
	}
}
