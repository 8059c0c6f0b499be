/*
 * Presenter that sends a return-receive confirmation for one order and warehouse, then tells
 * OrderSubmitView the outcome. The response is typed as a list of warehouse-out records, but only
 * its success flag is read. Errors are toasted on the activity's UI thread, with the network-error
 * string as fallback.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.commodity.order.callback.OrderSubmitView;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.TimerTask;

public class WarehouseItemsPresenter extends BasePresenter<OrderSubmitView> {

    public WarehouseItemsPresenter(OrderSubmitView view) {
        attachView(view);
    }

    /**
     * The barCode argument is sent as the warehouseId parameter, alongside orderId, to the
     * return-receive-confirm URL.
     */
    public void loadWarehouseItems(final Activity activity, String orderId, String barCode) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("orderId", orderId);
        builder.put("warehouseId", barCode);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getReturnReceiveConfirmUrl(), params, new ApiResponseHandler<List<OrderDeliveryInfo.WarehouseOut>>() {
            @Override
            protected void onSuccess(ApiResponse<List<OrderDeliveryInfo.WarehouseOut>> o, String rawJson) {
                handleResponse(o, rawJson);
            }

            protected void handleResponse(final ApiResponse<List<OrderDeliveryInfo.WarehouseOut>> apiResponse, String rawJson) {
                // showEmpty runs first in both outcomes, straight from the callback. A success
                // then posts the view's showError call, and a business failure toasts the server's
                // description.
                getView().showEmpty();
                if (apiResponse.isSuccess()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showError();
                        }
                    });
                } else {
                    showError(activity, apiResponse.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean offline, String errMsg) {
                // A transport failure resets the view the same way and toasts the network-error
                // string.
                getView().showEmpty();
                showError(activity, null);
            }
        });
    }


    private void showError(Activity activity, String message) {
        // runOnUiThread takes a Runnable, which TimerTask implements. The task is never scheduled
        // on a Timer.
        activity.runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.net_error) : message);
            }
        });
    }
}
