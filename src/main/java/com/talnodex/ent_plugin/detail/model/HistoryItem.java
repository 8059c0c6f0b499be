package com.talnodex.ent_plugin.detail.model;

/**
 * A version of a plugin: what changed and when.
 */
public class HistoryItem {

    private String description;
    private long createOn;

    public String getDescription() {
        return description;
    }

    public long getCreateOn() {
        return createOn;
    }
}
