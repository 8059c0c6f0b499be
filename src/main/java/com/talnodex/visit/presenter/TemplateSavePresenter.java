/*
 * Sends a schedule template's settings to the server and reports the result to the attached
 * VisitActionCallback view. submitReport shows the view's loading state, packs every setting into
 * a RequestBuilder and posts it to ApiUrls.getUpdateScheduleConfigUrl() through the application's
 * shared HTTP client. On both success and failure the loading state is hidden before anything else
 * happens. Every message goes through showError, which toasts on the UI thread. Only a successful
 * response also calls the view's onEdit. The view must be attached, which the constructor does,
 * before submitReport is called, since each callback reads getView().
 */
package com.talnodex.visit.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.callback.VisitActionCallback;
import com.talnodex.visit.entity.ReportFactorEntity;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class TemplateSavePresenter extends BasePresenter<VisitActionCallback> {

    public TemplateSavePresenter(VisitActionCallback view) {
        attachView(view);
    }

    public void submitReport(final Activity activity, int type, List<ReportFactorEntity> pressReportFactorEntityList,
                             List<String> showColumns, List<String> notNullColumns, String statement, boolean isAllowOtherCustomers,
                             boolean recordStartEndInfo, boolean recordReportStartLoc,
                             String locationRange) {
        // The loading state shown here is hidden in onFailure and in handleResponse, so every
        // completed request clears it.
        getView().showLoading3();

        RequestBuilder builder = RequestBuilder.create();
        try {
            builder.put("type", type);
            // Gson turns each list into a JSON string, which is parsed back into a JSONArray so
            // the builder receives a structured array rather than a quoted string.
            builder.put("reportFactors", new JSONArray(new Gson().toJson(pressReportFactorEntityList)));
            builder.put("showColumns", new JSONArray(new Gson().toJson(showColumns)));
            builder.put("notnullColumns", new JSONArray(new Gson().toJson(notNullColumns)));
            // The booleans go out as integers: allowOtherTemplate and recordReportStartLoc send 1
            // or 0, and recordStartEndInfo sends 2 or 0.
            builder.put("allowOtherTemplate", isAllowOtherCustomers ? 1 : 0);
            builder.put("recordStartEndInfo", recordStartEndInfo ? 2 : 0);
            builder.put("recordReportStartLoc", recordReportStartLoc ? 1 : 0);
            // locationRange arrives as text and is sent as an int, so it must hold a plain integer
            // such as "500".
            builder.put("locationRange", Integer.parseInt(locationRange));
            builder.put("statement", statement);
            builder.put("version", 1);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still built and posted with the
            // fields added before it.
            e.printStackTrace();
        }
        RequestParams params = builder.buildParams();

        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getUpdateScheduleConfigUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> o, String rawResponse) {
                handleResponse(o, rawResponse);
            }


            @Override
            protected void onFailure(int statusCode, boolean isRetry, String content) {
                getView().hideLoading3();
                // Passing null makes showError fall back to the generic net_error text.
                showError(activity,null);
            }

            protected void handleResponse(ApiResponse<JsonElement> entity, String rawResponse) {
                getView().hideLoading3();
                if (entity.isSuccess()) {
                    // The success text also goes through showError, which only toasts, and onEdit
                    // then runs on the UI thread.
                    TemplateSavePresenter.this.showError(activity, ResourceHelper.getString2(R.string.save_success));
                    activity.runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            getView().onEdit();
                        }
                    });

                } else {
                    TemplateSavePresenter.this.showError(activity, entity.getDesc());
                }
            }
        });
    }

    private void showError(Activity activity, final String msg) {
        // The toast is posted to the UI thread whichever thread calls this. A null or empty msg is
        // replaced by the net_error string.
        activity.runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showLongToast(activity, TextUtils.isEmpty(msg) ? ResourceHelper.getString2(R.string.net_error) : msg);
            }
        });
    }
}
