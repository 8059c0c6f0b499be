/*
 * Fetches the OperationLog2 list of one order through OrderItemListLoader and hands it to the
 * view's showStockList. Both outcomes call hideLoading3 first. A failure shows the error text, or
 * net_error when that text is empty.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.OperationLog2;
import com.talnodex.commodity.order.callback.OrderStockView;
import com.talnodex.commodity.order.request.OrderItemListLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;

import java.util.List;
import java.util.TimerTask;

public class OrderFeeListPresenter extends BasePresenter<OrderStockView> {
    private final OrderItemListLoader feeListRepository;

    public OrderFeeListPresenter(OrderStockView view) {
        attachView(view);
        feeListRepository = new OrderItemListLoader();
    }

    public void loadItems(final Activity activity, String orderId) {
        getView().showLoading3();
        feeListRepository.getOrderItemList(activity, orderId, new DataCallback<List<OperationLog2>>() {
            @Override
            public void onSuccess(final List<OperationLog2> entity) {
                // hideLoading3 runs on the callback's thread, while the list itself is passed to
                // the view on the main thread, unchanged.
                getView().hideLoading3();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showStockList(entity);
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                getView().hideLoading3();
                // The error code is not used; only errMsg reaches the toast.
                showErrorToast(activity, errMsg);
            }
        });
    }

    /**
     * Posts the toast through the presenter's postToMainThread, with a TimerTask used only as the
     * Runnable.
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
