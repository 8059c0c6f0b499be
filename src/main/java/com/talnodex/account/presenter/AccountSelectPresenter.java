/*
 * Holds the customers picked on a selection screen and turns that list into repository writes,
 * server calls and screen changes. The view changes the list through setCustomers, addCustomer and
 * removeCustomer, and each of these refreshes the selected count. submit, openBatchAccount and
 * openSelectedCustomers then read the same list. Repository work runs on background schedulers,
 * and results come back to the main thread before the view is touched. submit and
 * openSelectedCustomers save the list through AccountRepository before starting the next activity.
 */
package com.talnodex.account.presenter;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.ResourceHelper;
import com.talnodex.account.BatchOpenAccountActivity;
import com.talnodex.account.SelectCustomerView;
import com.talnodex.account.SelectedCustomerListActivity;
import com.talnodex.account.repository.AccountRepository;
import com.talnodex.customer.vip.base.DisposablePresenter;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.VisitCustomerItem2;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AccountSelectPresenter extends DisposablePresenter<SelectCustomerView> {
    /**
     * The working selection, which may hold null entries because the loops below skip them.
     * addCustomer replaces this reference with the list that distinctByKey returns, so code must
     * not keep a reference to an earlier list.
     */
    private List<VisitCustomerItem2> selectedCustomers = new ArrayList<>();
    /**
     * Built once per presenter. Each AccountRepository.create() makes a fresh HttpAccountService
     * and LocalCustomerDataSource.
     */
    private final AccountRepository accountRepository = AccountRepository.create();
    /**
     * Assigned a new instance on every openSelectedCustomers call.
     */
    private AccountRepository selectRepository;

    public AccountSelectPresenter(SelectCustomerView view) {
        super(view);
    }

    /**
     * An empty or null selection stops here with the weixuanzekehu_tip string. Otherwise andThen
     * subscribes to the save only after markNeedNotify completes. saveCustomers is called while
     * the chain is built, but LocalCustomerDataSource defers the write until subscription, so the
     * same objects are already flagged when they are saved. On success BatchOpenAccountActivity
     * opens; on error the throwable's message is shown.
     */
    public void submit() {
        if (CollectionUtils.isEmpty(selectedCustomers)) {
            getView().showMessage(ResourceHelper.getString(R.string.weixuanzekehu_tip));
            return;
        }

        markNeedNotify()
            .andThen(accountRepository.saveCustomers(selectedCustomers))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    new Action() {
                        @Override
                        public void run() throws Exception {
                            openBatchAccountPage();
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            getView().showMessage(throwable.getMessage());
                        }
                    }
            );
    }

    /**
     * Sets needNotify to true on each non-null selected item, in place, at subscription time.
     * Under submit's subscribeOn(io) this loop runs on an io thread.
     */
    private Completable markNeedNotify() {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                if (CollectionUtils.isEmpty(selectedCustomers)) {
                    return;
                }

                for(VisitCustomerItem2 customerItem : selectedCustomers) {
                    if (customerItem == null) continue;
                    customerItem.setNeedNotify(true);
                }
            }
        });
    }

    /**
     * Uses the same empty-selection guard as submit, then collects the selected codes and passes
     * them to the repository's batchForbidAccount. showLoading3 runs when the chain is subscribed.
     * doFinally hides loading after success, error or disposal, so each outcome clears the loading
     * state once. Success shows caozuochenggong, and failure shows the throwable's message.
     */
    public void openBatchAccount() {
        if (CollectionUtils.isEmpty(selectedCustomers)) {
            getView().showMessage(ResourceHelper.getString(R.string.weixuanzekehu_tip));
            return;
        }

        collectCustomerCodes()
            .flatMapCompletable(new Function<List<String>, CompletableSource>() {
                @Override
                public CompletableSource apply(List<String> codes) throws Exception {
                    return accountRepository.batchForbidAccount(codes);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable d) throws Exception {
                    getView().showLoading3();
                }
            })
            .doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    getView().hideLoading();
                }
            })
            .subscribe(
                    new Action() {
                        @Override
                        public void run() throws Exception {
                            getView().showMessage(ResourceHelper.getString(R.string.caozuochenggong));
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            getView().showMessage(throwable.getMessage());
                        }
                    }
            );
    }

    /**
     * Passes null to saveCustomers, and once that completes asks the view to open the customer
     * list. Errors are shown as the throwable's message.
     */
    public void resetAccounts() {
        accountRepository.saveCustomers(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                getView().openCustomerList();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                getView().showMessage(throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * Builds the code list when subscribed rather than when called, so it reflects the selection
     * at the moment the io thread runs. Null items are skipped, and an empty selection yields an
     * empty list. Example: items with codes "A" and "B" around a null entry give ["A", "B"].
     */
    private Observable<List<String>> collectCustomerCodes() {
        return Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                List<String> codes = new ArrayList<>();
                if (CollectionUtils.isEmpty(selectedCustomers)) {
                    return codes;
                }

                for(VisitCustomerItem2 customerItem : selectedCustomers) {
                    if (customerItem == null) continue;
                    codes.add(customerItem.getCode());
                }

                return codes;
            }
        });
    }

    private void openBatchAccountPage() {
        BatchOpenAccountActivity.start(getActivity2());
    }

    /**
     * Clears the existing list and then copies the items in. A null argument makes addAll throw
     * after the clear, which leaves the selection empty.
     */
    public void setCustomers(List<VisitCustomerItem2> newSelectedCustomers) {
        selectedCustomers.clear();
        selectedCustomers.addAll(newSelectedCustomers);

        getView().updateSelectedCount(CollectionUtils.size(selectedCustomers));
    }

    /**
     * Appends the item, then passes the list through CollectionUtils.distinctByKey keyed on
     * getCode and stores the returned list. The count shown is the size after that step.
     */
    public void addCustomer(VisitCustomerItem2 item) {
        selectedCustomers.add(item);
        selectedCustomers = CollectionUtils.distinctByKey(selectedCustomers, new CollectionUtils.KeyExtractor<VisitCustomerItem2, Object>() {
            @Override
            public Object getKey(VisitCustomerItem2 item) {
                return getCode(item);
            }

            // Reached only through getKey.
            public String getCode(VisitCustomerItem2 item) {
                return item.getCode();
            }
        });

        getView().updateSelectedCount(CollectionUtils.size(selectedCustomers));
    }

    /**
     * Saves the selection through a newly created repository on the computation scheduler.
     * SelectedCustomerListActivity starts once the save completes.
     */
    public void openSelectedCustomers() {
        selectRepository = AccountRepository.create();
        selectRepository.saveCustomers(selectedCustomers)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        SelectedCustomerListActivity.start(getActivity2());
                    }
                });
    }

    /**
     * Removes the first element that equals item. If none matches, the list is unchanged but the
     * count is still refreshed.
     */
    public void removeCustomer(VisitCustomerItem2 item) {
        selectedCustomers.remove(item);

        getView().updateSelectedCount(CollectionUtils.size(selectedCustomers));
    }

    /**
     * Only RESULT_OK posts an EventBusObject with code 1021 on the default EventBus. Other result
     * codes are ignored, and data is never read.
     */
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new EventBusObject(1021));
        }
    }
}
