/*
 * Loads the items of one order for an OrderCommodityView. loadItems shows the loading state and
 * asks OrderItemHttp for a list of OperationLog entries. It then either hands the list to
 * showCommodities on the main thread or shows a network-error toast.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.OperationLog;
import com.talnodex.commodity.order.request.OrderItemHttp;
import com.talnodex.commodity.order.callback.OrderCommodityView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.ResourceHelper;

import java.util.List;
import java.util.TimerTask;

public class AccountListPresenter extends BasePresenter<OrderCommodityView> {
    private final OrderItemHttp repository;

    public AccountListPresenter(OrderCommodityView view) {
        super();
        attachView(view);
        repository = new OrderItemHttp();
    }

    public void loadItems(final Activity activity, long orderId) {
        getView().showLoading3();
        repository.getOrderItems(activity, orderId, new DataCallback<List<OperationLog>>() {
            @Override
            public void onSuccess(final List<OperationLog> response) {
                // Loading is hidden on the callback's own thread, while the list itself is
                // delivered through postToMainThread.
                getView().hideLoading3();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showCommodities(response);
                    }
                });
            }

            @Override
            public void onFailure(int code, final String msg) {
                getView().hideLoading3();
                // The server message is not passed on: a null text makes showToast fall back to
                // the net_error string.
                showToast(activity, null);
            }
        });
    }

    /**
     * Text that TextUtils.isEmpty reports as null or empty is replaced by the net_error resource
     * string, and the toast is posted through postToMainThread.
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
