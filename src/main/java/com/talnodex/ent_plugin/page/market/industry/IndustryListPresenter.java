/*
 * Keeps a paged list of plugin items for one plugin code and feeds it to the industry view. Each
 * fetch is submitted to a cached thread pool, the data source answers through a callback, and
 * every view update is posted back to the main thread. loadPlugins fetches page 1 once and
 * afterwards replays the cached list, refresh replaces the list with a new page 1, and loadMore
 * appends the next page. All three share the item list, the page counter and the more-available
 * flag. refresh and loadMore guard these with the presenter's lock and a generation counter, so a
 * page that arrives after a newer refresh is dropped.
 */
package com.talnodex.ent_plugin.page.market.industry;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.ent_plugin.data.api.CompositePluginApi;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.ent_plugin.page.market.ItemFilter;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class IndustryListPresenter extends BasePresenter<IndustryContract.IndustryView> implements
        IndustryContract.IndustryPresenter{

    /**
     * Built in the constructor from the application context rather than the view, so it does not
     * depend on the view's lifetime.
     */
    private final CompositePluginApi dataSource;
    /**分页请求插件列表时使用的Code*/
    private final String pluginCode;
    /**
     * Accumulated items from every accepted page. loadPlugins hands this same list to the view,
     * while refresh hands over a copy.
     */
    private final List<PluginInfo2> items;
    /**
     * Next page to request, counting from 1. After page 1 succeeds it is 2, and each accepted
     * load-more adds one.
     */
    private int page;
    /**
     * Bumped by each successful refresh, so a load-more that began before it is dropped.
     */
    private int generation;
    /**
     * A page with at least this many items counts as full and enables load-more. For example, 20
     * items keep load-more on, and 19 turn it off.
     */
    private final int pageSize = 20;
    /** 是否已经加载过数据 */
    private boolean loaded;
    /** Whether the last page fetched was full, so more may follow. */
    private boolean moreAvailable;
    /**请求失败时的处理*/
    private final ItemFilter errorHandler;

    /**
     * The view is attached before anything else, so getView() works in callbacks. errorHandler may
     * be null, and every use checks for that.
     */
    public IndustryListPresenter(IndustryContract.IndustryView viewInterface, String pluginCode, ItemFilter errorHandler) {
        attachView(viewInterface);
        this.dataSource = new CompositePluginApi(SOSApplication.getAppContext());
        this.pluginCode = pluginCode;
        this.items = new ArrayList<>();
        this.errorHandler = errorHandler;
    }

    @Override public void loadPlugins() {
        // Once the first page has succeeded, no request is made, so navigating back to the view
        // does not refetch.
        if(loaded){//已经加载过数据
            getView().showPlugins(items);
            // Here hasMore comes from the last page fetched, not from the total list size.
            getView().setLoadMoreEnabled(moreAvailable);
        }else {
            // Page and list are reset on the calling thread before the task is submitted, so the
            // request always asks for page 1.
            page = 1;
            items.clear();
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override public void run() {
                    dataSource.fetchSubItems(pluginCode, page, pageSize, new DataCallback<List<PluginInfo2>>() {
                        @Override public void onSuccess(List<PluginInfo2> pluginInfo2s) {
                            // loaded is set only on success, so after a failure the next
                            // loadPlugins call tries the network again.
                            loaded = true;
                            page++;
                            if (pluginInfo2s != null) {
                                items.addAll(pluginInfo2s);
                            }
                            // The flag is computed from this page alone and kept in moreAvailable,
                            // so a later replay shows the same load-more state.
                            final boolean hasMoreItems = CollectionUtils.size(pluginInfo2s) >= pageSize;
                            moreAvailable = hasMoreItems;
                            postToMainThread(new Runnable() {
                                @Override public void run() {
                                    getView().showPlugins(items);
                                    getView().setLoadMoreEnabled(hasMoreItems);
                                }
                            });
                        }

                        @Override public void onFailure(final int code, final String errorMsg) {
                            postToMainThread(new Runnable() {
                                @Override public void run() {
                                    // The error is shown unless a handler exists and its accept
                                    // returns true for this code. With no handler the toast and
                                    // error state always appear.
                                    if(errorHandler != null ? !errorHandler.accept(code) : true) {
                                        getView().showToast(errorMsg);
                                        getView().showError();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Always fetches page 1, even if data is already loaded. The old list stays in place until the
     * new page arrives, so a failure leaves it unchanged.
     */
    @Override public void refresh() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override public void run() {
                dataSource.fetchSubItems(pluginCode, 1, pageSize, new DataCallback<List<PluginInfo2>>() {
                    @Override public void onSuccess(List<PluginInfo2> pluginInfo2s) {
                        // Holding the lock while the shared state is replaced keeps loadMore's
                        // read and check of page and generation consistent with this update.
                        synchronized (IndustryListPresenter.this) {
                            // Any load-more that read the old generation now fails its check when
                            // it returns, so its stale page is not appended after the new page 1.
                            generation++;
                            // Page 1 has just been loaded, so the next load-more must ask for page
                            // 2.
                            page = 2;
                            items.clear();
                            if (pluginInfo2s!=null) items.addAll(pluginInfo2s);
                            // The main thread gets a copy, so later changes to items on a worker
                            // thread do not alter the list the view is drawing.
                            final List<PluginInfo2> snapshot = new ArrayList<>(items);
                            final boolean hasMore = CollectionUtils.size(pluginInfo2s) >= pageSize;
                            moreAvailable = hasMore;
                            postToMainThread(new Runnable() {
                                @Override public void run() {
                                    getView().hideRefreshing();
                                    getView().showPlugins(snapshot);
                                    getView().setLoadMoreEnabled(hasMore);
                                }
                            });
                        }
                    }

                    // Items, page and flags are left alone. Unlike the first load, the toast is
                    // always shown and the handler's return value is ignored.
                    @Override public void onFailure(final int code, final String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                getView().hideRefreshing();
                                getView().showToast(errorMsg);
                                if (errorHandler != null) {
                                    errorHandler.accept(code);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override public void loadMore() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override public void run() {
                final int requestPage;
                final int requestGeneration;
                // Page and generation are read together under the lock, so the pair records which
                // list state this request was made for.
                synchronized (IndustryListPresenter.this) {
                    requestPage = page;
                    requestGeneration = generation;
                }
                dataSource.fetchSubItems(pluginCode, requestPage, pageSize, new DataCallback<List<PluginInfo2>>() {
                    @Override public void onSuccess(final List<PluginInfo2> pluginInfo2s) {
                        synchronized (IndustryListPresenter.this) {
                            // A page overtaken by a refresh or another load-more is dropped.
                            final boolean current = requestGeneration == generation && requestPage == page;
                            // Only a current response advances the page and appends. Example: two
                            // load-mores both read page 3, the first to return moves page to 4,
                            // and the second then fails the check and is discarded.
                            if (current) {
                                page++;
                                if (pluginInfo2s != null) items.addAll(pluginInfo2s);
                            }
                            final boolean hasMore = CollectionUtils.size(pluginInfo2s) >= pageSize;
                            if (current) moreAvailable = hasMore;
                            postToMainThread(new Runnable() {
                                @Override public void run() {
                                    // The load-more indicator is hidden even for a dropped page,
                                    // so the spinner does not stay on screen.
                                    getView().hideLoadMore();
                                    if (current) {
                                        // Only the new page is passed, as an append, not the whole
                                        // list.
                                        getView().appendPlugins(pluginInfo2s);
                                        getView().setLoadMoreEnabled(hasMore);
                                    }
                                }
                            });
                        }
                    }

                    // The page counter is not advanced on failure, so the next loadMore asks for
                    // the same page again.
                    @Override public void onFailure(final int code, final String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                getView().hideLoadMore();
                                getView().showToast(errorMsg);
                                if(errorHandler != null){
                                    errorHandler.accept(code);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
