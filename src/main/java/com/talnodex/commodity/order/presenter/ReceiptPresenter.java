/*
 * Loads the send and receive records of one order and records freight payments against them,
 * reporting to a ReceiptView. The presenter registers itself on the given Lifecycle and keeps its
 * RxJava subscriptions in a CompositeDisposable that is cleared on ON_DESTROY. loadReceipt fetches
 * the list on an io thread. When logistics is enabled in the order config, it also looks up
 * tracking data for records that have both an express number and a company code. payReceipt saves
 * a payment and then reloads the list. setView must be called before results arrive, since getView
 * only returns the stored field.
 */
package com.talnodex.commodity.order.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.commodity.order.request.SendReceiveApi;
import com.talnodex.commodity.order.entity.SendOrderInfo;
import com.talnodex.commodity.order.entity.SendOrderListResult;
import com.talnodex.commodity.order.entity.LogisticsInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.loopj.android.http.RequestParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.List;

public class ReceiptPresenter implements LifecycleObserver {
    /**
     * Payments above 100,000,000 are refused before any request; an amount exactly equal to it is
     * allowed.
     */
    private static final BigDecimal MAX_AMOUNT = new BigDecimal(100000000);
    private final SendReceiveApi repository;
    private final Lifecycle lifecycle;
    private ReceiptView view;
    private CompositeDisposable disposables;
    /**
     * Set by loadReceipt and reused by payReceipt, so loadReceipt must run first or payments carry
     * order id 0.
     */
    private long orderId;

    public ReceiptPresenter(Lifecycle lifecycle) {
        this.repository = new SendReceiveApi();
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
        disposables = new CompositeDisposable();
    }

    public void loadReceipt(long orderId) {
        this.orderId = orderId;
        // The map step runs on the io scheduler, so the blocking package lookup inside it stays
        // off the main thread.
        Disposable disposable = repository.getSendAndReceiveList(orderId).subscribeOn(Schedulers.io()).map(new Function<SendOrderListResult, SendOrderListResult>() {
            @Override
            public SendOrderListResult apply(SendOrderListResult data) throws Exception {
                boolean enabled = PurchaseSaleCache.getOrderConfig().isEnableLogistics();
                // With logistics disabled, the list passes through with no package data.
                if (!enabled) {
                    return data;
                }
                List<SendOrderInfo> orders = data.getList();
                // Keeps only records whose delivery info has both a non-empty express number and a
                // non-empty express company code.
                List<SendOrderInfo> results = CollectionUtils.filter(orders, (index, it) -> {
                    boolean hasPackage = false;
                    OrderDeliveryInfo.ExpressInfo info = it.getDeliveryInfo();
                    if (null != info) {
                        String packageNo = info.getExpressNo();
                        String brandCode = info.getExpressEntCode();
                        if (!TextUtils.isEmpty(packageNo) && !TextUtils.isEmpty(brandCode)) {
                            hasPackage = true;
                        }
                    }
                    return hasPackage;
                });
                if (CollectionUtils.isEmpty(results)) {
                    return data;
                }
                // Numbers and codes are joined in the same record order, e.g. two records give
                // "N1,N2" and "C1,C2", so the reply can be matched back by index.
                String packageSns = StringUtils.join(results, ",", it -> it.getDeliveryInfo().getExpressNo());
                String packageTypes = StringUtils.join(results, ",", it -> it.getDeliveryInfo().getExpressEntCode());
                attachPackageInfo(results, packageSns, packageTypes);
                // attachPackageInfo changes the filtered records in place, so data comes back with
                // package info on those entries.
                return data;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<SendOrderListResult>) orders -> {
            // An empty list shows the empty state; errors call both showNetworkError and showError
            // with the throwable message.
            if (CollectionUtils.isEmpty(orders.getList())) {
                getView().showEmpty();
            } else {
                getView().showReceipt(orders);
            }
        }, (Consumer<Throwable>) throwable -> {
            getView().showNetworkError();
            getView().showError(throwable.getMessage());
        });
        disposables.add(disposable);
    }

    public void payReceipt(long receiptId, BigDecimal amount) {
        // compareTo ignores scale, so 100000000.00 passes and 100000000.01 is refused; amount must
        // not be null.
        if (amount.compareTo(MAX_AMOUNT) > 0) {
            getView().showError(ResourceHelper.getString2(R.string.zuidajine1yi));
            return;
        }

        // The save runs first, and only when it completes is the list fetched again for the same
        // orderId. showLoading runs when the chain is subscribed, on the thread that calls
        // payReceipt.
        Disposable disposable = repository.saveReceiveFreight(orderId, receiptId, amount).subscribeOn(Schedulers.io()).andThen(
                (ObservableSource<SendOrderListResult>) observer -> repository.getSendAndReceiveList(orderId).subscribe(observer)
        ).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe((Consumer<Disposable>) subscription -> getView().showLoading()).subscribe((Consumer<SendOrderListResult>) orders -> {
            getView().hideLoading();
            getView().showReceipt(orders);
        }, (Consumer<Throwable>) throwable -> {
            getView().hideLoading();
            getView().showError(throwable.getMessage());
        });

        disposables.add(disposable);
    }

    /**
     * Runs a blocking HTTP request on the caller's thread. On a failed status, missing data or any
     * exception it returns quietly, leaving the records without package info.
     */
    private void attachPackageInfo(List<SendOrderInfo> results, String packageSns, String packageTypes) {
        try {
            RequestParams params = new RequestParams();
            params.add("packageSns", packageSns);
            params.add("packageTypes", packageTypes);
            params.add("entCode", UserInfo.getUserInfo().getEntCode());
            params.add("rcmUserCode", UserInfo.getUserInfo().getEmpCode());
            String update_url = "https://logistics.example/collie-logistics/batchQueryPackageInfo";
            HttpResult result = SOSApplication.getInstance().getSyncHttpClient().request(update_url, params,
                    new TypeToken<List<LogisticsInfo>>() {
                    });
            if (!result.isSuccess()) {
                return;
            }
            if (null == result.data || null == result.data.getConvertedData()) {
                return;
            }
            List<LogisticsInfo> packages = (List<LogisticsInfo>) result.data.getConvertedData();
            List<SendOrderInfo> temps = results;
            // Package info is matched by position, so it is attached only when the reply has
            // exactly one entry per record.
            if (packages.size() != temps.size()) {
                return;
            }
            for (int i = 0; i < packages.size(); i++) {
                LogisticsInfo info = packages.get(i);
                temps.get(i).setPackageInfo(info);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Returns null until setView is called.
     */
    public ReceiptView getView() {
        return view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onViewDestroy() {
        // clear disposes all active subscriptions but leaves the container usable for later adds.
        disposables.clear();
    }

    public void setView(ReceiptView view) {
        this.view = view;
    }

    /**
     * Result callbacks arrive on the main thread through observeOn, except showLoading, which runs
     * on the thread that calls payReceipt.
     */
    public interface ReceiptView {
        void showLoading();

        void showReceipt(SendOrderListResult orders);

        void hideLoading();

        void showError(String message);

        void showEmpty();

        void showNetworkError();
    }
}
