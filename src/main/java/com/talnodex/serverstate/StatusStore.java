package com.talnodex.serverstate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The last known status code of each module; a module never reported counts as available (200).
 */
class StatusStore {

    private final Map<String, Integer> statuses = new HashMap<>();

    synchronized int getStatus(String module) {
        Integer status = statuses.get(module);
        return status == null ? 200 : status;
    }

    synchronized void setStatus(String module, int status) {
        statuses.put(module, status);
    }

    synchronized void clear() {
        statuses.clear();
    }

    /**
     * The modules whose last status is degraded (-902).
     */
    synchronized List<String> getDegradedKeys() {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : statuses.entrySet()) {
            if (entry.getValue() == -902) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }
}
