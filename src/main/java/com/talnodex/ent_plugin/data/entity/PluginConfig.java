/*
 * Keeps an installed plugin's settings. The name, alias and settings page are read-only, while the
 * enable flag and the instruction text have setters so they can be changed on this object.
 */
package com.talnodex.ent_plugin.data.entity;

/**
 * The enterprise settings of an installed plugin.
 */
public class PluginConfig {

    private String pluginName;
    private String aliasName;
    private String settingPageUrl;
    private boolean enable;
    private String instruction;

    public String getPluginName() {
        return pluginName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getSettingPageUrl() {
        return settingPageUrl;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Changes only this object; nothing here sends the new value anywhere.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
}
