/*
 * Builds three items: the shared battery item, an explicit link to a vendor auto-start screen, and
 * a background-restriction item. The last one goes through openHiddenAppsConfig, which sends an
 * implicit vendor intent carrying this app's package name and label and swallows any launch
 * failure.
 */
package com.talnodex.locationsettings.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.talnodex.locationsettings.device.DeviceInfo2;
import com.talnodex.locationsettings.device.SettingItem;
import com.talnodex.mgm.jdy.R;

public class XiaomiItemProvider extends GuideItemProvider {

    public XiaomiItemProvider(DeviceInfo2 host, Context context) {
        super(host, context);
    }

    @Override
    protected void buildItems() {
        addBatteryWhitelistItem();
        addXiaomiAutoStartItem();
        addMiuiBackgroundRestrictionItem();
    }

    /**
     * 打开小米后台运行管理页
     */
    public static boolean openHiddenAppsConfig(Context context, String packageName, String label) {
        // Returns true if startActivity returns without throwing and false if any exception is
        // caught; the only caller shown ignores the result.
        boolean ret = true;
        try {
            Intent localIntent = new Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY");
            localIntent.putExtra("package_name", packageName);
            localIntent.putExtra("package_label", label);
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    private void addMiuiBackgroundRestrictionItem() {
        SettingItem item = new SettingItem();
        item.setTitle("后台运行限制");
        item.setSubTitle("请不限制示例应用后台运行");
        item.setCanFetchResult(false);
        item.setAction(() -> {
            // Passes this app's own package name, with its app_name string resource as the label.
            openHiddenAppsConfig(context, context.getPackageName(), context.getResources().getString(R.string.app_name));
            return 0;
        });
        addItem(item);
    }

    private void addXiaomiAutoStartItem() {
        SettingItem item = new SettingItem();
        item.setTitle("应用自启动");
        item.setSubTitle("请允许示例应用自启动");
        item.setCanFetchResult(false);
        item.setAction(() -> {
            Intent intent = new Intent();
            // Unlike the background item, this launch is not wrapped in a try, so an exception
            // from a missing activity propagates out of the action.
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            context.startActivity(intent);
            return 0;
        });
        addItem(item);
    }
}
