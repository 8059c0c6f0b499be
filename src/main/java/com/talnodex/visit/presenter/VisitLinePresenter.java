/*
 * Holds the route customer list for a VisitRecordView. It loads the list from VisitDataRepository,
 * removes entries by code and saves a snapshot back. routeList is shared by the main thread and
 * background tasks, and every change to it is made while holding its lock. loadRoutes clears the
 * list at once and refills it on the main thread when data arrives. saveRoutes finishes the view
 * with a result on success and shows the error message on failure.
 */
package com.talnodex.visit.presenter;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.visit.contract.VisitRecordContract;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.schedule.VisitDataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :VisitLinePresenter
 *
 */

public class VisitLinePresenter extends BasePresenter<VisitRecordContract.VisitRecordView> implements VisitRecordContract.VisitRecordPresenterView {
    private final VisitDataRepository visitRepository;
    /**
     * Guarded by its own monitor. The field is not reassigned after construction, so every
     * synchronized block locks the same object.
     */
    private List<VisitCustomerItem2> routeList;

    public VisitLinePresenter(VisitRecordContract.VisitRecordView view) {
        attachView(view);
        visitRepository = new VisitDataRepository();
        routeList = new ArrayList<>();
    }

    @Override
    public void saveRoutes() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // A copy of routeList, taken under its lock when the background task runs, is saved.
                final List<VisitCustomerItem2> routes;
                synchronized (routeList) {
                    routes = new ArrayList<>(routeList);
                }
                // The repository gets the copy, so later edits to routeList do not change what is
                // saved.
                visitRepository.saveRoutes(routes, new SimpleCallback() {

                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().finishWithResult();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String err) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showMessage(err);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadRoutes() {
        // The list is cleared at once, so a save that runs before the answer arrives submits an
        // empty list.
        synchronized (routeList) {
            routeList.clear();
        }
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitRepository.loadRouteList(new DataCallback<List<VisitCustomerItem2>>() {
                    @Override
                    public void onSuccess(final List<VisitCustomerItem2> data) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (routeList) {
                                    routeList.clear();
                                    routeList.addAll(data);
                                }
                                // The view receives the live list, not a copy.
                                getView().showCustomers(routeList);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String err) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showMessage(err);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void removeRoute(VisitCustomerItem2 visitCustomerItem2) {
        // Matching uses StringUtils.equalsTrimmed on the codes, so the argument need not be the
        // same object as the stored entry.
        final String itemCode = visitCustomerItem2.getCode();
        VisitCustomerItem2 item = CollectionUtils.find(routeList, new CollectionUtils.Predicate<VisitCustomerItem2>() {
            @Override
            public boolean test(int i, VisitCustomerItem2 entry) {
                return StringUtils.equalsTrimmed(entry.getCode(), itemCode);
            }
        });
        synchronized (routeList) {
            routeList.remove(item);
        }
        // The view is told to remove the customer whether or not a stored entry matched.
        getView().removeCustomer(visitCustomerItem2);
    }
}
