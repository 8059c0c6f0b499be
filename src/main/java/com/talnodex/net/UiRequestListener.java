/*
 * Supplies the default UI reactions for a BaseRequest: a progress dialog from start to end,
 * cancelling the HTTP request when that dialog is cancelled, and toasts for failures and server
 * messages. BaseRequest.execute passes the activity through setActivity before it posts the
 * request. The activity is held weakly, and the toast callbacks skip their work once it is gone.
 */
package com.talnodex.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.DialogHelper;
import com.talnodex.util.ToastUtil;
import com.loopj.android.http.RequestHandle;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UiRequestListener extends RequestListener {
	protected WeakReference<Activity> activityRef;
	private Dialog progressDialog;

	public UiRequestListener() {
	}

	public void setActivity(Activity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void onStart(final String url, JSONObject params, final RequestHandle handle, final boolean showLoading) {
		final Activity activity = activityRef.get();
		Logs.info("UINetRequestListener", "url=" + url);
		// Closes any dialog left over from an earlier start, so progressDialog tracks only one
		// dialog at a time.
		dismissDialog();
		// A finishing activity gets no dialog, and progressDialog is left as dismissDialog found
		// it.
		if (activity != null && !activity.isFinishing()) {
			progressDialog = DialogHelper.showWaitDialog(activity, showLoading);
			// Cancelling the dialog cancels the HTTP request through its handle.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cancelRequest(url, handle);
						}
					});
				}
			});
		}
	}

	/**
	 * Dialogを閉じる
	 */
	private void dismissDialog() {
		// Only a dialog that is showing is dismissed. An exception thrown by dismiss is logged and
		// does not propagate.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				Logs.error("UINetRequestListener", "closeDialog error=" + e.getMessage());
			}
		}
	}

	@Override
	public void cancelRequest(String url, RequestHandle handle) {
		// cancel(true) also interrupts the request if it is running; a handle that is already
		// cancelled is left alone.
		if (!handle.isCancelled()) {
			handle.cancel(true);
		}
	}

	@Override
	public void onResponse(ApiResponse<JsonElement> response,  String result) {

	}

	@Override
	public void onFailure(int statusCode, boolean isNetworkError, String msg) {
		if (activityRef != null) {
			Activity activity = activityRef.get();
			if (activity != null) {
				// A network error shows R.string.wangluolianjieshibai; every other failure,
				// including HTTP error statuses, shows R.string.qingqiuchaoshi.
				if (isNetworkError) {
					ToastUtil.showToastFromApp(activity,  ResourceHelper.getString(R.string.wangluolianjieshibai));
				} else {
					ToastUtil.showToastFromApp(activity,  ResourceHelper.getString(R.string.qingqiuchaoshi));
				}
			}
		}
	}

	@Override
	public void onProgressEnd(String msg) {
		dismissDialog();
	}

	@Override
	public void onErrorMessage(String result, String resultMsg) {
		if (activityRef != null) {
			Activity activity = activityRef.get();
			if (activity != null) {
				ToastUtil.showToastFromApp(activity, resultMsg);
			}
		}
	}

	@Override
	public void onSuccessMessage(String result, String resultMsg) {
		if (activityRef != null) {
			Activity activity = activityRef.get();
			if (activity != null) {
				ToastUtil.showToastFromApp(activity, resultMsg);
			}
		}
	}
}
