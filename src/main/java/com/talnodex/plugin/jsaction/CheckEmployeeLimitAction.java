/*
 * When the page calls it, this handler posts a request for the enterprise's employee quota. From
 * the asynchronous reply it either shows an error toast or, when few places remain, opens the
 * fragment's staff-limit dialog on the UI thread. The bridge callback returns null at once, so the
 * page gets no data from this handler; everything visible happens later in the HTTP response
 * handler.
 */
package com.talnodex.plugin.jsaction;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.enterprisemanager.model.EmployeeQuota;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.TimerTask;

import org.json.JSONObject;

public class CheckEmployeeLimitAction extends BaseJsHandler {
    public CheckEmployeeLimitAction(String apiStr, WebViewFragment fragment) {
        super(apiStr, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<Void>(false) {
            @Override
            protected JSONObject handle(Void request) {
                // No parameters are added to the builder before it is built.
                RequestParams params = RequestBuilder.create().buildParams();
                SOSApplication.getInstance().getHttpClient().post(fragment.getContext(), ApiUrls.getEmployeeCountUrl(), params, new
                        ApiResponseHandler() {
                    @Override
                    protected void onSuccess(Object response, String rawJson) {
                        // onSuccess only forwards the response; all quota checks live in
                        // handleResponse.
                        handleResponse((ApiResponse<EmployeeQuota>) response, rawJson);
                    }

                    protected void handleResponse(ApiResponse<EmployeeQuota> response, String rawJson) {
                        // A failed call or missing data shows the server's description, or the
                        // generic data error text when that description is empty.
                        if (!response.isSuccess() || response.getConvertedData() == null) {
                            showToast(fragment.getActivity(), response.getDesc());
                            return;
                        }
                        EmployeeQuota employeeQuota = response.getConvertedData();
                        final long currentNum = employeeQuota.getCurrentNum();
                        final long maxNum = employeeQuota.getEntMaxEmployeeNum();
                        // warn when fewer than 5 places are left (-1 means no limit)
                        Activity activity = fragment.getActivity();
                        // With maxNum 50 and currentNum 46, 4 places are left and the dialog
                        // shows; with currentNum 45, 5 are left and nothing happens. A null
                        // activity skips the dialog silently.
                        if (maxNum != -1 && maxNum - currentNum < 5 && activity != null) {
                            // runOnUiThread shows the dialog on the main thread, whichever thread
                            // delivers the response.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.showStaffLimitDialog(currentNum, maxNum);
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailure(int errType, boolean shortMsgValid, String shortMsg) {
                        // On transport failure the given short message is ignored and the generic
                        // data error text is always shown.
                        showToast(fragment.getActivity(), null);
                    }
                });


                return null;
            }
        };
    }

    /**
     * Shows the text as a toast on the UI thread and falls back to the data_error string resource
     * when the text is null or empty; it does nothing when the activity is null.
     */
    private void showToast(Activity activity, final String text) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(text) ? ResourceHelper.getString2(R.string
                        .data_error) : text);
            }
        });
    }
}
