package com.talnodex.employee.dao;

import com.talnodex.db.entity.GeoFence;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache of the electrical fences per employee code. ElectricalFenseManager fills it from
 * the fence table when it is empty.
 */
public class FenceMonitor {

    private static final FenceMonitor INSTANCE = new FenceMonitor();

    private final Map<String, List<GeoFence>> fences = new ConcurrentHashMap<>();

    private FenceMonitor() {
    }

    public static FenceMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isEmpty() {
        return fences.isEmpty();
    }

    public synchronized void addFence(String empCode, GeoFence fence) {
        if (empCode == null) {
            return;
        }
        List<GeoFence> list = fences.get(empCode);
        if (list == null) {
            list = new ArrayList<>();
            fences.put(empCode, list);
        }
        list.add(fence);
    }

    public List<GeoFence> getFences(String empCode) {
        return fences.get(empCode);
    }

    /**
     * Drops the cached fences after the table changed; the next lookup reads the table again.
     */
    public void reloadFences() {
        fences.clear();
    }
}
