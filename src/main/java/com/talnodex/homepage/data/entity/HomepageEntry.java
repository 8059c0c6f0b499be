package com.talnodex.homepage.data.entity;

import java.util.List;

/**
 * One group of subscribable home page items, as the server lists them: the app it belongs to and
 * its items.
 */
public class HomepageEntry {

    private String appName;
    private List<SubscriptionItem> selections;

    public String getAppName() {
        return appName;
    }

    public List<SubscriptionItem> getSelections() {
        return selections;
    }
}
