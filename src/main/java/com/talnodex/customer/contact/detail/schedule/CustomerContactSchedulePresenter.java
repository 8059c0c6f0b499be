/*
 * Pages a contact's schedules from CustomerRepository and gives them to a View2 as flat rows. Each
 * server page is a map from a day timestamp to that day's schedules. Every page received is kept
 * in rawPages, which is sorted by first key after each response and flattened by buildItems into
 * rows, with a header on the first schedule of each day. The first load and loadMore fetch from
 * loadMoreCursor, the smallest day key held, while refresh fetches from refreshCursor, the
 * largest. Network work runs on a cached thread pool, shared state is guarded by the rawPages
 * lock, and results are posted back to the main thread. setContact must come first, since every
 * request reads the contact's id.
 */
package com.talnodex.customer.contact.detail.schedule;

import com.google.gson.Gson;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.helper.CustomerDetailHelper;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.ScheduleListResult;
import com.talnodex.customer.data.entity.ScheduleListWrapper;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.log2.DebugLogger;
import com.talnodex.schedule.util.ScheduleTextHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerContactSchedulePresenter extends BasePresenter<CustomerContactScheduleContract.View2> implements CustomerContactScheduleContract.Presenter {
    /**
     * Every request reads its contact id from this field. It is null until setContact is called.
     */
    private CustomerContactDetail contact;
    /**
     * After resetPaging this is -1, so the first request passes -1. After a response it holds the
     * smallest first key across rawPages.
     */
    private long loadMoreCursor;
    private final CustomerRepository repository;

    /**
     * After a reset this is -1, and later it holds the largest first key. Only the first load and
     * refresh change it.
     */
    private long refreshCursor;
    /**
     * This list is also the lock for itself, both cursors and generation. It is created once in
     * the constructor and never reassigned.
     */
    private List<Map<Long, List<ScheduleEntity>>> rawPages;
    // Advanced by resetPaging; responses started under an older value are dropped.
    private int generation;

    /**
     * rawPages must exist before resetPaging runs, because resetPaging synchronizes on it. That
     * first reset also moves generation from 0 to 1.
     */
    public CustomerContactSchedulePresenter(CustomerContactScheduleContract.View2 view) {
        attachView(view);
        // The view receives this presenter before any load starts.
        view.setPresenter(this);
        repository = new CustomerRepository();
        rawPages = new ArrayList<>();
        this.resetPaging();
    }

    @Override
    public void setContact(CustomerContactDetail contact) {
        this.contact = contact;
        // Every new contact restarts paging from scratch.
        loadFirstPage();
    }

    private void loadFirstPage() {
        resetPaging();
        // The generation is captured after the reset, so this request matches only the generation
        // it created. Any later reset makes its response stale.
        final int gen = generation;
        getView().showLoading3();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread. Right after the reset loadMoreCursor is -1, so
                // the first call passes -1.
                repository.loadFollowRecord(loadMoreCursor, contact.getContactId(), new DataCallback<ScheduleListResult>() {
                    @Override
                    public void onSuccess(ScheduleListResult data) {
                        final List<ScheduleListWrapper> items;
                        // The lock is held while checking the generation and merging the data, so
                        // a concurrent reset cannot clear the list halfway through.
                        synchronized (rawPages) {
                            if (gen != generation) {
                                return;
                            }
                            CollectionUtils.addAll(CustomerContactSchedulePresenter.this.rawPages, data.getItems());
                            CustomerDetailHelper.sortByFirstKey(CustomerContactSchedulePresenter.this.rawPages);

                            // Both cursors are recomputed from all pages. With first keys 300, 200
                            // and 100, loadMore will next pass 100 and refresh will pass 300.
                            loadMoreCursor = CustomerDetailHelper.minFirstKey(rawPages);
                            refreshCursor = CustomerDetailHelper.maxFirstKey(rawPages);

                            // Only pages kept by filterNonEmpty reach buildItems. The rows are
                            // built inside the lock and handed out as a local list.
                            items = buildItems(CustomerDetailHelper.filterNonEmpty(rawPages));
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // Paging is turned on as soon as the first page answers, even when
                                // that page holds no rows.
                                getView().setLoadMoreEnabled(true);
                                if (CollectionUtils.isEmpty(items)) {
                                    // An empty result calls showLoading2, which the fragment shows
                                    // as its prompt state.
                                    getView().showLoading2();
                                }
                                else {
                                    getView().showSchedules(items);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMessage) {
                        // A failed first load hides loading and shows the no-content state and the
                        // server's message. rawPages stays empty, as the reset left it.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showNoContent();
                                getView().showMessage2(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * generation is advanced under the same lock as the clear, so any response carrying an older
     * value sees the mismatch and discards its data.
     */
    private void resetPaging() {
        synchronized (rawPages) {
            generation++;
            rawPages.clear();
            loadMoreCursor = -1L;
            refreshCursor = -1L;
        }
    }

    @Override
    public void refresh() {
        // Refresh does not reset anything. It adds the returned pages to those already held.
        final int gen = generation;
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // This calls loadFollowDetail with refreshCursor, while the first load and
                // loadMore call loadFollowRecord with loadMoreCursor.
                repository.loadFollowDetail(refreshCursor, contact.getContactId(), new DataCallback<ScheduleListResult>() {
                    @Override
                    public void onSuccess(ScheduleListResult data) {
                        // The whole response is written to the debug log as JSON.
                        DebugLogger.log(new Gson().toJson(data));

                        final List<ScheduleListWrapper> items;
                        synchronized (rawPages) {
                            if (gen != generation) {
                                // Only the pull indicator is stopped; the stale rows are dropped.
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().stopRefresh();
                                    }
                                });
                                return;
                            }
                            CollectionUtils.addAll(rawPages, data.getItems());
                            CustomerDetailHelper.sortByFirstKey(rawPages);

                            // Only refreshCursor changes here. loadMoreCursor keeps the value from
                            // the first load or the last loadMore.
                            refreshCursor = CustomerDetailHelper.maxFirstKey(rawPages);

                            items = buildItems(CustomerDetailHelper.filterNonEmpty(rawPages));
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().stopRefresh();
                                if (CollectionUtils.isEmpty(items)) {
                                    getView().showLoading2();
                                }
                                else {
                                    getView().showSchedules(items);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMessage) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().stopRefresh();
                                getView().showMessage2(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadMore() {
        final int gen = generation;
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // This passes the current loadMoreCursor, and when the response arrives only that
                // cursor is recomputed.
                repository.loadFollowRecord(loadMoreCursor, contact.getContactId(), new DataCallback<ScheduleListResult>() {
                    @Override
                    public void onSuccess(ScheduleListResult data) {
                    DebugLogger.log(new Gson().toJson(data));

                        final List<ScheduleListWrapper> items;
                        synchronized (rawPages) {
                            if (gen != generation) {
                                // The footer is reset so paging can run again; the stale rows are
                                // dropped.
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoadMore();
                                    }
                                });
                                return;
                            }
                            CollectionUtils.addAll(rawPages, data.getItems());
                            CustomerDetailHelper.sortByFirstKey(rawPages);

                            loadMoreCursor = CustomerDetailHelper.minFirstKey(rawPages);

                            items = buildItems(CustomerDetailHelper.filterNonEmpty(rawPages));
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The footer is hidden after every loadMore response, so the next
                                // load-more gesture is accepted.
                                getView().hideLoadMore();
                                if (CollectionUtils.isEmpty(items)) {
                                    getView().showLoading2();
                                }
                                else {
                                    getView().showSchedules(items);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMessage) {
                        // On failure the footer is hidden and the message shown, while the held
                        // pages and cursors stay unchanged.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoadMore();
                                getView().showMessage2(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void reload() {
        // This has the same effect as calling setContact again with the current contact: paging is
        // reset and the first page is fetched again.
        loadFirstPage();
    }

    // Flattens the day groups into rows; the first row of each day carries the header
    private List<ScheduleListWrapper> buildItems(List<Map<Long, List<ScheduleEntity>>> rawPages) {
        List<ScheduleListWrapper> items = new ArrayList<>();
        if (CollectionUtils.isEmpty(rawPages)) {
            return items;
        }

        for (Map<Long, List<ScheduleEntity>> page : rawPages) {
            if (CollectionUtils.isEmpty(page)) {
                continue;
            }

            // Only the first entry of each map is used, and any further entries in the same map
            // are ignored.
            Map.Entry<Long, List<ScheduleEntity>> entry = CollectionUtils.get(CollectionUtils.entries(page), 0);
            if (entry == null) {
                continue;
            }

            Long key = entry.getKey();
            // A null, zero or negative day key drops the whole page.
            if (key == null || key <= 0) {
                continue;
            }

            long timeStamp = key;
            List<ScheduleEntity> records = entry.getValue();
            if (CollectionUtils.isEmpty(records)) {
                continue;
            }

            // For a page {1700: [a, b]}, this adds a as a header row and b without a header, both
            // with timestamp 1700.
            for (int i = 0, size = records.size(); i < size; i++) {
                ScheduleEntity entity = records.get(i);
                // buildItems runs over all held pages on every response, so each entity passes
                // through updateReportStatus again each time the list is rebuilt.
                ScheduleTextHelper.updateReportStatus(entity);
                items.add(new ScheduleListWrapper(entity, timeStamp, i == 0));
            }
        }

        return items;
    }
}
