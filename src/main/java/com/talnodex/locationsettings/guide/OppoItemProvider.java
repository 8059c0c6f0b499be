/*
 * Builds three items in order: the shared battery item, then two explicit deep links into vendor
 * security and power apps for auto-start and background freezing. Only the battery item fetches a
 * status.
 */
package com.talnodex.locationsettings.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.talnodex.locationsettings.device.DeviceInfo2;
import com.talnodex.locationsettings.device.SettingItem;

public class OppoItemProvider extends GuideItemProvider {

    public OppoItemProvider(DeviceInfo2 host, Context context) {
        super(host, context);
    }

    @Override
    protected void buildItems() {
        addBatteryWhitelistItem();
        addOppoAutoStartItem();
        addOppoBackgroundFreezeItem();
    }

    private void addOppoAutoStartItem() {
        SettingItem item = new SettingItem();
        item.setTitle("应用自启动");
        item.setSubTitle("请允许示例应用自启动");
        item.setCanFetchResult(false);
        item.setAction(() -> {
            Intent intent = new Intent();
            // Opens the vendor's auto-start list by explicit package and class name.
            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"));
            context.startActivity(intent);
            return 0;
        });
        addItem(item);
    }

    private void addOppoBackgroundFreezeItem() {
        SettingItem item = new SettingItem();
        item.setTitle("后台冻结");
        item.setSubTitle("请允许示例应用在后台运行");
        item.setCanFetchResult(false);
        item.setAction(() -> {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"));
            // This is the only action in this file that sets FLAG_ACTIVITY_NEW_TASK, which
            // startActivity needs when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return 0;
        });
        addItem(item);
    }

}
