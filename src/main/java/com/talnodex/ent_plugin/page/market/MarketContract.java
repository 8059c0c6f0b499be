/*
 * Defines the two sides of the plugin market screen. The view shows banners, industry tabs,
 * loading, toasts, a retry state and navigation, and the presenter loads the data and reacts to
 * banner taps.
 */
package com.talnodex.ent_plugin.page.market;

import com.talnodex.ent_plugin.data.entity.CategoryInfo;
import com.talnodex.ent_plugin.data.entity.EntityItem;

import java.util.List;

public interface MarketContract {
    interface MarketView {

        void showBanners(List<CategoryInfo> banners);

        void showIndustries(List<EntityItem> industries);

        void showToast(String text);

        void showLoading();

        void hideLoading();

        void openPluginDetail(String pluginId);

        void openUrl(String url);

        void showRetryView();
    }

    interface MarketPresenter {

        void loadData();

        void onBannerClick(CategoryInfo banner);
    }
}
