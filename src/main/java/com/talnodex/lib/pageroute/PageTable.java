package com.talnodex.lib.pageroute;

import java.util.HashMap;
import java.util.Map;

/**
 * A table of page routes and the activity classes they open, filled by its subclass.
 */
public abstract class PageTable {

    private final Map<String, String> pages = new HashMap<>();

    protected void register(String route, String className) {
        pages.put(route, className);
    }

    public Map<String, String> getPages() {
        return pages;
    }
}
