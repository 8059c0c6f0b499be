/*
 * Assembles the ordered list of setting items for one device. It always starts with the
 * location-service items, then appends the items of at most one brand-specific provider, chosen by
 * the brand that the DeviceInfo2 reports. Every provider receives the same device info and
 * context, and each is created anew on every call.
 */
package com.talnodex.locationsettings.factory;

import android.content.Context;

import com.talnodex.locationsettings.device.DeviceInfo2;
import com.talnodex.locationsettings.device.SettingItem;
import com.talnodex.locationsettings.guide.HuaweiItemProvider;
import com.talnodex.locationsettings.guide.LocationServiceItemProvider;
import com.talnodex.locationsettings.guide.MeizuItemProvider;
import com.talnodex.locationsettings.guide.OppoItemProvider;
import com.talnodex.locationsettings.guide.SamsungItemProvider;
import com.talnodex.locationsettings.guide.VivoItemProvider;
import com.talnodex.locationsettings.guide.XiaomiItemProvider;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingsFactory {
    public static List<SettingItem> createSettings(Context context, DeviceInfo2 deviceInfo) {
        List<SettingItem> items = new ArrayList<>();
        // These items come first for every brand, so the brand-specific entries always appear
        // below them in the list.
        items.addAll(new LocationServiceItemProvider(deviceInfo, context).getItems());
        // Brands with no case here fall through silently, and the list then holds only the
        // location-service items. Because this switch is on an enum, a null brand would throw
        // NullPointerException.
        switch (deviceInfo.getBrand()) {
            case XIAOMI: {
                items.addAll(new XiaomiItemProvider(deviceInfo, context).getItems());
            }
            break;
            case HUAWEI: {
                items.addAll(new HuaweiItemProvider(deviceInfo, context).getItems());
            }
            break;
            case OPPO: {
                items.addAll(new OppoItemProvider(deviceInfo, context).getItems());
            }
            break;
            case MEIZU: {
                items.addAll(new MeizuItemProvider(deviceInfo, context).getItems());
            }
            break;
            case VIVO: {
                items.addAll(new VivoItemProvider(deviceInfo, context).getItems());
            }
            break;
            case SAMSUNG: {
                items.addAll(new SamsungItemProvider(deviceInfo, context).getItems());
            }
            break;
        }
        return items;
    }
}
