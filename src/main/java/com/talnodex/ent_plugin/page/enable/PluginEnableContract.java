/*
 * Splits the activation screen into two halves. The presenter takes user actions and loads or
 * saves data. The view only applies the results to the screen, with each view method standing for
 * one visible change.
 */
package com.talnodex.ent_plugin.page.enable;

import com.talnodex.ent_plugin.data.entity.PluginInfo;
import com.talnodex.ent_plugin.data.entity.PluginScope;

import java.util.List;

public interface PluginEnableContract {

    interface PluginEnablePresenter {

        void refresh();

        void showInfo();

        void toggleNotify();

        void toggleCommonScope();

        void enable();

        void openScopeSetting();
    }

    interface PluginEnableView {

        void showInfoDialog(PluginInfo info);

        void setCommonScopeChecked(boolean checked);

        void setNotifyChecked(boolean checked);

        void showToast(String msg);

        void showEnableSuccess();

        void showLoading();

        void hideLoading();

        /**
         * In the activity this opens the market for the given scope and refreshes the summary once
         * the scope is saved.
         */
        void confirmScopeChange(PluginScope pluginScopes);

        void setRangeVisible(boolean visible);

        void setListVisible(boolean visible);

        void showScopes(List<PluginScope> scopes);

        void showStatusError();

        void showScopeSummary(PluginScope scope);

        void closePage();
    }
}
