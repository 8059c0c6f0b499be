/*
 * Loads pages of customers on a cached background executor and hands them to the DataSearchView on
 * the main thread. search resets paging to page 1, replaces the accumulated results and advances
 * generation. loadMore appends the next page, but drops any page whose request started before the
 * latest search. The results list is guarded by its own lock, and the view only ever receives
 * copies of it. selectResult passes the Customer behind a row to the listener, and refresh reruns
 * the last keyword.
 */
package com.talnodex.customer.contact.selectcustomer;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.contact.selectcustomer.datasearch.DataSearchContract;
import com.talnodex.customer.contact.selectcustomer.datasearch.DataSearchResult;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCustomerPresenter extends BasePresenter<DataSearchContract.DataSearchView>
        implements DataSearchContract.DataSearchPresenter {

    private final CustomerRepository dataSource;
    private final int type;
    private final List<DataSearchResult> results;
    /**
     * Next page to request. search sets it to 1 and each accepted response advances it, so after
     * the first page of a search arrives, the next loadMore asks for page 2.
     */
    private int page = 0;
    /**
     * A response holding at least 30 customers is taken to mean more pages may follow.
     */
    private final int pageSize = 30;
    private String keyword;
    private OnCustomerSelectedListener listener;
    /** Advanced by every search so that load-more results of an earlier search are dropped. */
    private volatile int generation = 0;

    public SelectCustomerPresenter(DataSearchContract.DataSearchView view, int type) {
        attachView(view);
        this.dataSource = new CustomerRepository();
        this.type = type;
        this.results = new ArrayList<>();
    }

    @Override
    public void search(String keyword) {
        page = 1;
        // The generation is advanced before the request is submitted, so a loadMore that is
        // already in flight finds a mismatch when its page arrives.
        generation++;
        this.keyword = keyword;
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // keyword and page are read when the task runs, not when it is submitted.
                dataSource.loadCustomerList(SelectCustomerPresenter.this.keyword, page, pageSize, type, new DataCallback<List<Customer>>() {
                    @Override
                    public void onSuccess(List<Customer> customers) {
                        final List<DataSearchResult> snapshot;
                        synchronized (results) {
                            // The page counter is advanced under the same lock as the list, so the
                            // counter always matches the pages the list holds.
                            page++;
                            results.clear();
                            if (!CollectionUtils.isEmpty(customers)) {
                                results.addAll(toResultItems(customers));
                            }
                            // The copy is taken under the lock, so the main thread renders a list
                            // that later pages cannot change while it draws.
                            snapshot = new ArrayList<>(results);
                        }
                        // For example, 30 customers give hasMore true and paging stays on; 29 give
                        // false and the footer's load-more is turned off.
                        final boolean hasMore = CollectionUtils.size(customers) >= pageSize;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty first page shows the empty state and leaves the
                                // load-more setting unchanged.
                                if (CollectionUtils.isEmpty(snapshot)) {
                                    getView().showEmpty();
                                } else {
                                    getView().showResults(snapshot);
                                    getView().setLoadMoreEnabled(hasMore);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadMore() {
        // The generation is captured at call time and compared under the lock when the page
        // arrives.
        final int requestGeneration = generation;
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.loadCustomerList(keyword, page, pageSize, type, new DataCallback<List<Customer>>() {
                    @Override
                    public void onSuccess(List<Customer> customers) {
                        final List<DataSearchResult> snapshot;
                        synchronized (results) {
                            // For example, a loadMore started at generation 3 followed by a search
                            // that moves it to 4 is discarded, and page and results are left
                            // untouched.
                            if (requestGeneration != generation) {
                                // A stale page still hides the footer, so it never stays loading.
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoadMore();
                                    }
                                });
                                return;
                            }
                            page++;
                            // Unlike search, this appends to the results already held.
                            if (!CollectionUtils.isEmpty(customers)) {
                                results.addAll(toResultItems(customers));
                            }
                            snapshot = new ArrayList<>(results);
                        }
                        final boolean hasMore = CollectionUtils.size(customers) >= pageSize;

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoadMore();
                                if (CollectionUtils.isEmpty(snapshot)) {
                                    getView().showEmpty();
                                } else {
                                    getView().showResults(snapshot);
                                    getView().setLoadMoreEnabled(hasMore);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The page counter is not advanced on failure, so the next
                                // loadMore requests the same page again.
                                getView().hideLoadMore();
                                getView().showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void selectResult(DataSearchResult result) {
        if (listener != null) {
            // The cast relies on raw holding a Customer, which is what toResultItems stores.
            listener.onCustomerSelected((Customer) result.getRaw());
        }
    }

    /**
     * Null customers are skipped. Each remaining customer becomes a row carrying its code and
     * name, and the customer itself is kept as raw.
     */
    private List<DataSearchResult> toResultItems(List<Customer> customers) {
        List<DataSearchResult> resultItems = new ArrayList<>();
        if (CollectionUtils.isEmpty(customers)) {
            return resultItems;
        }
        for (Customer customer : customers) {
            if (customer == null) {
                continue;
            }
            DataSearchResult result = new DataSearchResult();
            result.setCode(customer.getCode());
            result.setName(customer.getName());
            result.setRaw(customer);
            resultItems.add(result);
        }
        return resultItems;
    }

    public void setSelectListener(OnCustomerSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCustomerSelectedListener {
        void onCustomerSelected(Customer customer);
    }

    public void refresh() {
        // Reuses the last keyword, so the list reloads from page 1 with the same filter.
        search(keyword);
    }
}
