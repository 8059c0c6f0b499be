/*
 * Loads and saves an Account through OrderSettingHttp for an OrderSummaryView. Each call shows
 * showLoading3 first and calls showEmpty when the request ends. Result messages go through the
 * toast helper, which falls back to the net_error text when the message is empty.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.Account;
import com.talnodex.commodity.order.callback.OrderSummaryView;
import com.talnodex.commodity.order.request.OrderSettingHttp;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;

import java.util.TimerTask;

public class OrderDetailPresenter2 extends BasePresenter<OrderSummaryView> {
    private final OrderSettingHttp orderRepository;

    public OrderDetailPresenter2(OrderSummaryView view) {
        attachView(view);
        orderRepository = new OrderSettingHttp();
    }

    public void loadDetail(final Activity activity) {
        getView().showLoading3();
        orderRepository.getOrderSettings(activity, new DataCallback<Account>() {
            @Override
            public void onSuccess(final Account entity) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showEmpty();
                        getView().showSummary(entity);
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Unlike the success path, showEmpty here is called straight on the callback's
                // thread, while showError sends the toast to the UI thread.
                getView().showEmpty();
                showError(activity, errMsg);
            }
        });
    }

    public void saveDetail(final Activity activity, Account account) {
        getView().showLoading3();
        orderRepository.saveOrderSettings(activity, account, new DataCallback() {
            @Override
            public void onSuccess(Object entity) {
                getView().showEmpty();
                // The success text reuses the showError toast helper, and the view's own showError
                // is then posted to the main thread.
                showError(activity, ResourceHelper.getString2(R.string.save_success));
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showError();
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                getView().showEmpty();
                showError(activity, errMsg);
            }
        });
    }


    /**
     * Shows a toast through the activity's UI thread, with TimerTask serving only as the Runnable.
     * A null or empty errInfo shows the net_error string instead.
     */
    private void showError(Activity activity, final String errInfo) {
        activity.runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(errInfo) ? ResourceHelper.getString2(R.string.net_error) : errInfo);
            }
        });
    }
}
