/*
 * Sends an account id and an account name to the repository's changeAccountState call and, when
 * the call completes, hands the same account name back to the view to display. The request runs on
 * the IO scheduler with callbacks on the main thread. The loader shown on subscribe is hidden by
 * doFinally after either outcome.
 */
package com.talnodex.account.presenter;

import com.talnodex.account.AccountNameView;
import com.talnodex.account.repository.AccountRepository;
import com.talnodex.customer.vip.base.DisposablePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ResetPasswordPresenter extends DisposablePresenter<AccountNameView> {

    private AccountRepository repository;

    public ResetPasswordPresenter(AccountNameView view) {
        super(view);
        repository = AccountRepository.create();
    }

    /**
     * accountName is final because the success Action reads it later; the view receives the
     * caller's value, not anything returned by the call.
     */
    public void resetPassword(final String accountId, final String accountName) {
        addDisposable(
                repository.changeAccountState(accountId, accountName)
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
                                getView().showAccountName(accountName);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure the throwable's message is shown directly and the
                                // account name is not displayed.
                                getView().showMessage(throwable.getMessage());
                            }
                        })
        );
    }
}
