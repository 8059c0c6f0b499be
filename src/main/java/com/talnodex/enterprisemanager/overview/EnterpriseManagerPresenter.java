/*
 * Fetches the enterprise's employee quota for an attached `EnterpriseManagerView`.
 * `loadEnterpriseData` posts an empty parameter set to the user-limit endpoint. On a successful
 * reply that carries converted data it hands the `EmployeeQuota` to the view. Every other outcome
 * ends in a toast through `showError`. Both the view update and the toast are posted to the
 * activity's UI thread, because the HTTP callback may run elsewhere.
 */
package com.talnodex.enterprisemanager.overview;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.ResUtil;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.enterprisemanager.model.EmployeeQuota;
import com.talnodex.enterprisemanager.view.EnterpriseManagerView;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.TimerTask;

public class EnterpriseManagerPresenter extends BasePresenter<EnterpriseManagerView> {

    /**
     * The view is attached at construction, so `getView()` in the callbacks refers to this view.
     */
    public EnterpriseManagerPresenter(EnterpriseManagerView view) {
        attachView(view);
    }

    /**
     * The activity serves as the request context, the thread target for UI work and the toast
     * context.
     */
    public void loadEnterpriseData(final Activity activity) {
        final RequestParams requestParams = RequestBuilder.create().buildParams();
        SOSApplication
                .getInstance()
                .getHttpClient()
                .post(activity, ApiUrls.getUserLimitUrl(), requestParams, new ApiResponseHandler<EmployeeQuota>() {
                    @Override
                    protected void onSuccess(ApiResponse<EmployeeQuota> o, String msg) {
                        handleSuccess((ApiResponse) o, msg);
                    }

                    protected void handleSuccess(final ApiResponse<EmployeeQuota> d, String msg) {
                        // Success requires both the server's success flag and a non-null converted
                        // `EmployeeQuota`. Otherwise the server's description is shown instead.
                        if (d.isSuccess() && d.getConvertedData() != null) {
                            // `TimerTask` is used only as a `Runnable` here and is never scheduled
                            // on a timer.
                            activity.runOnUiThread(new TimerTask() {
                                @Override
                                public void run() {
                                    getView().showData((EmployeeQuota) d.getConvertedData());
                                }
                            });
                        } else {
                            showError(activity, d.getDesc());
                        }
                    }

                    @Override
                    protected void onFailure(int i, boolean b, String s) {
                        // A transport failure passes no message, so `showError` falls back to the
                        // generic data-error string.
                        showError(activity, null);
                    }
                });
    }

    /**
     * A null or empty `msg` is replaced by the localized `R.string.data_error` text, so the user
     * always sees some text.
     */
    private void showError(final Activity activity, final String msg){
        activity.runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(msg)?ResUtil.getString2(R.string.data_error):msg);
            }
        });
    }
}
