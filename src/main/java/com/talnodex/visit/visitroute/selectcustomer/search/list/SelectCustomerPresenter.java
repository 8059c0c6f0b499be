/*
 * Drives the customer picker for a visit route. It pages customer summaries by keyword from the
 * customer repository and marks each record selected when its code is in the selected-code set. It
 * also keeps a parallel list of visit items and reports them to an optional listener as rows are
 * toggled. Repository calls run on the cached thread pool, and each result that touches the lists,
 * the page counter or the view is posted back to the main thread first. loadVisits merges the
 * stored route with the current picks, saves it and closes the screen, while syncSelected re-reads
 * the stored route to update the selected codes.
 */
package com.talnodex.visit.visitroute.selectcustomer.search.list;

import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.data.entity.CustomerPage;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.Preconditions;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.schedule.VisitDataRepository;
import com.talnodex.visit.visitroute.selectcustomer.SelectCustomerCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectCustomerPresenter extends BasePresenter<SelectCustomerContract.View2> {

    private final CustomerRepository customerDataSource;
    private final VisitDataRepository visitRepository;

    /**
     * Next page to request, counted from one. A first-page or refresh success leaves it at 2, and
     * each load-more success adds one.
     */
    private int pageIndex;
    /**
     * Sent with every request and also used as the hasMore threshold: a page returning at least
     * this many records, e.g. 100 of 100, keeps load-more enabled, while 37 disables it.
     */
    private int pageSize;
    /**
     * Visit items for the rows picked on this screen. toggleSelection adds and removes them, and
     * loadVisits merges them with the stored route.
     */
    private List<VisitCustomerItem2> selectedVisits;
    /**
     * Codes of the selected customers. markSelected reads this set to set each record's flag, so
     * pages loaded later still show earlier picks.
     */
    private Set<String> selectedCodes;
    /**
     * Keyword sent with every page request; it stays empty until search sets it.
     */
    private String keyword;
    /**
     * All records shown so far across pages; the same list instance is handed to the view on every
     * update.
     */
    private final List<CustomerRecord> customerRecords;
    /**
     * Ensures only one next-page request is in flight; it is reset on both success and failure.
     */
    private boolean loadingMore;

    /**
     * Optional receiver of selection changes; every call to it is guarded by a null check.
     */
    private SelectCustomerCallback listener;

    public SelectCustomerPresenter(SelectCustomerContract.View2 view) {
        attachView(view);
        customerDataSource = new CustomerRepository();
        visitRepository = new VisitDataRepository();
        pageIndex = 1;
        pageSize = 100;
        selectedVisits = new ArrayList<>();
        selectedCodes = new HashSet<>();
        keyword = "";
        customerRecords = new ArrayList<>();
        loadingMore = false;
    }

    public void setListener(SelectCustomerCallback listener) {
        this.listener = listener;
    }

    /**
     * Reads the stored route list, appends it to the current picks and keeps one item per code. It
     * then saves that list and finishes the activity once the save reports done; a save failure
     * only shows its message and leaves the screen open.
     */
    public void loadVisits() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitRepository.loadRouteList(new DataCallback<List<VisitCustomerItem2>>() {
                    @Override
                    public void onSuccess(final List<VisitCustomerItem2> data) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Current picks come first and the stored items after them, and
                                // the merged list keeps that order.
                                selectedVisits.addAll(data);
                                // deduplicate by code
                                selectedVisits = CollectionUtils.distinctBy(selectedVisits, new CollectionUtils.KeyExtractor<VisitCustomerItem2, String>() {
                                    @Override
                                    public String getKey(VisitCustomerItem2 visitCustomerItem2) {
                                        return visitCustomerItem2.getCode();
                                    }
                                });

                                // The save runs on a worker thread, so it gets its own copy
                                // instead of the field, which main-thread code may change while
                                // the save runs.
                                final List<VisitCustomerItem2> routes = new ArrayList<>(selectedVisits);
                                ThreadPools.getCachedExecutor().submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        visitRepository.saveRoutes(routes, new SimpleCallback() {
                                            @Override
                                            public void onDone() {
                                                postToMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getView().finishActivity();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(int errorCode, final String errorMsg) {
                                                postToMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getView().showToast(errorMsg);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String reason) {
                    }
                });
            }
        });
    }

    /**
     * Stores the keyword and restarts paging from page one.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        // do load
        loadFirstPage();
    }

    /**
     * Resets paging, shows the loading indicator and fetches page one for the current keyword. On
     * success the shown records are replaced, not appended. On failure the list is emptied and the
     * empty view shown.
     */
    private void loadFirstPage() {
        pageIndex = 1;
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerDataSource.loadCustomerSummary(pageIndex, pageSize, keyword, new DataCallback<CustomerPage>() {
                    @Override
                    public void onSuccess(final CustomerPage data) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing only after the response keeps the old rows on screen
                                // while the request runs.
                                customerRecords.clear();

                                // This request used page 1, so the next load-more asks for page 2.
                                pageIndex++;

                                List<CustomerRecord> records = data.getCustomerRecords();
                                if (!CollectionUtils.isEmpty(records)) {
                                    // Re-applies earlier picks, so a row chosen before a new
                                    // search still shows as selected.
                                    markSelected(records, selectedCodes);
                                    customerRecords.addAll(records);
                                }

                                boolean hasMore = false;
                                if (CollectionUtils.size(records) >= pageSize) {
                                    hasMore = true;
                                }

                                getView().hideLoading();
                                getView().showCustomers(customerRecords);
                                // Passes the total customer count reported with the page.
                                getView().onSelectedCountChanged(data.getCustomerCount());
                                getView().setLoadMoreEnabled(hasMore);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                customerRecords.clear(); // make no data

                                getView().hideLoading();
                                getView().showEmptyView();
                                getView().showToast(errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Pull-to-refresh form of the first-page load. It always asks for page 1, does not reset
     * pageIndex first and shows no loading indicator; it stops the refresh spinner instead. A
     * failure keeps the rows already shown.
     */
    public void refresh() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerDataSource.loadCustomerSummary(1, pageSize, keyword, new DataCallback<CustomerPage>() {
                    @Override
                    public void onSuccess(final CustomerPage data) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                customerRecords.clear();

                                // Page 1 has just been loaded, so the next load-more request is
                                // page 2.
                                pageIndex = 2;

                                List<CustomerRecord> records = data.getCustomerRecords();
                                if (!CollectionUtils.isEmpty(records)) {
                                    markSelected(records, selectedCodes);
                                    customerRecords.addAll(records);
                                }

                                boolean hasMore = false;
                                if (CollectionUtils.size(records) >= pageSize) {
                                    hasMore = true;
                                }

                                getView().stopRefresh();
                                getView().setLoadMoreEnabled(hasMore);
                                getView().showCustomers(customerRecords);
                                getView().onSelectedCountChanged(data.getCustomerCount());
                            }
                        });

                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().stopRefresh();
                                getView().showToast(errorMsg);
                            }
                        });
                    }
                });
            }
        });


    }

    /**
     * Fetches the page at pageIndex and appends it to the shown records; calls made while a
     * request is pending return at once. On failure pageIndex is left as it was, so the next call
     * asks for the same page again.
     */
    public void loadMore() {
        if (!loadingMore) {
            loadingMore = true;
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    customerDataSource.loadCustomerSummary(pageIndex, pageSize, keyword, new DataCallback<CustomerPage>() {
                        @Override
                        public void onSuccess(final CustomerPage data) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a successful page advances the counter: e.g. loading
                                    // page 3 makes the next request page 4.
                                    pageIndex++;

                                    List<CustomerRecord> records = data.getCustomerRecords();
                                    if (!CollectionUtils.isEmpty(records)) {
                                        markSelected(records, selectedCodes);
                                        customerRecords.addAll(records);
                                    }

                                    boolean hasMore = false;
                                    if (CollectionUtils.size(records) >= pageSize) {
                                        hasMore = true;
                                    }

                                    loadingMore = false;
                                    getView().stopLoadMore();
                                    getView().setLoadMoreEnabled(hasMore);
                                    getView().showCustomers(customerRecords);
                                    getView().onSelectedCountChanged(data.getCustomerCount());
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errorCode, final String errorMsg) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingMore = false;
                                    getView().stopLoadMore();
                                    getView().showToast(errorMsg);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Sets each record's flag to whether its code is in the given set, which also clears flags for
     * codes no longer selected.
     */
    private void markSelected(List<CustomerRecord> customerRecords, final Set<String> selectedCodes) {
        CollectionUtils.forEach(customerRecords, new CollectionUtils.ItemOperator<CustomerRecord>() {
            @Override
            public void operate(CustomerRecord customerRecord, int position) {
                customerRecord.setSelected(selectedCodes.contains(customerRecord.getCode()));
            }
        });
    }

    /**
     * Re-reads the stored route list. Only when its codes differ from selectedCodes does it
     * replace the set, re-mark every shown record, hand the full list to the listener and redraw;
     * equal sets cause no update.
     */
    public void syncSelected() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitRepository.loadRouteList(new DataCallback<List<VisitCustomerItem2>>() {
                    @Override
                    public void onSuccess(final List<VisitCustomerItem2> data) {
                        // The key set is built on the callback's thread, and only the comparison
                        // and the changes run on the main thread.
                        final Set<String> sourceKeys = CollectionUtils.toKeySet(data, new CollectionUtils.KeyExtractor<VisitCustomerItem2, String>() {
                            @Override
                            public String getKey(VisitCustomerItem2 visitCustomerItem2) {
                                return visitCustomerItem2.getCode();
                            }
                        });

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!CollectionUtils.isSameSet(sourceKeys, selectedCodes)) {
                                    selectedCodes.clear();
                                    selectedCodes.addAll(sourceKeys);

                                    markSelected(customerRecords, selectedCodes);

                                    if (listener != null) {
                                        listener.setCustomers(data);
                                    }

                                    getView().showCustomers(customerRecords);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String reason) {

                    }
                });
            }
        });
    }

    /**
     * Shows the clear button only for non-empty text, since TextUtils.isEmpty treats null as
     * empty; typing alone starts no search.
     */
    public void onKeywordChanged(String text) {
        if (TextUtils.isEmpty(text)) {
            getView().hideClearButton();
        } else {
            getView().showClearButton();
        }
    }

    /**
     * Flips the selection of the row at index and updates selectedCodes, selectedVisits and the
     * listener to match, then redraws the list.
     */
    public void toggleSelection(final int index) {
        // Checks index against the current record count before the lookup.
        Preconditions.checkElementIndex(index, CollectionUtils.size(customerRecords));

        CustomerRecord customerRecord = CollectionUtils.get(customerRecords, index);
        boolean newSelected = !customerRecord.isSelected();
        final String code = customerRecord.getCode();
        customerRecord.setSelected(newSelected);

        if (newSelected) {
            selectedCodes.add(code);

            // A new visit item is built from the record each time the row is selected.
            VisitCustomerItem2 selectVisit = new VisitCustomerItem2(customerRecord);
            selectedVisits.add(selectVisit);

            if (listener != null) {
                listener.addCustomer(selectVisit);
            }
        } else {
            selectedCodes.remove(code);

            // Deselecting looks for a visit item with the same code; if none is found, only the
            // code set and the row flag change.
            VisitCustomerItem2 selectVisit = CollectionUtils.find(selectedVisits, new CollectionUtils.Predicate<VisitCustomerItem2>() {
                @Override
                public boolean test(int index, VisitCustomerItem2 visitCustomerItem2) {
                    return code.equals(visitCustomerItem2.getCode());
                }
            });

            if (selectVisit != null) {
                selectedVisits.remove(selectVisit);
                if (listener != null) {
                    listener.removeCustomer(selectVisit);
                }
            }
        }

        getView().showCustomers(customerRecords);
    }

    /**
     * Resets the keyword used by later requests and clears the input field, without reloading the
     * list.
     */
    public void clearKeyword() {
        keyword = "";
        getView().clearKeyword();
    }

}
