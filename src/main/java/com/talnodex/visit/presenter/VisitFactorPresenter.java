/*
 * Requests visit factors from the server for a given type and hands them to the attached
 * VisitListCallback, with a loading indicator shown while the request runs. loadFactors posts the
 * form parameters, and the anonymous handler routes both outcomes: success delivers the factor
 * list on the UI thread, while a rejected or failed request hides loading and shows a toast
 * through showErrorToast.
 */
package com.talnodex.visit.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.entity.VisitTemplate;
import com.talnodex.visit.callback.VisitListCallback;
import com.loopj.android.http.RequestParams;

public class VisitFactorPresenter extends BasePresenter<VisitListCallback> {

    public VisitFactorPresenter(VisitListCallback view) {
        attachView(view);
    }

    /**
     * The sign argument is sent as the "type" form field; a view must already be attached, because
     * getView() is dereferenced before the request starts.
     */
    public void loadFactors(final Activity activity, int sign) {
        getView().showLoading3();

        RequestBuilder builder = RequestBuilder.create();
        builder.put("type", Integer.valueOf(sign));
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity,
                ApiUrls.getFactorsV2Url(),
                params,
                new ApiResponseHandler<VisitTemplate>() {
                    @Override
                    protected void onSuccess(ApiResponse<VisitTemplate> o, String jsonString) {
                        handleResponse((ApiResponse) o, jsonString);
                    }

                    protected void handleResponse(final ApiResponse<VisitTemplate> response, String result) {
                        getView().hideLoading3();
                        // Loading is hidden before either branch runs; a response whose isSuccess
                        // is false shows the server's description, or the generic network message
                        // when that description is empty.
                        if (response.isSuccess()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    getView().onVisitsLoaded(response.getConvertedData().getFactors());
                                }
                            });
                        } else {
                            showErrorToast(activity, response.getDesc());
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean flag, String error) {
                        getView().hideLoading3();
                        // A transport failure passes null, so showErrorToast substitutes the
                        // net_error string.
                        showErrorToast(activity, null);
                    }
                });
    }

    /**
     * Posts to the UI thread because it is called from HTTP callbacks; a null or empty msg, e.g.
     * "", is replaced by the net_error resource text.
     */
    private void showErrorToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity,
                        TextUtils.isEmpty(msg) ? ResourceHelper.getString(R.string.net_error) : msg);
            }
        });
    }

}
