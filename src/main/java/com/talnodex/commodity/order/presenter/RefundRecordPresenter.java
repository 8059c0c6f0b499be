/*
 * Presenter that fetches an order's refund records in one request and shows them on
 * OrderDetailView as an OrderSettlement. It asks for page 1 with a page size of 500, so at most
 * 500 records arrive and no further page is requested. Every kind of failure shows a toast posted
 * to the main thread.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.OrderSettlement;
import com.talnodex.commodity.order.callback.OrderDetailView;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.TimerTask;

public class RefundRecordPresenter extends BasePresenter<OrderDetailView> {
    public RefundRecordPresenter(OrderDetailView view) {
        attachView(view);
    }

    /**
     * The loading indicator is hidden in the response callback before the result is checked, so
     * every outcome clears it.
     */
    public void loadRefundRecords(final Activity activity, long orderId) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("orderId", orderId);
        builder.put("pageNo", 1);
        builder.put("pageSize", 500);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getRefundListUrl(), params, new ApiResponseHandler<OrderSettlement>() {
            @Override
            protected void onSuccess(ApiResponse<OrderSettlement> o, String rawJson) {
                handleResponse(o, rawJson);
            }

            protected void handleResponse(final ApiResponse<OrderSettlement> apiResponse, String rawJson) {
                getView().hideLoading3();
                final OrderSettlement orderSettlement = apiResponse.getConvertedData();
                // A failed response and a successful one with no converted data are handled the
                // same way: the network-error toast, not the server's description.
                if (!apiResponse.isSuccess() || orderSettlement == null) {
                    showError(activity, null);
                } else {
                    // The refund-records flag is set inside the posted task, in the same pass that
                    // gives the data to the view.
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            orderSettlement.setRefundRecords(true);
                            getView().showOrderDetail(apiResponse.getConvertedData());
                        }
                    });
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean offline, String errMsg) {
                getView().hideLoading3();
                showError(activity, errMsg);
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
