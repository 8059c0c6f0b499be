/*
 * Drives a paged, filterable plugin list for a PluginCenterContract.View2. It first fetches
 * industry code entries, then loads pages of plugins through CompositePluginApi using one shared
 * PluginFilter. Every network call runs on the cached thread pool, and every view update is posted
 * back to the main thread. In the reset, refresh and load-more paths, the plugins list also serves
 * as the lock around loadGeneration, pageIndex and the list itself, so a restart can invalidate a
 * load-more that is still in flight. Sort and industry selections change the filter in place and
 * then restart from page one.
 */
package com.talnodex.ent_plugin.page.manage_center;

import android.content.Intent;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.ResourceHelper;
import com.talnodex.ent_plugin.data.api.CompositePluginApi;
import com.talnodex.ent_plugin.data.entity.EntityItem;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.ent_plugin.data.entity.PluginFilter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ManageCenterPresenter extends BasePresenter<PluginCenterContract.View2> implements PluginCenterContract.Presenter {

    private final CompositePluginApi repository;

    /**
     * The single filter passed to every fetch. selectSortOption and selectIndustryOption change it
     * in place, so the next request picks up the new sort or industry.
     */
    private final PluginFilter filter;

    /**
     * Rows gathered across pages. This list is also the object that every synchronized block locks
     * on.
     */
    private final List<PluginInfo2> plugins;

    /**
     * Index order here is the order of the sort labels, and selectSortOption(id) indexes this array
     * directly. Index 1 is the initial selection.
     */
    private final PluginFilter.SortType[] sortOptions = new PluginFilter.SortType[]{
            PluginFilter.SortType.INSTALL,
            PluginFilter.SortType.MODIFY
    };
    /**
     * Built lazily by openHistory() and then cached, since sortOptions never changes.
     */
    private String[] sortLabels;
    /**
     * Industry entries shown as options. Index 0 stays the placeholder added in the constructor
     * with code "-1", and fetched entries are appended after it, so option index N maps to
     * tags.get(N).
     */
    private List<EntityItem> tags;

    /**
     * Next page to request, counting from 1. After a successful first page it becomes 2.
     */
    private int pageIndex;
    /**
     * Also the threshold for enabling load-more: a page holding at least this many rows means more
     * may follow. For example, 30 rows enables load-more and 12 disables it.
     */
    private int pageSize = 30;
    /**
     * Bumped under the plugins lock whenever the list restarts, so older load-more results are dropped.
     */
    private int loadGeneration;

    public ManageCenterPresenter(PluginCenterContract.View2 view) {
        attachView(view);
        repository = new CompositePluginApi(SOSApplication.getAppContext());
        plugins = new ArrayList<>();
        tags = new ArrayList<>();
        // Placeholder at index 0, which selectIndustryOption maps to a null industry code.
        tags.add(new EntityItem("-1", ResourceHelper.getString2(R.string.buxianhangye)));
        // Must match the selected index 1 that loadPlugins() passes to showSortOptions.
        filter = new PluginFilter(sortOptions[1]);
    }

    @Override
    public void handleResult(Intent intent) {
    }

    @Override
    public void loadPlugins() {
        // Sort labels can be shown right away. Industry options start with only the placeholder
        // and are shown again once openScope has fetched the rest.
        getView().showSortOptions(openHistory(), 1);
        getView().showIndustryOptions(openEnable(), 0);
        openScope();
    }

    /**
     * Fetches industry entries first and only then starts the plugin list through
     * openCustomSetting, so plugins are never requested before the industry options exist. On
     * failure the list is not loaded and the view shows its empty state.
     */
    private void openScope() {
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.fetchCodeEntries(new DataCallback<List<EntityItem>>() {
                    @Override
                    public void onSuccess(List<EntityItem> data) {
                        if (data != null) {
                            // Runs off the main thread. Each successful call appends after the
                            // existing entries, which keeps the placeholder at index 0.
                            tags.addAll(data);
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // Rebuilds the option names from tags, which now include the
                                // fetched entries, and resets the selection to the placeholder.
                                getView().showIndustryOptions(openEnable(), 0);
                                openCustomSetting();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(errMsg);
                                getView().showEmpty();
                            }
                        });
                    }
                });
            }
        });
    }

    // Reloads the list from the first page with the current filter.
    private void openCustomSetting() {
        // Bumping the generation makes any load-more still in flight drop its result instead of
        // appending to the restarted list.
        synchronized (plugins) {
            loadGeneration++;
            pageIndex = 1;
            plugins.clear();
        }
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // pageIndex is read when the task runs, which is after the reset above set it to
                // 1.
                repository.fetchItemsByType(pageIndex, pageSize, filter, new DataCallback<List<PluginInfo2>>() {
                    @Override
                    public void onSuccess(final List<PluginInfo2> data) {
                        // After the first page, the next loadMore asks for page 2.
                        pageIndex++;
                        // Replaces rather than appends, so the view receives only this first page.
                        plugins.clear();
                        if (data != null) {
                            plugins.addAll(data);
                        }
                        final boolean more = CollectionUtils.size(data) >= pageSize;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // The view receives the shared list itself, the same object later
                                // load-more pages are added to.
                                getView().showPlugins(plugins);
                                getView().setLoadMoreEnabled(more);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(errMsg);
                                getView().showEmpty();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Pull-to-refresh path. It re-requests page 1 without clearing the list and without the
     * loading dialog, so current rows stay visible until the new page replaces them. On failure
     * the rows stay and only a toast appears.
     */
    @Override
    public void refreshPlugins() {
        synchronized (plugins) {
            loadGeneration++;
        }
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.fetchItemsByType(1, pageSize, filter, new DataCallback<List<PluginInfo2>>() {
                    @Override
                    public void onSuccess(final List<PluginInfo2> data) {
                        synchronized (plugins) {
                            plugins.clear();
                            // Page 1 has just been stored, so the next load-more must ask for page
                            // 2.
                            pageIndex = 2;
                            if (data != null) {
                                plugins.addAll(data);
                            }
                        }
                        final boolean more = CollectionUtils.size(data) >= pageSize;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().stopRefreshing();
                                getView().showPlugins(plugins);
                                getView().setLoadMoreEnabled(more);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().stopRefreshing();
                                getView().showToast(errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Requests the page at pageIndex and appends it only if no restart happened in between.
     * Example: this call captures generation 3, the user then refreshes (generation 4), and the
     * old page arrives; since 3 != 4, pageIndex and the list stay untouched and the view only
     * hides the load-more indicator.
     */
    @Override
    public void loadMore() {
        final int generation;
        synchronized (plugins) {
            generation = loadGeneration;
        }
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // pageIndex is read on the worker thread. It advances only when a result is
                // accepted below.
                repository.fetchItemsByType(pageIndex, pageSize, filter, new DataCallback<List<PluginInfo2>>() {
                    @Override
                    public void onSuccess(final List<PluginInfo2> data) {
                        final boolean current;
                        synchronized (plugins) {
                            current = generation == loadGeneration;
                            if (current) {
                                pageIndex++;
                                if (data != null) {
                                    plugins.addAll(data);
                                }
                            }
                        }
                        final boolean more = CollectionUtils.size(data) >= pageSize;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hidden before the staleness check, so a dropped result still
                                // ends the indicator.
                                getView().hideLoadMore();
                                if (!current) {
                                    return;
                                }
                                // The view appends only the new page, while plugins already holds
                                // every page.
                                getView().appendPlugins(data);
                                getView().setLoadMoreEnabled(more);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoadMore();
                                getView().showToast(errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void selectSortOption(int id) {
        // id must index sortOptions (0 or 1). Any other value throws
        // ArrayIndexOutOfBoundsException before the filter changes.
        filter.setSort(sortOptions[id]);
        getView().setSortText(openHistory()[id]);

        openCustomSetting();
    }

    @Override
    public void selectIndustryOption(int id) {
        // Option 0 clears the industry filter. Any other id uses that tag's code; for example, id
        // 2 is the second fetched entry, because fetched entries start at index 1.
        filter.setIndustryCode(id == 0 ? null : tags.get(id).getCode());
        String tag = openEnable()[id];
        getView().setIndustryText(tag);
        // Passes null instead of the placeholder label when id is 0.
        getView().filterPlugins(id == 0 ? null : tag);
        openCustomSetting();
    }

    /**
     * Labels follow sortOptions order, so label i names sortOptions[i] and the id given to
     * selectSortOption indexes both arrays.
     */
    private String[] openHistory() {
        if (sortLabels != null) {
            return sortLabels;
        }
        sortLabels = new String[sortOptions.length];
        for (int i = 0, size = sortOptions.length; i < size; i++) {
            sortLabels[i] = sortOptions[i].getText();
        }

        return sortLabels;
    }

    /**
     * Rebuilt on every call, unlike the sort labels, because tags grows after the fetch. Name i
     * corresponds to tags.get(i).
     */
    private String[] openEnable() {
        String[] result = new String[tags.size()];

        for (int i = 0, size = tags.size(); i < size; i++) {
            result[i] = tags.get(i).getName();
        }

        return result;
    }
}
