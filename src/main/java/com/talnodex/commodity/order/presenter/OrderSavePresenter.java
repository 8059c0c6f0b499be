/*
 * Posts an order id to the address from ApiUrls.getDeleteOrderUrl and reports the outcome to an
 * OrderLoadView. Every outcome calls hideLoading3 on the callback's thread. A server success
 * toasts save_success and then posts the view's showError. A server error toasts its desc, and a
 * network failure toasts net_error.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.order.callback.OrderLoadView;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.TimerTask;

public class OrderSavePresenter extends BasePresenter<OrderLoadView> {

    public OrderSavePresenter(OrderLoadView view) {
        attachView(view);
    }

    public void saveOrder(final Activity activity, String orderId) {
        getView().showLoading3();
        RequestBuilder builder = new RequestBuilder();
        builder.put("orderId", orderId);
        RequestParams param = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getDeleteOrderUrl(), param, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> o, String result) {
                // The raw cast lets the typed response reach handleResponse.
                handleResponse((ApiResponse) o, result);
            }

            protected void handleResponse(ApiResponse<JsonElement> response, String result) {
                getView().hideLoading3();
                // Only isSuccess is checked; the response data is not read.
                if (response.isSuccess()) {
                    showErrorToast(activity, ResourceHelper.getString2(R.string.save_success));
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showError();
                        }
                    });
                } else {
                    showErrorToast(activity, response.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isRequestCancelled, String errorMsg) {
                getView().hideLoading3();
                // Passing null makes the helper show net_error; statusCode and errorMsg are not
                // used.
                showErrorToast(activity, null);
            }
        });
    }

    /**
     * TimerTask serves only as the Runnable, and an empty errInfo falls back to net_error.
     */
    private void showErrorToast(final Activity activity, final String errInfo) {
        postToMainThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(errInfo) ? ResourceHelper.getString2(R.string.net_error) : errInfo);
            }
        });
    }


}
