/*
 * Keeps the list of customers chosen on the search screen and reports its size to the view after
 * every change. Both button actions copy that list and save it with VisitDataRepository.saveRoutes
 * on a cached thread pool. They then return to the main thread before calling the view:
 * openSelectedCustomerList or confirmSelection on success, and showToast with the error message on
 * failure.
 */
package com.talnodex.visit.visitroute.selectcustomer.search;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.schedule.VisitDataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访路线-拜访客户选择-搜索
 *
 */
public class SearchSelectCustomerPresenter extends BasePresenter<SearchSelectCustomerView.ViewCallback> {

    private final VisitDataRepository repository;
    /**
     * Owned by the presenter; callers' lists are copied into it and never kept by reference.
     */
    private final List<VisitCustomerItem2> selectedCustomers;

    public SearchSelectCustomerPresenter(SearchSelectCustomerView.ViewCallback callback) {
        attachView(callback);
        repository = new VisitDataRepository();

        selectedCustomers = new ArrayList<>();
    }

    /**
     * Replaces the contents rather than the reference, so later changes to the caller's list do
     * not leak in. Example: setting [A, B] reports 2, then addSelectedCustomer(C) reports 3, then
     * removeSelectedCustomer(A) reports 2.
     */
    public void setSelectedCustomers(List<VisitCustomerItem2> selectedCustomers) {
        this.selectedCustomers.clear();
        this.selectedCustomers.addAll(selectedCustomers);
        getView().updateSelectedCount(CollectionUtils.sizeOf(this.selectedCustomers));
    }

    /**
     * Duplicates are not filtered, so adding the same customer twice counts it twice.
     */
    public void addSelectedCustomer(VisitCustomerItem2 customerItem) {
        selectedCustomers.add(customerItem);
        getView().updateSelectedCount(CollectionUtils.sizeOf(this.selectedCustomers));
    }

    /**
     * Removes only the first element equal to the argument; if the customer is absent, the list is
     * unchanged but the count is still reported.
     */
    public void removeSelectedCustomer(VisitCustomerItem2 visitCustomerItem) {
        selectedCustomers.remove(visitCustomerItem);
        getView().updateSelectedCount(CollectionUtils.sizeOf(this.selectedCustomers));
    }

    public void onSelectedClicked() {
        // Copied on the calling thread so selection changes made while the save runs cannot alter
        // the list being written.
        final List<VisitCustomerItem2> snapshot = new ArrayList<>(selectedCustomers);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.saveRoutes(snapshot, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        // The view is only touched from the main thread, so both outcomes are
                        // posted there first.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().openSelectedCustomerList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String msg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(msg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Follows the same save-then-call flow as onSelectedClicked, so the screen only closes after
     * the save succeeds.
     */
    public void onConfirmClicked() {
        final List<VisitCustomerItem2> snapshot = new ArrayList<>(selectedCustomers);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.saveRoutes(snapshot, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().confirmSelection();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String msg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(msg);
                            }
                        });
                    }
                });
            }
        });
    }
}
