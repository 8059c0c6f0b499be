package com.talnodex.homepage.data.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the report data of the home page in memory, by report key, with the load state of each
 * key: 0 while nothing has been loaded, 2 once a load has finished.
 */
public class ReportDataCache {

    private static final ReportDataCache INSTANCE = new ReportDataCache();

    private final Map<String, Object> data = new ConcurrentHashMap<>();
    private final Map<String, Integer> loadStates = new ConcurrentHashMap<>();

    public static ReportDataCache getInstance() {
        return INSTANCE;
    }

    public Object get(String key) {
        return data.get(key);
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public int getLoadState(String key) {
        Integer state = loadStates.get(key);
        return state == null ? 0 : state;
    }

    public void finishLoading(String key) {
        loadStates.put(key, 2);
    }
}
