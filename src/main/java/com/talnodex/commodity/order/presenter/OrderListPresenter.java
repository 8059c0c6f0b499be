/*
 * Loads receivable bank accounts for an OrderDetailView. loadOrderList requests page 1 with a page
 * size of 1000 from the receivable account list URL. It hands the decoded BankAccount list to
 * showItemList on the main thread; on any failure it hides loading and shows a toast.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.order.callback.OrderDetailView;
import com.talnodex.commodity.entity.AccountGroup;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.ResourceHelper;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.TimerTask;

public class OrderListPresenter extends BasePresenter<OrderDetailView> {
    public OrderListPresenter(OrderDetailView view) {
        super();
        attachView(view);
    }

    public void loadOrderList(final Activity activity) {
        getView().showLoading3();
        final RequestBuilder builder = RequestBuilder.create();
        // Only page 1 of size 1000 is asked for, and no further pages are requested.
        builder.put("pageNo", 1);
        builder.put("pageSize", 1000);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getReceivableAccountListUrl(), params,
                new ApiResponseHandler<List<AccountGroup.BankAccount>>() {
                    @Override
                    protected void onSuccess(ApiResponse<List<AccountGroup.BankAccount>> o, String s) {
                        handleResponse((ApiResponse) o, s);
                    }

                    protected void handleResponse(final ApiResponse<List<AccountGroup.BankAccount>> response, String text) {
                        // Loading is hidden before the checks, so it is cleared on both the
                        // success and the error branch.
                        getView().hideLoading3();
                        // A null list is treated like a failed status, while an empty list still
                        // reaches showItemList.
                        if (!response.isSuccess() || response.getConvertedData() == null) {
                            showToast(activity, response.getDesc());
                            return;
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showItemList(response.getConvertedData());
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int errorNo, boolean isTimeout, String errMsg) {
                        getView().hideLoading3();
                        // A null text makes showToast use the net_error string instead of the
                        // transport message.
                        showToast(activity, null);
                    }
                });
    }

    /**
     * TextUtils.isEmpty decides the fallback: null or "" becomes net_error, and any other text is
     * shown as given.
     */
    private void showToast(final Activity activity, final String text) {
        postToMainThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity,
                        TextUtils.isEmpty(text) ? ResourceHelper.getString2(R.string.net_error) : text);
            }
        });
    }
}
