/*
 * Base for the per-device setting guides: a subclass fills a shared list through addItem from its
 * buildItems override, and callers read that list through getItems, which runs buildItems just
 * before returning it. The class also supplies a battery-optimization item whose status is read
 * from PowerManager when the item is built and whose action opens the system battery optimization
 * list.
 */
package com.talnodex.locationsettings.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.talnodex.locationsettings.device.DeviceInfo2;
import com.talnodex.locationsettings.device.SettingItem;

import java.util.ArrayList;
import java.util.List;

public abstract class GuideItemProvider {

    protected DeviceInfo2 host;
    protected Context context;
    /**
     * Filled only through addItem; getItems returns this list itself, not a copy.
     */
    private List<SettingItem> items = new ArrayList<>();

    public GuideItemProvider(DeviceInfo2 host, Context context) {
        this.host = host;
        this.context = context;
    }

    protected void addItem(SettingItem item) {
        // Null items are dropped, so a builder may pass null without checking first.
        if (item != null) {
            items.add(item);
        }
    }

    public List<SettingItem> getItems() {
        buildItems();
        return items;
    }

    protected void addBatteryWhitelistItem() {
        SettingItem item = new SettingItem();
        item.setTitle("电池省电白名单");
        item.setSubTitle("请把示例应用加入白名单");
        item.setCanFetchResult(true);
        // The status is computed once, here, while the item is built; running the action later
        // does not refresh it.
        if (isBatteryWhitelisted()) {
            item.setResultPositive(true);
            item.setResult("已经入省电白名单");
        } else {
            item.setResultPositive(false);
            item.setResult("没有省电白名单");
        }
        item.setAction(() -> {
            openBatteryOptimizationSettings();
            return 0;
        });
        addItem(item);
    }

    private boolean isBatteryWhitelisted() {
        // Per-app battery optimization starts at API 23, so below that the item always reports not
        // whitelisted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm.isIgnoringBatteryOptimizations(context.getPackageName());
        } else {
            return false;
        }
    }

    private void openBatteryOptimizationSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            context.startActivity(intent);
        }
    }

    protected abstract void buildItems();
}
