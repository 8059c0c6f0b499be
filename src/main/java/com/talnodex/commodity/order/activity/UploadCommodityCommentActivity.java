/*
 * A comment screen that also sends the comment to the server as an order remark. The start
 * overloads put the order id, send id, comment text and type in the intent. initData reads the two
 * ids back. Each submitComment passes the text to the parent and then to the presenter. When the
 * presenter calls finishView, save() runs; when it reports an error, a toast shows the message.
 */
package com.talnodex.commodity.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talnodex.commodity.order.presenter.OrderRemarkPresenter;
import com.talnodex.lib.common.utils.ToastUtils;

public class UploadCommodityCommentActivity extends AddCommodityCommentActivity implements OrderRemarkPresenter.RemarkView {
	/**
	 * Created when the field is initialized, before initData, so the ids it later sends are read
	 * only when submitting.
	 */
	private OrderRemarkPresenter presenter = new OrderRemarkPresenter(this);
	private String orderId;
	private String sendId;

	public static void start(Activity activity, String orderId, String sendId, String content, String technologyType, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, UploadCommodityCommentActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("send_id", sendId);
		intent.putExtra("comment", content);
		// The type is stored under the plain key "id".
		intent.putExtra("id", technologyType);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void start(Fragment fragment, String orderId, String sendId, String content, String technologyType, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), UploadCommodityCommentActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("send_id", sendId);
		intent.putExtra("comment", content);
		intent.putExtra("id", technologyType);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finishView() {
		// The parent's save runs only after the presenter reports that the remark was sent.
		save();
	}

	@Override
	public void showError(String msg) {
		ToastUtils.showToast(this, msg);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		super.useSubmitCallback = true;
		orderId = getIntent().getStringExtra("order_id");
		sendId = getIntent().getStringExtra("send_id");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.onBack();
	}

	@Override
	protected void submitComment(String comment, String id) {
		super.submitComment(comment, id);
		// Sends the ids read in initData, which are null if the starting intent lacked those
		// extras.
		presenter.submitRemark(orderId, sendId, id, comment);
	}
}
