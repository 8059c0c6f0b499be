/*
 * Plugin description model that DetailPresenter's loadPluginDetail receives and binds: the plugin
 * id, a text description, a list of StructureItem entries and a list of RecommendPlugin entries.
 * The getters and setters only store and return fields, so a list that is never set stays null.
 */
package com.talnodex.ent_plugin.detail.model;

import java.util.List;

public class PluginDetail {
    private long pluginId;
    private String textDescription;
    private List<StructureItem> structure;
    private List<RecommendPlugin> recommend;

    public long getPluginId() {
        return pluginId;
    }

    public void setPluginId(long pluginId) {
        this.pluginId = pluginId;
    }

    public String getTextDescription() {
        return textDescription;
    }

    public void setTextDescription(String textDescription) {
        this.textDescription = textDescription;
    }

    public List<StructureItem> getStructure() {
        return structure;
    }

    public void setStructure(List<StructureItem> structure) {
        this.structure = structure;
    }

    public List<RecommendPlugin> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendPlugin> recommend) {
        this.recommend = recommend;
    }
}
