/*
 * Defines the two sides of the plugin center screen. View2 is what the presenter may call to
 * change the screen, and PluginCenterActivity implements it. Presenter receives user actions: sort
 * and industry picks by menu index, refresh, paging and results returned from other screens.
 */
package com.talnodex.ent_plugin.page.manage_center;

import android.content.Intent;

import com.talnodex.ent_plugin.data.entity.PluginInfo2;

import java.util.List;

public interface PluginCenterContract {

    interface View2 {

        void showLoading();

        void hideLoading();

        /**
         * checked is an index into options; the view also uses it to choose the label text.
         */
        void showSortOptions(String[] options, int checked);

        void showIndustryOptions(String[] options, int checked);

        void setSortText(String text);

        void setIndustryText(String text);

        void showPlugins(List<PluginInfo2> plugins);

        void showToast(String text);

        void setLoadMoreEnabled(boolean enabled);

        void appendPlugins(List<PluginInfo2> plugins);

        void hideLoadMore();

        void stopRefreshing();

        void showEmpty();

        void filterPlugins(String keyword);

    }

    interface Presenter {

        void loadPlugins();

        void selectSortOption(int sortIndex);

        void selectIndustryOption(int industryIndex);

        void refreshPlugins();

        void loadMore();

        /**
         * Receives the data Intent of a finished screen; the activity passes it only for an OK
         * result.
         */
        void handleResult(Intent data);
    }
}
