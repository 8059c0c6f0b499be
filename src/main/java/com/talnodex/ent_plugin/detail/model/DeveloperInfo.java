/*
 * Keeps a developer's details, readable only through getters. With no setters, the fields can be
 * filled only from outside by reflection, and each list stays null rather than empty when nothing
 * fills it.
 */
package com.talnodex.ent_plugin.detail.model;

import com.talnodex.ent_plugin.data.entity.PluginInfo2;

import java.util.List;

/**
 * The developer of a plugin, with its other plugins and version history.
 */
public class DeveloperInfo {

    /**
     * A long, so ids beyond the int range are kept whole.
     */
    private long developerId;
    private String developerName;
    private String description;
    private List<PluginInfo2> pluginList;
    private List<HistoryItem> history;

    public long getDeveloperId() {
        return developerId;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getDescription() {
        return description;
    }

    public List<PluginInfo2> getPluginList() {
        return pluginList;
    }

    public List<HistoryItem> getHistory() {
        return history;
    }
}
