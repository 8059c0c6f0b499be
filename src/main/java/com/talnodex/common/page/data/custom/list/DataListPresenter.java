/*
 * Loads the list page by page from a DataSource and keeps every page received so far in one list.
 * Each request runs on a cached thread pool. A success updates the list and the paging state in
 * the synchronized updateItems, and then the view calls are posted with postToMainThread.
 * loadFirstPage shows the loading dialog, refresh reloads the initial page behind the pull
 * gesture, and loadMore appends the next page; each then tells the view whether more pages remain.
 */
package com.talnodex.common.page.data.custom.list;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DataListPresenter extends BasePresenter<DataListContract.DataListView> implements DataListContract.ListPresenter {

    private int initialPage;
    private int pageSize;
    private DataSource dataSource;
    /**
     * The next page to request; it starts at initialPage and rises by one after each successful
     * load.
     */
    private int currentPage;
    /**
     * True when the last page came back full, meaning another page may exist.
     */
    private boolean hasMore;

    private final List<DataItem> items;

    public DataListPresenter(DataSource dataSource) {
        // Pages start at 1, with 30 items each.
        this(1, 30, dataSource);
    }

    public DataListPresenter(int initialPage, int pageSize, DataSource dataSource) {
        this.initialPage = initialPage;
        this.pageSize = pageSize;
        items = new ArrayList<>();
        this.dataSource = dataSource;
        resetPage();
    }

    @Override
    public void attachView(DataListContract.DataListView view) {
        super.attachView(view);
    }

    private void resetPage() {
        currentPage = initialPage;
    }

    public void loadFirstPage() {
        resetPage();
        // The reset comes before the request, so a first load always asks for initialPage and, on
        // success, clears the old items.
        getView().showLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                dataSource.loadPage(currentPage, pageSize, new DataCallback<List<DataItem>>() {
                    @Override
                    public void onSuccess(List<DataItem> data) {
                        updateItems(data, true);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().setLoadMoreEnabled(!hasMore);
                                // An empty result shows the empty state rather than data.
                                if (CollectionUtils.isEmpty(items)) {
                                    getView().showEmpty();
                                } else {
                                    getView().showData(items);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int errorCode, final String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showLoadError(errorCode, errorMsg);
                                // The fragment's showToast skips a null message, so a failure
                                // without one only shows the error state.
                                getView().showToast(errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void refresh() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Asks for initialPage directly and resets currentPage only on success, so a
                // failed refresh leaves paging where it was.
                dataSource.loadPage(initialPage, pageSize, new DataCallback<List<DataItem>>() {
                    @Override
                    public void onSuccess(List<DataItem> data) {
                        // After the reset and updateItems, currentPage is initialPage + 1, which
                        // is 2 with the defaults.
                        resetPage();
                        updateItems(data, true);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().stopRefresh();
                                getView().setLoadMoreEnabled(!hasMore);
                                // Unlike the first load, an empty refresh result shows an empty
                                // list rather than the empty state.
                                getView().showData(items);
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

    @Override
    public void loadMore() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                dataSource.loadPage(currentPage, pageSize, new DataCallback<List<DataItem>>() {
                    @Override
                    public void onSuccess(List<DataItem> data) {
                        // Appends without clearing. On failure currentPage is unchanged, so the
                        // next loadMore asks for the same page again.
                        updateItems(data, false);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showLoading2();
                                getView().setLoadMoreEnabled(!hasMore);
                                // The shared list is passed on; the adapter copies it into its own
                                // list, so later updates need another showData call to appear.
                                getView().showData(items);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showLoading2();
                                getView().showToast(errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Runs on whatever thread the data source calls back on, hence synchronized. With pageSize 30,
     * a page of 30 items sets hasMore true, while a page of 12 sets it false.
     */
    private synchronized void updateItems(List<DataItem> newItems, boolean clear) {
        currentPage++;
        if (clear) items.clear();
        if (newItems != null) items.addAll(newItems);
        hasMore = CollectionUtils.size(newItems) >= pageSize;
    }
}
