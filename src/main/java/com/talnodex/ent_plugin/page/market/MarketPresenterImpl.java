/*
 * Loads the plugin market's banners and industry headers in parallel and hands the results to the
 * attached MarketView on the main thread. loadData shows the loader, then submits two independent
 * background tasks to a cached executor. Each task calls the data source and sends success or
 * failure back through postToMainThread. Banner results are collected in a field that is reused
 * between loads, and onBannerClick turns a tapped banner into navigation based on its type.
 */
package com.talnodex.ent_plugin.page.market;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.ent_plugin.data.api.CompositePluginApi;
import com.talnodex.ent_plugin.data.api.PluginDataSource;
import com.talnodex.ent_plugin.data.entity.CategoryInfo;
import com.talnodex.ent_plugin.data.entity.EntityItem;
import com.talnodex.ent_plugin.page.market.MarketContract.MarketPresenter;
import com.talnodex.ent_plugin.page.market.MarketContract.MarketView;

import java.util.ArrayList;
import java.util.List;

public class MarketPresenterImpl extends BasePresenter<MarketView> implements MarketPresenter {
    private final PluginDataSource dataSource;
    /**
     * Reused across loads: loadData clears it, the banner callback fills it, and this same
     * instance is passed to showBanners.
     */
    private final List<CategoryInfo> banners;

    public MarketPresenterImpl(MarketView view) {
        attachView(view);
        dataSource = new CompositePluginApi(SOSApplication.getAppContext());
        banners = new ArrayList<>();
    }

    @Override
    public void loadData() {
        // Either request hides the loader when it finishes, so the loader disappears when the
        // first of the two returns, not when both have.
        getView().showLoading();

        // Cleared before the fetch so that a repeated load doesn't add a second copy of the
        // banners.
        banners.clear();

        // 获取banner
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.fetchCategories(new DataCallback<List<CategoryInfo>>() {
                    @Override
                    public void onSuccess(List<CategoryInfo> value) {
                        // A null result leaves the list empty, so showBanners receives an empty
                        // list instead of null.
                        if (value != null) banners.addAll(value);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showBanners(banners);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        // A banner failure shows a retry view as well as the message. An industry
                        // failure below shows only the toast.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(message);
                                getView().showRetryView();
                            }
                        });
                    }
                });
            }
        });

        // 获取行业
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.fetchHeaders(new DataCallback<List<EntityItem>>() {
                    @Override
                    public void onSuccess(final List<EntityItem> industries) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showIndustries(industries);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onBannerClick(CategoryInfo banner) {
        // Type 1, and any type other than 2 or 3, does nothing. For example, a banner of type 3
        // reaches openUrl with its URL, and one of type 2 reaches openPluginDetail with its plugin
        // id.
        if (banner != null && banner.getBannerType() != 1) {
            if (banner.getBannerType() == 2) {
                // 打开插件详情
                getView().openPluginDetail(banner.getPluginId());
            } else if (banner.getBannerType() == 3) {
                // 打开h5链接
                getView().openUrl(banner.getUrl());
            }
        }
    }
}
