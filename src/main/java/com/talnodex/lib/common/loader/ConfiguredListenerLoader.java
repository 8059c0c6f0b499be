package com.talnodex.lib.common.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the listeners that the manifest names: each application meta-data entry whose value is
 * the given action names a listener class, which is created with its no-argument constructor.
 */
public class ConfiguredListenerLoader<T> {

    private final Context context;
    private final String action;

    public ConfiguredListenerLoader(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    /**
     * A class that cannot be created is skipped.
     */
    @SuppressWarnings("unchecked")
    public List<T> load() {
        List<T> listeners = new ArrayList<>();
        Bundle metaData;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return listeners;
        }
        if (metaData == null) {
            return listeners;
        }
        for (String key : metaData.keySet()) {
            if (action.equals(metaData.get(key))) {
                try {
                    listeners.add((T) Class.forName(key).newInstance());
                } catch (ReflectiveOperationException | ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
        return listeners;
    }
}
