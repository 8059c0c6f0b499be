package com.talnodex.data;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects kept in memory under a key while the app runs, to hand them between screens.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private final ConcurrentHashMap<String, Object> objects = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        if (value == null) {
            objects.remove(key);
        } else {
            objects.put(key, value);
        }
    }

    public Object get(String key) {
        return objects.get(key);
    }

    public Object remove(String key) {
        return objects.remove(key);
    }
}
