/*
 * Builds a one-item guide with no battery item and no fetched status. Its action only opens a
 * background-management activity in a vendor security app, addressed by explicit package and class
 * name.
 */
package com.talnodex.locationsettings.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.talnodex.locationsettings.device.DeviceInfo2;
import com.talnodex.locationsettings.device.SettingItem;

public class MeizuItemProvider extends GuideItemProvider {

    public MeizuItemProvider(DeviceInfo2 host, Context context) {
        super(host, context);
    }

    @Override
    protected void buildItems() {
        addMeizuBackgroundItem();
    }

    private void addMeizuBackgroundItem() {
        SettingItem item = new SettingItem();
        item.setTitle("后台管理");
        item.setSubTitle("请允许示例应用后台运行");
        item.setCanFetchResult(false);
        // The lambda captures the inherited context, so it launches with whatever Context the
        // provider was built with at the moment the user triggers it.
        item.setAction(() -> {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"));
            context.startActivity(intent);
            return 0;
        });
        addItem(item);
    }
}
