/*
 * Declares the two sides of the plugin manager screen. View2 is what the presenter calls to update
 * the screen, show dialogs or open other pages, and Presenter is what the screen calls on user
 * actions and lifecycle events. PluginManagerActivity implements View2 and builds its Presenter
 * with the plugin code.
 */
package com.talnodex.ent_plugin.page.manager;

import com.talnodex.ent_plugin.data.entity.PluginConfig;

public interface PluginManagerContract {

    interface View2 {

        void showLoading();

        void hideLoading();

        void showToast(String msg);

        void showErrorState();

        void showCustomName(String customName);

        /**
         * The activity starts this page with request code 1001 and feeds the returned text back
         * through Presenter.applyIntroduction.
         */
        void navigateToIntroduction(String pluginCode, String introduction);

        void navigateToEntrance(String pluginCode);

        void navigateToScope(String pluginCode);

        void navigateToHistory(String pluginCode);

        void navigateToEnable();

        void onPluginRemoved(String pluginCode);

        void showPluginInfo(PluginConfig config);

        void setEnableState(boolean enabled);

        void confirmDisable();

        void finishPage();

    }

    interface Presenter {

        void loadPlugins();

        void renamePlugin(String newName);

        void applyIntroduction(String introduction);

        void refreshPlugins();

        void openScope();

        void openCustomSetting();

        void loadMore();

        void openHistory();

        void openEnable();

        void disablePlugin();

        void uninstall();

        /**
         * Called by the activity after an ENABLE push event, either immediately when resumed or on
         * the next onResume.
         */
        void reload();
    }
}
