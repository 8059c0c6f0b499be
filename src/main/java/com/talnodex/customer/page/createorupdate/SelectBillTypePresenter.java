/*
 * Loads the bill-type list from the CRM bill-period URL and hands it to a SelectBillTypeView, with
 * a loading indicator shown while the request runs. The request's Disposable is passed to
 * addDisposable from the DisposablePresenter base. The view given to the constructor is reached
 * through getView().
 */
package com.talnodex.customer.page.createorupdate;

import com.google.gson.reflect.TypeToken;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.BillType;
import com.talnodex.customer.vip.base.DisposablePresenter;
import com.talnodex.fromcrm.request.CrmRequest;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class SelectBillTypePresenter extends DisposablePresenter<SelectBillTypePresenter.SelectBillTypeView> {

    public SelectBillTypePresenter(SelectBillTypeView view) {
        super(view);
    }
    public void loadBillTypes() {
        // The fetch runs on the io scheduler, and observeOn moves results and errors to the main
        // thread before the view is touched. doOnSubscribe sits below subscribeOn, so showLoading3
        // runs on the thread that calls loadBillTypes.
        addDisposable(CrmRequest.fetch(ApiUrls.getCustomerBillPeriodUrl(),
                null,
                new TypeToken<List<BillType>>(){})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoading3();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BillType>>() {
                    @Override
                    public void accept(List<BillType> billTypes) throws Exception {
                        getView().hideLoading3();
                        getView().showBillTypes(billTypes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().hideLoading3();
                        getView().showError(throwable.getMessage());
                    }
                }));
    }

    /**
     * Callbacks driven by the presenter; showLoading3 and hideLoading3 bracket each load.
     */
    public interface SelectBillTypeView {
        void showError(String msg);
        void showBillTypes(List<BillType> billTypes);
        void showLoading3();
        void hideLoading3();
    }
}
