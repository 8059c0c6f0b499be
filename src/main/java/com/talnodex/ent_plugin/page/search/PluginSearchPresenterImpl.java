/*
 * Runs paged plugin searches for the search screen and keeps the results gathered so far. search
 * starts over with a new keyword, refresh reloads page 1 of the current keyword, and loadMore
 * fetches the next page. Each request runs on the cached executor and posts its view updates to
 * the main thread. page, plugins and generation are shared by the callback threads and changed
 * only under the presenter's lock. A request records the generation when it starts, and loadMore
 * also records the page; its result is applied only if those are unchanged when it returns.
 */
package com.talnodex.ent_plugin.page.search;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PluginSearchPresenterImpl extends BasePresenter<PluginSearchContract.PluginSearchView> implements
        PluginSearchContract.PluginSearchPresenter {

    /**
     * Results of every page applied so far, in page order. The view is given copies taken under
     * the lock.
     */
    private final List<PluginInfo2> plugins;
    private final SearchDataSource dataSource;
    /**
     * Page size sent with each request. A reply with at least this many items means another page
     * may exist.
     */
    private final int pageSize = 20;
    /**
     * The next page loadMore will ask for. It is 1 once search starts, 2 after a search or refresh
     * result is applied, and one more after each applied load-more.
     */
    private int page;
    /**
     * Bumped by each successful refresh, so a load-more that began before it is dropped.
     */
    private int generation;
    private String keyword;

    public PluginSearchPresenterImpl(PluginSearchContract.PluginSearchView view, SearchDataSource dataSource) {
        attachView(view);

        this.dataSource = dataSource;
        plugins = new ArrayList<>();
    }

    @Override
    public void refresh() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final int requestGeneration;
                synchronized (PluginSearchPresenterImpl.this) {
                    // The generation is captured before the request, so a search made while this
                    // refresh runs can be detected in the callback.
                    requestGeneration = generation;
                }
                dataSource.searchPlugins(keyword, 1, pageSize, new DataCallback<List<PluginInfo2>>() {
                    @Override
                    public void onSuccess(List<PluginInfo2> list) {
                        synchronized (PluginSearchPresenterImpl.this) {
                            // A refresh overtaken by a new search is dropped.
                            final boolean current = requestGeneration == generation;
                            if (current) {
                                generation++;
                                // page becomes 2 because page 1 was just loaded, and the list is
                                // replaced rather than appended.
                                page = 2;
                                plugins.clear();
                                if (list != null) {
                                    plugins.addAll(list);
                                }
                            }
                            // A copy taken under the lock, so the main thread reads a list that
                            // later callbacks cannot change.
                            final List<PluginInfo2> snapshot = new ArrayList<>(plugins);

                            // A reply of 20 items keeps load-more enabled; a reply of 13 turns it
                            // off.
                            final boolean hasMore = CollectionUtils.size(list) >= pageSize;

                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The refresh indicator is stopped even for a dropped reply;
                                    // only a current reply changes the list.
                                    getView().showLoading2();
                                    if (current) {
                                        getView().showPlugins(snapshot);
                                        getView().setLoadMoreEnabled(hasMore);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int code, final String msg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showLoading2();

                                getView().showToast(msg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void search(String keyword) {
        // The keyword is stored for later refresh and loadMore calls. The page goes back to 1 and
        // old results are dropped, as is a load-more or refresh still running.
        final int requestGeneration;
        synchronized (this) {
            // Incrementing first means a search taking generation 5 to 6 makes any request holding
            // 5 be ignored when it returns.
            requestGeneration = ++generation;
            this.keyword = keyword;
            this.page = 1;
            plugins.clear();
        }

        getView().showLoading();

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.searchPlugins(keyword, 1, pageSize, new DataCallback<List<PluginInfo2>>() {
                    @Override
                    public void onSuccess(List<PluginInfo2> list) {
                        final boolean current;
                        final List<PluginInfo2> snapshot;
                        synchronized (PluginSearchPresenterImpl.this) {
                            // A search overtaken by a later search or refresh is dropped.
                            current = requestGeneration == generation;
                            if (current) {
                                // page goes from 1 to 2, so the first loadMore asks for the second
                                // page.
                                page++;
                                if (list != null) {
                                    plugins.addAll(list);
                                }
                            }
                            snapshot = new ArrayList<>(plugins);
                        }

                        final boolean hasMore = CollectionUtils.size(list) >= pageSize;

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();

                                if (current) {
                                    getView().showPlugins(snapshot);
                                    getView().setLoadMoreEnabled(hasMore);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String msg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();

                                getView().showToast(msg);
                                // A failed search shows the error layer, while refresh and
                                // load-more failures only show a toast.
                                getView().showError();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadMore() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final int requestPage;
                final int requestGeneration;
                synchronized (PluginSearchPresenterImpl.this) {
                    // Page and generation are read together under the lock, so the callback can
                    // check both against one consistent pair.
                    requestPage = page;
                    requestGeneration = generation;
                }
                dataSource.searchPlugins(keyword, requestPage, pageSize, new DataCallback<List<PluginInfo2>>() {
                    @Override
                    public void onSuccess(final List<PluginInfo2> list) {
                        synchronized (PluginSearchPresenterImpl.this) {
                            // A page overtaken by a refresh or another load-more is dropped.
                            final boolean current = requestGeneration == generation && requestPage == page;
                            if (current) {
                                page++;
                                if (list != null) {
                                    plugins.addAll(list);
                                }
                            }

                            final boolean hasMore = CollectionUtils.size(list) >= pageSize;

                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The footer is hidden for every reply, whether it is applied
                                    // or not.
                                    getView().hideLoadMore();
                                    if (current) {
                                        getView().setLoadMoreEnabled(hasMore);
                                        // Only the new page goes to the view, which appends it
                                        // after the rows it already shows.
                                        getView().appendPlugins(list);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int code, final String msg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoadMore();

                                getView().showToast(msg);
                            }
                        });
                    }
                });
            }
        });
    }
}
