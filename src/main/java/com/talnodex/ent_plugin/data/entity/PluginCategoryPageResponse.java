package com.talnodex.ent_plugin.data.entity;

import java.util.List;

/**
 * A page of plugins from the server, under "content".
 */
public class PluginCategoryPageResponse {

    private List<PluginInfo2> content;

    public List<PluginInfo2> getContent() {
        return content;
    }
}
