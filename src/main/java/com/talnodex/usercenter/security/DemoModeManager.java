/*
 * Reads and switches the host's demo account environment through HostSettingStore. isDemoMode is
 * true only when isTenantEnabled is false and the server environment is DEMO. switchToDemo caches
 * the current account and saved password in AppInfo, then writes DEMO for both the server and
 * plugin environments. switchToOfficial writes OFFICIAL in the position that switchToDemo fills
 * from getTenantEnv and keeps the other settings.
 */
package com.talnodex.usercenter.security;

import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.host.env.AccountMode;
import com.talnodex.host.setting.HostSettingStore;

public class DemoModeManager {
    public boolean isDemoMode() {
        return !HostSettingStore.getInstance().isTenantEnabled()
                && HostSettingStore.getInstance().getServerEnv() == AccountMode.DEMO;
    }

    /**
     * 切换到官方账号环境，并保留当前的服务器与插件环境配置
     */
    public void switchToOfficial() {
        // Current values are read first so the single save call writes them back unchanged; only
        // the leading flag and the third argument differ.
        final boolean imAccountEnabled = HostSettingStore.getInstance().isImAccountEnabled();
        final AccountMode demoServerEnv = HostSettingStore.getInstance().getServerEnv();
        final String demoCustomServerName = HostSettingStore.getInstance().getCustomServer();
        final AccountMode demoPluginEnv = HostSettingStore.getInstance().getPluginEnv();
        final String demoCustomPluginName = HostSettingStore.getInstance().getCustomPlugin();
        HostSettingStore.getInstance().save(true, imAccountEnabled, AccountMode.OFFICIAL,
                demoServerEnv, demoCustomServerName,
                demoPluginEnv, demoCustomPluginName);
    }

    /**
     * 缓存当前账号及密码，然后切换到体验（demo）环境
     */
    public void switchToDemo() {
        final AppInfo appInfo = AppInfo.getInstance();
        // Caches the official account and its saved password value in AppInfo before the
        // environment is replaced.
        appInfo.setOfficialAccount(UserInfo.getUserInfo().getAccount());
        appInfo.setOfficialAccountPassword(UserInfo.getUserInfo().getSavedPasswordMD5());
        final boolean officialImAccountEnabled = HostSettingStore.getInstance().isImAccountEnabled();
        // The getTenantEnv value goes in the third position, while the server and plugin
        // environments are both written as DEMO.
        final AccountMode officialServerEnv = HostSettingStore.getInstance().getTenantEnv();
        final String officialCustomServerName = HostSettingStore.getInstance().getCustomServer();
        final String officialCustomPluginName = HostSettingStore.getInstance().getCustomPlugin();
        HostSettingStore.getInstance().save(false, officialImAccountEnabled, officialServerEnv,
                AccountMode.DEMO, officialCustomServerName,
                AccountMode.DEMO, officialCustomPluginName);
    }

    /**
     * 当前为体验模式时切换回官方环境
     */
    public void restoreOfficialIfDemo() {
        // Nothing is saved when the app is not in demo mode.
        if (isDemoMode()) {
            switchToOfficial();
        }
    }

}
