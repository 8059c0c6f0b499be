/*
 * Presenter for an order's delivery log. It loads the order's delivery records through
 * DeliveryInfoLoader and gives them to OrderLogView. It also deletes one warehouse-out record
 * through the application's HTTP client. Both flows show the loading indicator first and hide it
 * inside the callback, and view updates and toasts are posted to the main thread. Every message
 * goes through showError, a posted toast that falls back to the network-error string.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.commodity.order.callback.OrderLogView;
import com.talnodex.commodity.order.request.DeliveryInfoLoader;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.TimerTask;

public class DeliverGoodsPresenter extends BasePresenter<OrderLogView> {

    private final DeliveryInfoLoader orderModel;

    public DeliverGoodsPresenter(OrderLogView view) {
        attachView(view);
        this.orderModel = new DeliveryInfoLoader();
    }

    /**
     * Public entry point that only delegates to requestOrderDetail.
     */
    public void loadOrderDetail(Activity activity, String id) {
        requestOrderDetail(activity, id);
    }


    private void requestOrderDetail(final Activity activity, String id) {
        getView().showLoading3();
        orderModel.loadDeliveries(activity, id, new DataCallback<OrderDeliveryInfo>() {
            @Override
            public void onSuccess(final OrderDeliveryInfo data) {
                // hideLoading3 is called directly in the callback, before anything is posted. A
                // null result hides the indicator and shows nothing else.
                getView().hideLoading3();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            // The log is shown from a second post queued inside the first, so it
                            // runs on a later main-thread pass.
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showLog(data);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // The failure message is passed through unchanged; an empty one becomes the
                // network-error toast.
                getView().hideLoading3();
                showError(activity, errMsg);
            }
        });
    }

    /**
     * Posts the numeric id as warehouseOutId to the delete-out-order URL. Success toasts the
     * delete-success string and resets the view with showEmpty. A business failure toasts the
     * server's description, and a transport failure toasts the network-error string.
     */
    public void deleteWarehouseOut(final Activity activity, long id) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("warehouseOutId", id);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getDeleteCommodityOutOrderUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> o, String rawJson) {
                handleResponse(o, rawJson);
            }

            protected void handleResponse(ApiResponse<JsonElement> apiResponse, String rawJson) {
                getView().hideLoading3();
                if (apiResponse.isSuccess()) {
                    showError(activity, ResourceHelper.getString2(R.string.shanchuchenggong));
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showEmpty();
                        }
                    });
                } else {
                    showError(activity, apiResponse.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean offline, String errMsg) {
                getView().hideLoading3();
                showError(activity, null);
            }
        });
    }


    private void showError(Activity activity, String message) {
        // TimerTask implements Runnable, so it is accepted here as the posted task. It is not
        // scheduled on any Timer.
        postToMainThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.net_error) : message);
            }
        });
    }
}
