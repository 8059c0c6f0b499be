/*
 * Loads the stored customer list for the view, saves the edited list back, and checks whether one
 * account code returns any contact stats. Each call runs on the IO scheduler, delivers callbacks
 * on the main thread and shows the loader on subscribe. The loader is hidden by hand in each
 * success and error consumer, because no doFinally is used. A successful save posts an EventBus
 * event with code 1021 before it closes the view.
 */
package com.talnodex.account.presenter;

import com.talnodex.account.AccountListView;
import com.talnodex.account.repository.AccountRepository;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerContactInfo;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.vip.base.DisposablePresenter;
import com.talnodex.lib.common.sync.ResultHolder;
import com.talnodex.messages.EventBusObject;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.VisitCustomerItem2;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CustomerNoticePresenter extends DisposablePresenter<AccountListView> {

    /**
     * Used by loadCustomers and save; checkAccountExists builds its own CustomerRepository
     * instead.
     */
    private final AccountRepository repository;

    public CustomerNoticePresenter(AccountListView view) {
        super(view);
        repository = AccountRepository.create();
    }

    public void loadCustomers() {
        addDisposable(repository.getCustomers()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        getView().showLoading3();
                                    }
                                })
                                .subscribe(new Consumer<List<VisitCustomerItem2>>() {
                                    @Override
                                    public void accept(List<VisitCustomerItem2> list) throws Exception {
                                        // The view receives the list before the loader is hidden;
                                        // an empty list is passed on as it is.
                                        getView().showCustomers(list);
                                        getView().hideLoading();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // The loader is hidden after the message as well, since no
                                        // doFinally would do it.
                                        getView().showMessage(throwable.getMessage());
                                        getView().hideLoading();
                                    }
                                })
        );
    }

    public void save(List<VisitCustomerItem2> list) {
        addDisposable(
                repository.saveCustomers(list)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                getView().showLoading3();
                            }
                        })
                        .subscribe(new Action() {
                                       @Override
                                       public void run() throws Exception {
                                           // The event is posted before finish is called. finish
                                           // runs only on success, so a failed save shows its
                                           // error and leaves the screen open for another try.
                                           EventBus.getDefault().post(new EventBusObject(1021));
                                           getView().hideLoading();
                                           getView().finish();
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                           getView().showMessage(throwable.getMessage());
                                           getView().hideLoading();
                                       }
                                   }
                        )
        );
    }

    public void checkAccountExists(final String account) {
        // fromCallable runs the lookup only on subscription, on the IO thread chosen below.
        addDisposable(Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The single account is wrapped in a one-element list because loadCustomerStats
                // takes a list.
                List<String> list = new ArrayList<>(1);
                list.add(account);
                final ResultHolder<Boolean> result = new ResultHolder<>();
                // The holder starts at false, which is the value call returns if onSuccess has not
                // set it.
                result.set(false);
                // 检测代码
                CustomerRepository customerRepository = new CustomerRepository();
                customerRepository.loadCustomerStats(list, new DataCallback<List<CustomerContactInfo>>() {
                    @Override
                    public void onSuccess(List<CustomerContactInfo> data) {
                        // True only when the stats list is non-empty; an empty list gives false.
                        result.set(!CollectionUtils.isEmpty(data));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        throw new RuntimeException(errorMsg);
                    }
                });
                // The value in the holder at this point becomes the single emitted Boolean; an
                // exception thrown from call goes to the error consumer instead.
                return result.get();
            }
        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        getView().showLoading3();
                                    }
                                })
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean exists) throws Exception {
                                        // The lookup result goes straight to setAccountEnabled,
                                        // which receives true when stats were found.
                                        getView().setAccountEnabled(exists);
                                        getView().hideLoading();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Any error thrown from call shows its message and clears
                                        // the loader, and the account-enabled state is left
                                        // unchanged.
                                        getView().showMessage(throwable.getMessage());
                                        getView().hideLoading();
                                    }
                                })
        );
    }
}
