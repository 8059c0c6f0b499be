/*
 * Opens an account for a customer and submits verification codes, both through AccountRepository,
 * and reports the results to the view. The caller sets customerCode and phone beforehand, and
 * register reads them only when it builds its AccountOpenParam. The phone field decides the
 * set-phone flag, while the phoneNumber argument is what gets sent as the phone. Both requests
 * show a loader on subscribe and hide it in doFinally, running on the IO scheduler with callbacks
 * on the main thread.
 */
package com.talnodex.account.presenter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.account.AccountSubmitView;
import com.talnodex.account.entity.AccountOpenParam;
import com.talnodex.account.repository.AccountRepository;
import com.talnodex.customer.vip.base.DisposablePresenter;
import com.talnodex.mgm.jdy.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenter extends DisposablePresenter<AccountSubmitView> {

    private AccountRepository repository;

    /**
     * Both fields stay null until they are set; register reads them but never writes them.
     */
    private String customerCode;
    private String phone;

    public RegisterPresenter(AccountSubmitView view) {
        super(view);
        repository = AccountRepository.create();
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void register(String account, String password, String phoneNumber) {
        // A fresh parameter object is built on every call, so repeated calls to register never
        // share state.
        AccountOpenParam openParam = new AccountOpenParam();
        openParam.setAccount(account);
        openParam.setPassword(password);
        // The repeat password is filled from the same value, so the two can never differ in a
        // request sent from here.
        openParam.setRepeatPassword(password);
        openParam.setPhone(phoneNumber);
        openParam.setCustomerCode(customerCode);
        // For example, a phone field that is null or "" gives "0", and any other value such as
        // "123" gives "1"; the result depends on the field, not on phoneNumber.
        openParam.setIsSetPhone(TextUtils.isEmpty(phone) ? "0" : "1");
        addDisposable(
                repository.openAccount(openParam)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                getView().showLoading3();
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                getView().hideLoading();
                            }
                        })
                        .subscribe(new Action() {
                            @Override
                            public void run() throws Exception {
                                // The success callback receives no data; only completion is
                                // reported to the view.
                                getView().onOpenSuccess();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An error whose message is null or empty falls back to a fixed
                                // string resource, so the message shown is never blank.
                                getView().showMessage(TextUtils.isEmpty(throwable.getMessage()) ?
                                        ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo) :
                                        throwable.getMessage());
                            }
                        })
        );
    }

    public void verifyCode(String code, String verifyCode) {
        addDisposable(
                repository.updateAccountState(code, verifyCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                getView().showLoading3();
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                getView().hideLoading();
                            }
                        })
                        .subscribe(new Action() {
                            @Override
                            public void run() throws Exception {
                                getView().onOpenFailure();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors here show the raw message with no fallback text, unlike
                                // in register.
                                getView().showMessage(throwable.getMessage());
                            }
                        })
        );
    }
}
