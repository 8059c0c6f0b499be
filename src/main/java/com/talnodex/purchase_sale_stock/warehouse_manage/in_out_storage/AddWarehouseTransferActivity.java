/*
 * Creates a warehouse transfer record from a form screen. start() passes the source and target
 * warehouse ids as extras, and initData builds the form fragment from them. initLayout then places
 * that fragment in the common container and shows a save action in the title bar. Tapping save
 * takes the edited TransferRecord from the fragment, checks the required fields in order, copies
 * them into a WarehouseTransfer and posts it as JSON to the transfer endpoint. The HTTP callbacks
 * hand the outcome to the UI thread, which hides the loader and then either finishes with
 * RESULT_OK or shows the error.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.TransferRecord;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.WarehouseTransfer;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.InventoryDetailItem;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class AddWarehouseTransferActivity extends BaseActivity {
	private Unbinder unbinder;
	@BindView(R.id.back_image)
	ImageView backImage;
	@BindView(R.id.back_text)
	TextView backText;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.right_image)
	ImageView rightImage;
	@BindView(R.id.right_text)
	TextView rightText;
	@BindView(R.id.right_container)
	FrameLayout rightContainer;
	@BindView(R.id.left_container)
	LinearLayout leftContainer;
	@BindView(R.id.fl_container)
	FrameLayout flContainer;
	/**
	 * Created in initData and attached in initLayout, so initData has to run first. It also
	 * receives activity results forwarded from this screen.
	 */
	private AddWarehouseTransferFragment fragment;

	/**
	 * The caller gets RESULT_OK only after a successful save. The two ids travel under the same
	 * extra keys that initData reads.
	 */
	public static void start(Activity context, int requestCode, long fromWarehouseId, long toWarehouseId) {
		Intent intent = new Intent(context, AddWarehouseTransferActivity.class);
		intent.putExtra("TRANSFER_FROM_WAREHOUSEID", fromWarehouseId);
		intent.putExtra("TRANSFER_TO_WAREHOUSEID", toWarehouseId);
		context.startActivityForResult(intent, requestCode);
	}


	@Override
	public void initData(Bundle paramBundle) {
		super.initData(paramBundle);
		// A missing extra falls back to 0, which checkNotEmpty later rejects as an unset warehouse
		// unless the fragment replaces it with a positive id.
		fragment = AddWarehouseTransferFragment.newInstance(getIntent().getLongExtra("TRANSFER_FROM_WAREHOUSEID", 0),
				getIntent().getLongExtra("TRANSFER_TO_WAREHOUSEID", 0));
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_common_view);

		// Binding has to follow setContentView so the title bar views exist; the Unbinder is kept
		// so onDestroy can release the bindings.
		unbinder = ButterKnife.bind(this);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fl_container, fragment);
		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved, at the cost of the transaction possibly not being restored.
		fragmentTransaction.commitAllowingStateLoss();

		title.setText(R.string.add_inventory_transfer);
		rightText.setText(ResourceHelper.getString2(R.string.save));
		rightContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Clears the view fields and click listeners set up by ButterKnife.bind before the
		// activity is torn down.
		unbinder.unbind();
		super.onDestroy();
	}

	/**
	 * One handler serves both title-bar containers: the left one closes without saving and the
	 * right one saves.
	 */
	@OnClick({R.id.left_container, R.id.right_container})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.left_container:
				exit();
				break;

			case R.id.right_container:
				save();
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true when the value is set (positive number, non-empty list or text);
	 * otherwise shows a toast naming the missing field.
	 */
	private boolean checkNotEmpty(Object object, String name) {
		// Numbers count as set only when greater than zero, so 0 and -1 both fail. Any other
		// non-null object is judged by its toString text, and null always fails.
		boolean notEmpty = false;
		if (object != null) {
			if (object instanceof Integer) {
				if (((Integer) object).compareTo(0) > 0) {
					notEmpty = true;
				}
			} else if (object instanceof Long) {
				if (((Long) object).compareTo(0L) > 0) {
					notEmpty = true;
				}
			} else if (object instanceof List) {
				if (!CollectionUtils.isEmpty((List) object)) {
					notEmpty = true;
				}
			} else if (object instanceof String) {
				if (!TextUtils.isEmpty((String) object)) {
					notEmpty = true;
				}
			} else {
				if (!TextUtils.isEmpty(object.toString()))
					notEmpty = true;
			}
		}
		// The toast appends a fixed suffix to name, so the user sees which field blocked the save.
		if (!notEmpty) {
			Toast.makeText(this, name + "不能为空", Toast.LENGTH_LONG).show();
		}
		return notEmpty;
	}

	private void save() {
		TransferRecord record = fragment.getUpdatedRecord();
		// The checks stop at the first failure, so at most one toast shows per tap. For example, a
		// record with a serial number but toWarehouseId 0 stops at the third check.
		if (!checkNotEmpty(record.getSerialNum(), "入库单号")) {
			return;
		} else if (!checkNotEmpty(record.getFromWarehouseId(), "调出仓")) {
			return;
		} else if (!checkNotEmpty(record.getToWarehouseId(), "调入仓")) {
			return;
		} else if (!checkNotEmpty(record.getTransferOn(), "入库时间")) {
			return;
		} else if (!checkNotEmpty(record.getCommodities(), "商品数量")) {
			return;
		}
		// The loader is shown only after validation passes. Both the success and failure callbacks
		// reach showSaveResult, which hides it.
		showLoading3();
		WarehouseTransfer warehouseTransfer = new WarehouseTransfer();
		warehouseTransfer.setFromWarehouseId(record.getFromWarehouseId());
		warehouseTransfer.setManagerCode(record.getManagerCode());
		warehouseTransfer.setRemark(record.getRemark());
		warehouseTransfer.setSerialNum(record.getSerialNum());
		warehouseTransfer.setToWarehouseId(record.getToWarehouseId());
		warehouseTransfer.setTransferOn(record.getTransferOn());
		// Each detail line is converted through InventoryDetailItem.create; when detail is null
		// the field is left unset.
		if (null != record.getDetail())
			warehouseTransfer.setDetail(CollectionUtils.convertList(record.getDetail(), new CollectionUtils.Converter<CommodityItem, InventoryDetailItem>() {
				@Override
				public InventoryDetailItem convert(int index, CommodityItem e) {
					return toInventoryItem(index, e);
				}

				public InventoryDetailItem toInventoryItem(int index, CommodityItem e) {
					return InventoryDetailItem.create(e);
				}
			}));
		Gson gson = new Gson();
		RequestParams para = new RequestParams();
		// The whole transfer is sent as one JSON string under the userStr form parameter.
		para.put("userStr", gson.toJson(warehouseTransfer));
		String ip = ApiUrls.getEntApiBaseUrl();
		String url = ip + "psi/inventory/addTransferRecord.do";
		SOSApplication.getInstance().getHttpClient().post(url, para, new ApiResponseHandler<JsonElement>() {

			@Override
			protected void onSuccess(ApiResponse<JsonElement> o, String message) {
				handleResponse((ApiResponse) o, message);
			}

			protected void handleResponse(final ApiResponse<JsonElement> response, final String message) {
				// showSaveResult touches views, toasts and finish, so the result is posted to the
				// UI thread whatever thread runs the callback.
				AddWarehouseTransferActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AddWarehouseTransferActivity.this.showSaveResult(response.isSuccess(), response.getDesc());
					}
				});
			}

			@Override
			protected void onFailure(int i, boolean b, final String msg) {
				AddWarehouseTransferActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failure is shown the same way as an unsuccessful response, passing the
						// callback message through.
						AddWarehouseTransferActivity.this.showSaveResult(false, msg);
					}
				});
			}


		});
	}


	private void showSaveResult(boolean success, String message) {
		hideLoading3();
		if (success) {
			showToast3(ResourceHelper.getString2(R.string.save_success));
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			// An empty server or failure message is replaced by a fallback resource string.
			showToast3(TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo) : message);
		}
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from screens launched by the form are passed straight to the fragment.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}
