/*
 * Shows one commodity's send and receive summary for a warehouse and time range. The launching
 * screen passes the model id, warehouse id, time bounds and a source type as intent extras.
 * initData reads them back and creates the presenter with that type, and initListeners asks the
 * presenter to load. The presenter then calls back into this view: onComplete and onCancel show
 * and hide the loading indicator, showSummary fills the header rows and reveals the content, and
 * showDetailList hands the rows to the table. The content container stays hidden until showSummary
 * runs.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.WindowUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.SummaryMapper;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail.widget.GoodsDeliverSummaryDetailTableView;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail.widget.ProductDeliverySummaryItemView;
import com.talnodex.util.DateUtils2;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.List;

public class GoodsSendReceiveSummaryDetailActivity extends BaseActivity implements
		GoodsSendReceiveSummaryDetailContract.SummaryDetailView {

	private long modelId;
	private long warehouseId;
	private long startTime;
	private long endTime;
	private GoodsSendReceiveSummaryDetailPresenter presenter;

	@BindView(R.id.product_name)
	ProductDeliverySummaryItemView productNameItemView;

	@BindView(R.id.model_code)
	TextView modelCodeTextView;

	@BindView(R.id.product_spec)
	ProductDeliverySummaryItemView productSpecItemView;

	@BindView(R.id.warehouse_name)
	ProductDeliverySummaryItemView warehouseName;

	@BindView(R.id.time)
	ProductDeliverySummaryItemView time;

	@BindView(R.id.content_container)
	HLayerFrameLayout contentContainerView;

	@BindView(R.id.deliver_detail_list)
	GoodsDeliverSummaryDetailTableView goodsDeliverSummaryDetailTableView;

	private int fromType;

	/**
	 * Packs the arguments under string keys that initData reads back. If a key is spelled
	 * differently on either side, the read silently yields the default 0, so both sides must
	 * change together.
	 */
	public static void start(Context context, long modelId, long warehouseId,
	                         long startTime, long endTime, int fromType) {
		Intent intent = new Intent();
		intent.setClass(context, GoodsSendReceiveSummaryDetailActivity.class);
		intent.putExtra("modelId", modelId);
		intent.putExtra("warehourseId", warehouseId);
		intent.putExtra("startTime", startTime);
		intent.putExtra("endTime", endTime);
		intent.putExtra("fromType", fromType);
		WindowUtil.startActivity(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Each missing extra falls back to 0, and the query is then sent with that zero id or
		// time.
		this.modelId = getIntent().getLongExtra("modelId", 0);
		this.warehouseId = getIntent().getLongExtra("warehourseId", 0);
		this.startTime = getIntent().getLongExtra("startTime", 0);
		this.endTime = getIntent().getLongExtra("endTime", 0);
		this.fromType = getIntent().getIntExtra("fromType", 0);

		// initListeners calls loadSummary on this presenter, so it must exist before then.
		// attachView has to come before loading so that each posted runnable's getView() returns
		// this activity.
		presenter = new GoodsSendReceiveSummaryDetailPresenter(fromType);
		presenter.attachView(this);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_goods_send_receive_summary_detail);
		// Binding runs after setContentView so the ids resolve against the inflated layout.
		ButterKnife.bind(this);
		// Stays hidden until showSummary makes it visible, so the header and table appear only
		// when a non-null response arrives.
		contentContainerView.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Starts the load; results come back through the view methods below, posted to the main
		// thread.
		presenter.loadSummary(modelId, warehouseId, startTime, endTime);
	}

	@Override
	public void onComplete() {
		// The presenter calls this before the query starts, and here it shows the loading
		// indicator.
		showLoading3();
	}

	@Override
	public void onCancel() {
		// Called on both the success and the error path to hide the loading indicator.
		hideLoading3();
	}

	@Override
	public void showSummary(SummaryResponse.Commodity commodity) {
		contentContainerView.setVisibility(View.VISIBLE);

		String name = commodity.getCommodityName();

		productNameItemView.setData(ProductDeliverySummaryItemView.Info.of(ResourceHelper.getString2(R.string.shangpinmingcheng), name));
		this.modelCodeTextView.setText(commodity.getModelCode());

		// SummaryMapper assembles the spec text from the commodity's own fields.
		String specLabel = SummaryMapper.buildSpecLabel(commodity);
		productSpecItemView.setData(ProductDeliverySummaryItemView.Info.of(ResourceHelper.getString2(R.string.guige), specLabel));

		warehouseName.setData(ProductDeliverySummaryItemView.Info.of(ResourceHelper.getString2(R.string.cangku), commodity.getWarehouseName()));

		// The time row shows the range passed in the intent, not a value from the response. It is
		// formatted as start and end joined by a plain hyphen.
		this.time.setData(ProductDeliverySummaryItemView.Info.of(ResourceHelper.getString2(R.string.shijian),
				DateUtils2.formatDate(startTime) + "-" + DateUtils2.formatDate(endTime)));

	}

	@Override
	public void showDetailList(List<GoodsDeliverSummaryDetailTableView.SummaryRow> rows) {
		goodsDeliverSummaryDetailTableView.setData(rows);
	}

	@Override
	public void showEmpty() {

	}
}
