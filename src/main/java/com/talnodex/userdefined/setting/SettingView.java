package com.talnodex.userdefined.setting;

/**
 * A settings screen as its presenter sees it.
 */
public interface SettingView {

    void onDataLoaded();

    void onRefresh();

    void onDataError();

    void onShowDialogRequest();
}
