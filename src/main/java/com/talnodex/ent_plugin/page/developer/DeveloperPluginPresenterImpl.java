/*
 * Loads a developer's plugins page by page from CompositePluginApi on a background pool and
 * reports the results to the view on the main thread through postToMainThread. plugins holds the
 * rows loaded so far, and page is the next page to request; loadData and refreshData restart from
 * page 1, and loadMore requests the current page. Each successful refresh bumps generation.
 * loadMore keeps its result only when generation and page both match the values it started with,
 * so a stale page is never appended after a refresh or a parallel load-more. onPluginClick decides
 * between the install page and the no-permission dialog.
 */
package com.talnodex.ent_plugin.page.developer;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.data.UserInfo;
import com.talnodex.ent_plugin.data.api.CompositePluginApi;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DeveloperPluginPresenterImpl extends BasePresenter<DeveloperPluginContract.DeveloperPluginView> implements DeveloperPluginContract.DeveloperPluginPresenter {

    /**
     * Load-more is enabled only when a fetch returns at least pageSize items; a shorter page ends
     * paging.
     */
    private final int pageSize = 20;

    private final CompositePluginApi dataSource;
    private final String developerCode;

    private List<PluginInfo2> plugins;
    private int page = 1; // 分页第几页
    /**
     * Bumped by each successful refresh, so a load-more that began before it is dropped.
     */
    private int generation;

    DeveloperPluginPresenterImpl(DeveloperPluginContract.DeveloperPluginView view, String developerCode) {
        super();
        attachView(view);

        dataSource = new CompositePluginApi(SOSApplication.getAppContext());
        this.developerCode = developerCode;

        plugins = new ArrayList<>();
    }

    @Override
    public void loadData() {
        // Resets to the first page and drops earlier rows before fetching. Unlike refreshData, it
        // shows the loading dialog and, on failure, the empty state.
        page = 1;
        plugins.clear();

        getView().showLoading();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dataSource.fetchTemplates(developerCode, page, pageSize, new DataCallback<List<PluginInfo2>>() {

                    @Override
                    public void onSuccess(List<PluginInfo2> pluginInfo2List) {
                        // After the first page, page becomes 2, which is the next page loadMore
                        // asks for.
                        page++;

                        if (null != pluginInfo2List) {
                            plugins.addAll(pluginInfo2List);
                        }
                        // For example, 20 returned items enable load-more, and 12 disable it.
                        final boolean enableLoadMore = CollectionUtils.size(pluginInfo2List) >= pageSize;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showPlugins(plugins);
                                getView().setLoadMoreEnabled(enableLoadMore);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(errorMsg);
                                getView().showEmpty();
                            }
                        });
                    }
                });
            }
        };
        ThreadPools.getCachedExecutor().submit(runnable);
    }

    @Override
    public void refreshData() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Always requests page 1; the current rows stay on screen until the response
                // arrives, and a failure leaves them in place.
                dataSource.fetchTemplates(developerCode, 1, pageSize, new DataCallback<List<PluginInfo2>>() {

                    @Override
                    public void onSuccess(List<PluginInfo2> pluginInfos) {
                        synchronized (DeveloperPluginPresenterImpl.this) {
                            // Changing generation, page and plugins under the lock means a
                            // concurrent loadMore sees either all old values or all new ones,
                            // never a mix.
                            generation++;
                            page = 2;

                            plugins.clear();
                            if (null != pluginInfos) {
                                plugins.addAll(pluginInfos);
                            }
                            // The copy is taken under the lock, so the view gets a list that a
                            // later loadMore cannot change.
                            final List<PluginInfo2> snapshot = new ArrayList<>(plugins);
                            final boolean enableLoadMore = CollectionUtils.size(pluginInfos) >= pageSize;
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().stopRefresh();
                                    getView().showPlugins(snapshot);
                                    getView().setLoadMoreEnabled(enableLoadMore);
                                }
                            });
                        }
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
        };
        ThreadPools.getCachedExecutor().submit(runnable);
    }

    @Override
    public void loadMore() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final int requestPage;
                final int requestGeneration;
                // Page and generation are read together under the lock, to be compared with the
                // values current when the response arrives.
                synchronized (DeveloperPluginPresenterImpl.this) {
                    requestPage = page;
                    requestGeneration = generation;
                }
                dataSource.fetchTemplates(developerCode, requestPage, pageSize, new DataCallback<List<PluginInfo2>>() {

                    @Override
                    public void onSuccess(final List<PluginInfo2> pluginInfo2List) {
                        synchronized (DeveloperPluginPresenterImpl.this) {
                            // A page overtaken by a refresh or another load-more is dropped.
                            final boolean current = requestGeneration == generation && requestPage == page;
                            // For example, a load-more starts with page 3 and generation 0, and a
                            // refresh then succeeds, setting generation 1 and page 2; this result
                            // is then dropped and only the footer is hidden.
                            if (current) {
                                page++;

                                if (null != pluginInfo2List) {
                                    plugins.addAll(pluginInfo2List);
                                }
                            }
                            final boolean enableLoadMore = CollectionUtils.size(pluginInfo2List) >= pageSize;
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The footer is hidden even for a dropped page, so the LOADING
                                    // status set by the activity is cleared either way.
                                    getView().hideLoadMoreFooter();
                                    if (current) {
                                        getView().appendPlugins(pluginInfo2List);
                                        getView().setLoadMoreEnabled(enableLoadMore);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMsg) {
                        // page is left unchanged on failure, so the next load-more requests the
                        // same page again.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoadMoreFooter();
                                getView().showToast(errorMsg);
                            }
                        });
                    }
                });
            }
        };
        ThreadPools.getCachedExecutor().submit(runnable);
    }

    @Override
    public void onPluginClick(PluginInfo2 pluginInfo) {
        // Tapping an installed plugin does nothing; for an uninstalled one, a user whose
        // isEntAdmin is false gets the dialog, and any other user gets the install page.
        if (!pluginInfo.isInstalled()) {
            if (!UserInfo.getUserInfo().isEntAdmin()) {
                getView().showNoPermissionDialog();
            } else {
                getView().openInstallPage(pluginInfo);
            }
        }
    }
}
