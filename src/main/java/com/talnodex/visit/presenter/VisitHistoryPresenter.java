/*
 * Pages through a customer's visit history logs, 50 per page. Each page is fetched from
 * VisitDataRepository on a cached thread pool, and the HistoryLogView is updated through
 * postToMainThread. pageIndex and historyLogs are shared by the load methods. loadFirstPage clears
 * both and appends page 1, loadNextPage resets pageIndex to 1 and replaces the list with the
 * fetched page, and reloadAfterError fetches the current pageIndex and appends it. After each
 * successful load, load-more is enabled only if the page held at least 50 entries.
 */
package com.talnodex.visit.presenter;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.Preconditions;
import com.talnodex.visit.contract.HistoryLogContract;
import com.talnodex.visit.schedule.VisitDataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :客户历史记录Presenter
 *
 */

public class VisitHistoryPresenter extends BasePresenter<HistoryLogContract.HistoryLogView> implements HistoryLogContract.HistoryLogPresenterView {

    private final VisitDataRepository visitRepository;
    private final String customerId;
    private final String customerName;
    /**
     * Sent as the page size with every request, and also the hasMore threshold: a page of exactly
     * 50 still enables load-more.
     */
    private final int PAGE_SIZE = 50;
    /**
     * The 1-based page to fetch next; it is incremented after each successful load.
     */
    private int pageIndex;
    /**
     * The accumulated logs handed to showHistory. Every update passes this same list instance.
     */
    private List<HistoryLog> historyLogs;

    public VisitHistoryPresenter(HistoryLogContract.HistoryLogView view, String targetId, String name) {
        // targetId is checked before the view is attached or any other field is set.
        Preconditions.checkNotNull(targetId);
        attachView(view);
        customerId = targetId;
        customerName = name;
        visitRepository = new VisitDataRepository();
        historyLogs = new ArrayList<>();
        pageIndex = 1;
    }

    @Override
    public void loadHistory() {
        // This only closes the screen; no request is started here.
        getView().close();
    }

    @Override
    public void loadFirstPage() {
        historyLogs.clear();
        pageIndex = 1;
        // The requested page is captured so that a late answer can be compared with the pageIndex
        // current at that time.
        final int requestPage = pageIndex;
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitRepository.loadHistoryLogs(customerId, requestPage, PAGE_SIZE, new DataCallback<List<HistoryLog>>() {
                    @Override
                    public void onSuccess(List<HistoryLog> logs) {
                        // For example, 50 logs give true and 49 give false.
                        boolean hasMore = CollectionUtils.size(logs) >= PAGE_SIZE;
                        postToMainThread(new Runnable() {//记得要在主线程中update状态
                            @Override
                            public void run() {
                                // If pageIndex changed after this request was made, for example
                                // because another load reset or advanced it, this answer is
                                // dropped.
                                if (pageIndex != requestPage) {
                                    return;
                                }
                                pageIndex++;
                                if (!CollectionUtils.isEmpty(logs)) {//不为空才添加
                                    historyLogs.addAll(logs);
                                }
                                getView().showHistory(historyLogs);
                                getView().setLoadMoreEnabled(hasMore);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String err) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure pageIndex and the list stay as they were, and only
                                // the message is shown.
                                getView().showMessage(err);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadNextPage() {
        pageIndex = 1;
        // Refresh is turned off while this load runs. Both outcomes turn it back on and call
        // stopRefresh.
        getView().setRefreshEnabled(false);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // pageIndex is read when the background task runs, not when loadNextPage was
                // called.
                visitRepository.loadHistoryLogs(customerId, pageIndex, PAGE_SIZE, new DataCallback<List<HistoryLog>>() {
                    @Override
                    public void onSuccess(List<HistoryLog> historyLogs) {
                        pageIndex++;
                        boolean hasMore = CollectionUtils.size(historyLogs) >= PAGE_SIZE;
                        if (!CollectionUtils.isEmpty(historyLogs)) {//不为空才添加
                            // The shared list is replaced only when the page is not empty, so an
                            // empty answer keeps the old entries on screen.
                            VisitHistoryPresenter.this.historyLogs.clear();
                            VisitHistoryPresenter.this.historyLogs.addAll(historyLogs);
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setLoadMoreEnabled(hasMore);
                                getView().setRefreshEnabled(true);
                                getView().stopRefresh();
                                getView().showHistory(VisitHistoryPresenter.this.historyLogs);
                            }
                        });

                    }

                    @Override
                    public void onFailure(int errCode, final String err) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setRefreshEnabled(true);
                                getView().stopRefresh();
                                getView().showMessage(err);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void reloadAfterError() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // This fetches whatever pageIndex holds now and appends the result, so it
                // continues after the last successful page.
                visitRepository.loadHistoryLogs(customerId, pageIndex, PAGE_SIZE, new DataCallback<List<HistoryLog>>() {
                    @Override
                    public void onSuccess(List<HistoryLog> logs) {
                        pageIndex++;
                        boolean hasMore = CollectionUtils.size(logs) >= PAGE_SIZE;
                        if (!CollectionUtils.isEmpty(logs)) {//不为空才添加
                            historyLogs.addAll(logs);
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setLoadMoreEnabled(hasMore);
                                getView().stopLoadMore();

                                getView().showHistory(historyLogs);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String err) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().stopLoadMore();
                                // On failure load-more stays enabled, so the same page can be
                                // asked for again.
                                getView().setLoadMoreEnabled(true);
                                getView().showMessage(err);
                            }
                        });
                    }
                });
            }
        });
    }
}
