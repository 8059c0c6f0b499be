/*
 * Declares the two interfaces that split the plugin entrance settings screen. The view renders
 * lists, toasts, previews and loading state. The presenter loads, edits and saves entrances and
 * reports back through the view.
 */
package com.talnodex.ent_plugin.page.entrance;

import com.talnodex.ent_plugin.data.entity.PluginEntrance;

import java.util.List;

public interface EntranceContract {

    interface EntranceContractView {

        void showEntrances(List<PluginEntrance> entrances);

        void openFunctionList(PluginEntrance entrance);

        void showToast(String text);

        void showImagePreview(String imgUrl);

        void refreshItem(int position);

        void showEmpty();

        void closePage();

        void showLoading();

        void hideLoading();
    }

    interface EntranceContractPresenter {

        void loadEntrances();

        void saveEntrances();

        void updateEntrance(PluginEntrance entrance);

        /**
         * Position is the adapter row that the view refreshes once the entrance has changed.
         */
        void toggleChecked(int position, PluginEntrance entrance);

        void openSettings(int position, PluginEntrance entrance);

        void previewEntrance(int position, PluginEntrance entrance);

    }
}
