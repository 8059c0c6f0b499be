/*
 * Builds the guide for one vendor's system manager: the battery item first, then deep links into
 * that vendor's manager app, with the target screens chosen by whether the host reports Android 8
 * or later. Apart from the battery item, every item has canFetchResult false, so it carries no
 * status and only opens a screen.
 */
package com.talnodex.locationsettings.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.talnodex.locationsettings.device.DeviceInfo2;
import com.talnodex.locationsettings.device.SettingItem;

public class HuaweiItemProvider extends GuideItemProvider {

    public HuaweiItemProvider(DeviceInfo2 host, Context context) {
        super(host, context);
    }

    @Override
    protected void buildItems() {
        addBatteryWhitelistItem();
        // Exactly one of the two launch items is added: the separate auto-start screen below
        // Android 8, the app launch management screen from 8 on.
        if (!host.isAndroid8Above()) {
            addHuaweiAutoStartItem();
        } else {
            addHuaweiAppLaunchItem();
        }
        // The lock-screen cleanup item exists only below Android 8, giving three items there and
        // two from 8 on.
        if (!host.isAndroid8Above()) {
            addHuaweiLockScreenItem();
        }
    }

    private void addHuaweiAutoStartItem() {
        SettingItem item = new SettingItem();
        item.setTitle("应用自启动");
        item.setSubTitle("请允许示例应用自启动");
        item.setCanFetchResult(false);
        item.setAction(() -> {
            Intent intent = new Intent();
            // The screen is addressed by explicit package and class name, so startActivity throws
            // ActivityNotFoundException if that activity is absent, and nothing in the action
            // catches it.
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
            context.startActivity(intent);
            return 0;
        });
        addItem(item);
    }

    private void addHuaweiAppLaunchItem() {
        SettingItem item = new SettingItem();
        item.setTitle("应用启动管理");
        item.setSubTitle("手动管理示例应用（允许自启动、关联启动、后台活动等）");
        item.setCanFetchResult(false);
        item.setAction(() -> {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"));
            context.startActivity(intent);
            return 0;
        });
        addItem(item);
    }

    private void addHuaweiLockScreenItem() {
        SettingItem item = new SettingItem();
        item.setTitle("锁屏清理应用");
        item.setSubTitle("请设置锁屏不清理示例应用");
        item.setCanFetchResult(false);
        item.setAction(() -> {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            context.startActivity(intent);
            return 0;
        });
        addItem(item);
    }
}
