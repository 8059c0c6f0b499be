/*
 * Builds three items: the shared battery item, then auto-start, then background high power use,
 * added in that order even though the helper methods are declared in reverse. The two vendor items
 * open screens in separate vendor apps and fetch no status.
 */
package com.talnodex.locationsettings.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.talnodex.locationsettings.device.DeviceInfo2;
import com.talnodex.locationsettings.device.SettingItem;

public class VivoItemProvider extends GuideItemProvider {

    public VivoItemProvider(DeviceInfo2 host, Context context) {
        super(host, context);
    }

    @Override
    protected void buildItems() {
        addBatteryWhitelistItem();
        addVivoAutoStartItem();
        addVivoBackgroundPowerItem();
    }

    private void addVivoBackgroundPowerItem() {
        SettingItem item = new SettingItem();
        item.setTitle("后台高耗电");
        item.setSubTitle("请允许示例应用后台高耗电继续运行");
        item.setCanFetchResult(false);
        item.setAction(() -> {
            Intent intent = new Intent();
            // Opens the excessive-power screen of a behavior-engine app by explicit component
            // name.
            intent.setComponent(new ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"));
            context.startActivity(intent);
            return 0;
        });
        addItem(item);
    }

    private void addVivoAutoStartItem() {
        SettingItem item = new SettingItem();
        item.setTitle("应用自启动");
        item.setSubTitle("请允许示例应用自启动");
        item.setCanFetchResult(false);
        item.setAction(() -> {
            Intent intent = new Intent();
            // Auto-start is reached through the permission manager's tab activity rather than a
            // dedicated auto-start screen.
            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity"));
            context.startActivity(intent);
            return 0;
        });
        addItem(item);
    }

}
