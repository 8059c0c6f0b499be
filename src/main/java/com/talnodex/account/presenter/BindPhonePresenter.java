/*
 * Sends the phone stored by setPhone and a given password to the repository's resetPassword call,
 * then reports the outcome to the view. setPhone must be called before bindPhone, because the
 * phone field is read when the request is built. The request runs on the IO scheduler and its
 * callbacks run on the main thread. The loader shown on subscribe is hidden by doFinally whether
 * the call completes or fails.
 */
package com.talnodex.account.presenter;

import com.talnodex.account.PasswordResetView;
import com.talnodex.account.repository.AccountRepository;
import com.talnodex.customer.vip.base.DisposablePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BindPhonePresenter extends DisposablePresenter<PasswordResetView> {

    /**
     * Null until setPhone is called; bindPhone passes whatever value the field holds at that
     * moment.
     */
    private String phone;
    private AccountRepository repository;

    public BindPhonePresenter(PasswordResetView view) {
        super(view);
        repository = AccountRepository.create();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void bindPhone(String password) {
        addDisposable(
                repository.resetPassword(phone, password)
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
                                getView().onResetSuccess();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The throwable's message is shown as is, and Throwable.getMessage
                                // can be null; no fallback text is used here.
                                getView().showMessage(throwable.getMessage());
                            }
                        })
        );
    }
}
