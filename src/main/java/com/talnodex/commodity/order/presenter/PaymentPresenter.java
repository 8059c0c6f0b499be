/*
 * Presenter for an order's payment receipt screen. It loads the settlement details through
 * OrderDetailQuery and shows them on OrderReceiveView. It also confirms receipt of a payment
 * through the application's HTTP client. Both flows hide the loading indicator from a posted task
 * in every outcome. Messages go through a toast that falls back to the network-error string.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.OrderSettlement;
import com.talnodex.commodity.order.callback.OrderReceiveView;
import com.talnodex.commodity.order.request.OrderDetailQuery;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.loopj.android.http.RequestParams;

public class PaymentPresenter extends BasePresenter<OrderReceiveView> {

    private final OrderDetailQuery paymentModel;

    public PaymentPresenter(OrderReceiveView view) {
        attachView(view);
        paymentModel = new OrderDetailQuery();
    }

    /**
     * The indicator is shown only when isInitFunds is true, but hideLoading runs on every outcome,
     * so a call without the flag still issues a hide. The settlement is passed to showReceive as
     * received, including null.
     */
    public void loadPaymentDetail(Activity activity, String id, boolean isInitFunds) {
        if (isInitFunds) {
            getView().showLoading();
        }

        paymentModel.loadOrderDetail(activity, id, new DataCallback<OrderSettlement>() {
            @Override
            public void onSuccess(final OrderSettlement data) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().showReceive(data);
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                postToMainThread(() -> {
                    getView().hideLoading();
                    showError(activity, errMsg);
                });
            }
        });
    }

    /**
     * Posts the id to the confirm-receipt URL. Success toasts the confirmation string and calls
     * showDone. A business failure toasts the server's description, and a transport failure toasts
     * the network-error string.
     */
    public void confirmPayment(final Activity activity, String id) {
        getView().showLoading();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("id", id);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getConfirmReceiptUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> o, String rawJson) {
                handleResponse(o, rawJson);
            }

            protected void handleResponse(final ApiResponse<JsonElement> apiResponse, String rawJson) {
                // Hiding the indicator is posted as its own task ahead of the outcome task, so
                // both branches hide it.
                postToMainThread(() -> {
                    getView().hideLoading();
                });
                if (apiResponse.isSuccess()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showError(activity, ResourceHelper.getString2(R.string.querenshoukuanchenggong));
                            getView().showDone();
                        }
                    });
                } else {
                    postToMainThread(() -> {
                        showError(activity, apiResponse.getDesc());
                    });
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean offline, String errMsg) {
                postToMainThread(() -> {
                    getView().hideLoading();
                    showError(activity, null);
                });
            }
        });
    }

    /**
     * Replaces a null or empty message with the network-error string. Every call in this class
     * comes from inside a postToMainThread task.
     */
    private void showError(Activity activity, String message) {
        ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.net_error) : message);
    }
}
