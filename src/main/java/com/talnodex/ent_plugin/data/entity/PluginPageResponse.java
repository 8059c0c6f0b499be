package com.talnodex.ent_plugin.data.entity;

import java.util.List;

/**
 * A page of plugins from the server, under "contents".
 */
public class PluginPageResponse {

    private List<PluginInfo2> contents;

    public List<PluginInfo2> getContents() {
        return contents;
    }
}
