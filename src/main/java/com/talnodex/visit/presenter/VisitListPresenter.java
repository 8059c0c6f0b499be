/*
 * Fetches the list of schedule types from the server and passes it to the attached
 * ScheduleListCallback, showing a loading state during the request and a toast when it fails.
 */
package com.talnodex.visit.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.callback.ScheduleListCallback;
import com.talnodex.visit.entity.ScheduleType;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.TimerTask;

public class VisitListPresenter extends BasePresenter<ScheduleListCallback> {

    public VisitListPresenter(ScheduleListCallback scheduleListCallback) {
		attachView(scheduleListCallback);
    }

    public void loadVisitList(final Activity activity) {

		// Shown before the request; both the success path and the failure path hide it again.
		getView().showLoading3();
	
		RequestParams params = RequestBuilder.create().buildParams();

		SOSApplication.getInstance().getHttpClient()
		.post(activity, ApiUrls.getScheduleTypeListUrl(), params, new ApiResponseHandler<List<ScheduleType>>() {
			@Override
			protected void onSuccess(ApiResponse<List<ScheduleType>> result, String desc) {
				// The raw cast only hands the typed response to handleResult, which reads the data
				// back as List<ScheduleType>.
				handleResult((ApiResponse) result, desc);
			}
	
			protected void handleResult(final ApiResponse<List<ScheduleType>> result, String desc) {
				getView().hideLoading3();
				if (result.isSuccess()) {
					postToMainThread(new Runnable() {
						@Override
						public void run() {
							// Only the list delivery is posted to the main thread; hideLoading3
							// above is called directly on the response handler's thread.
							getView().onScheduleLoaded(result.getConvertedData());
						}
					});
				} else {
					// A failed response and a transport failure both end in showError. The failure
					// path passes null, so the generic R.string.data_error text is shown.
					showError(activity, result.getDesc());
				}
			}

			@Override
			protected void onFailure(int statusCode, boolean isOffline, String msg) {
				getView().hideLoading3();
				showError(activity, null);
			}
		});
    }
	private void showError(final Activity activity, final String desc) {
		// TimerTask serves here only as a Runnable and is never scheduled on a Timer.
		activity.runOnUiThread(new TimerTask() {
			@Override
			public void run() {
				ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(desc) ? ResourceHelper.getString2(R.string.data_error) : desc);
			}
		});
	}
}
