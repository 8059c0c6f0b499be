/*
 * Keeps the list of customers selected in list mode and drives the screen's navigation. Selection
 * calls replace, add to or remove from the list and push the new count to the view. The map-mode,
 * selected-list and confirm clicks each copy the list and save it through VisitDataRepository on a
 * cached executor thread. Once saved, they post to the main thread to open the next screen, or to
 * show the error message if the save failed.
 */
package com.talnodex.visit.visitroute.selectcustomer.listmode;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.messages.EventBusObject;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.schedule.VisitDataRepository;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SelectCustomerListModePresenter extends BasePresenter<SelectCustomerListContract.View2> implements SelectCustomerListContract.Presenter {
    private final VisitDataRepository dataRepository;

    /**
     * Only the view's callbacks change this list, and the add path replaces it with a new list.
     */
    private List<VisitCustomerItem2> selectedCustomers;

    public SelectCustomerListModePresenter(SelectCustomerListContract.View2 view) {
        // The view is attached before anything else, so every later getView call has a target.
        attachView(view);
        dataRepository = new VisitDataRepository();
        selectedCustomers = new ArrayList<>();
    }

    @Override
    public void cancel() {
        // Saves nothing. It only closes the screen.
        getView().closeView();
    }

    @Override
    public void onMapModeClick() {
        // The copy is taken on the calling thread, so selection changes made while the save runs
        // do not touch the list the background task holds.
        final List<VisitCustomerItem2> snapshot = new ArrayList<>(selectedCustomers);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Runs on an executor thread. The save callback can therefore arrive off the main
                // thread.
                dataRepository.saveRoutes(snapshot, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        // View calls are posted with postToMainThread, because they touch UI
                        // widgets.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().openMapMode();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure, the screen stays open and only the repository's
                                // message is shown.
                                getView().showToast(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onSelectedClick() {
        // Same save-then-navigate flow as the map-mode click, but it opens the selected-customer
        // list.
        final List<VisitCustomerItem2> snapshot = new ArrayList<>(selectedCustomers);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataRepository.saveRoutes(snapshot, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().openSelectedList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onConfirmClick() {
        // Same save flow again. On success, the view opens the new-route screen or returns to its
        // caller.
        final List<VisitCustomerItem2> snapshot = new ArrayList<>(selectedCustomers);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataRepository.saveRoutes(snapshot, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().openNewVisitLine();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void setCustomers(List<VisitCustomerItem2> customers) {
        // Replaces the contents in place rather than swapping the list. A null argument makes
        // addAll throw.
        selectedCustomers.clear();
        selectedCustomers.addAll(customers);

        getView().updateSelectedCount(CollectionUtils.size(selectedCustomers));
    }

    @Override
    public void addCustomer(VisitCustomerItem2 customer) {
        // The customer is appended first and deduplicated after, so the count below reflects the
        // list once duplicates are dropped.
        selectedCustomers.add(customer);
        // drop duplicates by customer code
        selectedCustomers = CollectionUtils.distinctByKey(selectedCustomers, new CollectionUtils.KeyExtractor<VisitCustomerItem2, String>() {
            @Override
            public String getKey(VisitCustomerItem2 item) {
                return item.getCode();
            }
        });
        // The count is reported after the list has been replaced by the deduplicated one.
        getView().updateSelectedCount(CollectionUtils.size(selectedCustomers));
    }

    @Override
    public void removeCustomer(VisitCustomerItem2 customer) {
        // List.remove uses equals and removes only the first match. If nothing matches, the list
        // stays the same, but the count is still pushed.
        selectedCustomers.remove(customer);

        getView().updateSelectedCount(CollectionUtils.size(selectedCustomers));
    }

    @Override
    public void handleResult(int resultCode, Intent data) {
        // Only RESULT_OK from the selected-list screen posts this event on the default EventBus.
        // Any other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new EventBusObject(1021));
        }
    }
}
