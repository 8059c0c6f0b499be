/*
 * Describes a plugin by its id, icon, name, short description, developer name and a list of
 * PluginClause entries. Gson reads the icon and the clause list from the JSON keys icon and
 * permission. getSelectedClauses filters that list down to the clauses that count as chosen.
 */
package com.talnodex.ent_plugin.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PluginInstallInfo {
    private String pluginId;
    @SerializedName("icon")
    private String iconUrl;
    private String pluginName;
    private String shortDesc;
    private String developerName;
    @SerializedName("permission")
    private List<PluginClause> clauses;

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public List<PluginClause> getClauses() {
        return clauses;
    }

    public void setClauses(List<PluginClause> clauses) {
        this.clauses = clauses;
    }

    @Override
    public String toString() {
        // Labels pluginId as pluginCode, shortDesc as pluginDesc and clauses as permissions.
        return "PluginInstallInfo{" +
                "pluginCode='" + pluginId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", pluginName='" + pluginName + '\'' +
                ", pluginDesc='" + shortDesc + '\'' +
                ", developerName='" + developerName + '\'' +
                ", permissions=" + clauses +
                '}';
    }

    /**
     * Builds a new list on each call and keeps list order. Every clause that is necessary or
     * selected is kept, so a necessary clause stays even when unselected. A null clauses list
     * gives an empty list, never null. From [necessary, selected, neither] it returns the first
     * two.
     */
    public List<PluginClause> getSelectedClauses() {
        List<PluginClause> selectedClauses = new ArrayList<>();
        if (clauses != null) {
            for (PluginClause clause : clauses) {
                if (clause.isNecessary() || clause.isSelected()) {
                    selectedClauses.add(clause);
                }
            }
        }
        return selectedClauses;
    }
}
