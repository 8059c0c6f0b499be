package com.talnodex.ent_plugin.data.entity;

import java.util.List;

/**
 * The entrances of a plugin from the server, under "contents".
 */
public class PluginEntranceResponse {

    private List<PluginEntrance> contents;

    public List<PluginEntrance> getContents() {
        return contents;
    }
}
