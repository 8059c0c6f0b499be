/*
 * Builds three items: the shared battery item and two entries that open a vendor smart-manager
 * dashboard, where the user sets the auto-start and unmonitored-app options by hand. Neither
 * vendor entry can report a status.
 */
package com.talnodex.locationsettings.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.talnodex.locationsettings.device.DeviceInfo2;
import com.talnodex.locationsettings.device.SettingItem;

public class SamsungItemProvider extends GuideItemProvider {

    public SamsungItemProvider(DeviceInfo2 host, Context context) {
        super(host, context);
    }

    @Override
    protected void buildItems() {
        addBatteryWhitelistItem();
        addSamsungAutoStartItem();
        // The order of these calls is the order callers see in getItems.
        addSamsungUnmonitoredAppItem();
    }

    private void addSamsungAutoStartItem() {
        SettingItem item = new SettingItem();
        item.setTitle("应用自启动");
        item.setSubTitle("请允许示例应用自启动");
        // With canFetchResult false, no status is read for this entry, so no result text is set.
        item.setCanFetchResult(false);
        item.setAction(() -> {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity"));
            context.startActivity(intent);
            return 0;
        });
        addItem(item);
    }

    private void addSamsungUnmonitoredAppItem() {
        SettingItem item = new SettingItem();
        item.setTitle("未监视的应用程序");
        item.setSubTitle("请允许示例应用为未监视");
        item.setCanFetchResult(false);
        item.setAction(() -> {
            Intent intent = new Intent();
            // Uses the same package and activity as the auto-start entry; the two items differ
            // only in their title and subtitle text.
            intent.setComponent(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity"));
            context.startActivity(intent);
            return 0;
        });
        addItem(item);
    }
}
