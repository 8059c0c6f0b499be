/*
 * Loads and saves a customer list through AccountRepository for a screen that shows selected
 * customers. Both calls run the repository work on an io thread, show loading when subscribed, and
 * switch to the main thread before touching the view. There is no doFinally, so each success and
 * error branch hides the loading itself. A successful save also posts an EventBusObject with code
 * 1021 and closes the screen.
 */
package com.talnodex.account.presenter;

import com.talnodex.account.SelectedCustomerListView;
import com.talnodex.account.repository.AccountRepository;
import com.talnodex.customer.vip.base.DisposablePresenter;
import com.talnodex.messages.EventBusObject;
import com.talnodex.visit.entity.VisitCustomerItem2;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CustomerAccountPresenter extends DisposablePresenter<SelectedCustomerListView> {
    private final AccountRepository accountRepository = AccountRepository.create();

    public CustomerAccountPresenter(SelectedCustomerListView view) {
        super(view);
    }

    /**
     * Displays whatever list getCustomers emits. A failure in the data source arrives in the error
     * branch and is shown as the throwable's message.
     */
    public void loadCustomers() {
        accountRepository.getCustomers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        getView().showLoading3();
                    }
                })
                .subscribe(
                        new Consumer<List<VisitCustomerItem2>>() {
                            // Items reach showSelectedCustomers before loading is hidden.
                            // LocalCustomerDataSource's fromCallable emits at most once, so this
                            // runs once per load.
                            @Override
                            public void accept(List<VisitCustomerItem2> items) throws Exception {
                                getView().showSelectedCustomers(items);
                                getView().hideLoading();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                getView().showMessage(throwable.getMessage());
                                getView().hideLoading();
                            }
                        }
                );
    }

    /**
     * Persists the given list through saveCustomers. On failure the screen stays open with the
     * error message shown.
     */
    public void save(List<VisitCustomerItem2> data) {
        accountRepository.saveCustomers(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        getView().showLoading3();
                    }
                })
                .subscribe(
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                // On success the 1021 event is posted first, then loading is
                                // cleared, and the screen is left last.
                                EventBus.getDefault().post(new EventBusObject(1021));
                                getView().hideLoading();
                                getView().back();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                getView().showMessage(throwable.getMessage());
                                getView().hideLoading();
                            }
                        }
                );
    }
}
