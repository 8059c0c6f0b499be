/*
 * Defines how an industry's plugin list screen and its presenter talk to each other: the initial
 * load, pull-to-refresh and paged loading, with the view showing, appending or reporting failure.
 */
package com.talnodex.ent_plugin.page.market.industry;

import com.talnodex.ent_plugin.data.entity.PluginInfo2;

import java.util.List;

public interface IndustryContract {
  interface IndustryView {

    void showPlugins(List<PluginInfo2> plugins);

    void setLoadMoreEnabled(boolean isEnabled);

    void showToast(String message);

    void showError();

    void hideRefreshing();

    void appendPlugins(List<PluginInfo2> plugins);

    void hideLoadMore();
  }

  interface IndustryPresenter {

    void loadPlugins();

    void refresh();

    void loadMore();
  }
}
