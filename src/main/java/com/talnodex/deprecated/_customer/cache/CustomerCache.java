/*
 * Keeps a process-wide map from customer code to a detail JsonObject. Null or empty codes are
 * ignored on read and write, and clear() empties the whole map.
 */
package com.talnodex.deprecated._customer.cache;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.talnodex.customer.data.entity.CustomerContactDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户相关缓存
 */
public class CustomerCache {

    private static Map<String, JsonObject> entries = new HashMap<>();

    public static JsonObject getDetail(String customerCode) {
        if (TextUtils.isEmpty(customerCode)){
            return null;
        }

        return entries.get(customerCode);
    }

    public static void putDetail(String customerCode, JsonObject detail) {
        if (TextUtils.isEmpty(customerCode)){
            return;
        }

        entries.put(customerCode, detail);
    }

    public static void clear() {
        entries.clear();
    }

    public static boolean isCached(String customerCode) {
        if (TextUtils.isEmpty(customerCode)){
            return false;
        }

        // Answers from CustomerContactDetail rather than from the map, so putDetail does not
        // change this result.
        return CustomerContactDetail.isCachedId(customerCode);
    }
}
