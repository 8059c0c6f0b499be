package com.talnodex.plugin;

/**
 * A plugin change the server pushes: action "install", "uninstall" or "list", and the plugins.
 */
public class PluginChangeMessage {

    private String action;
    private PluginApp[] plugins;

    public boolean isValid() {
        return action != null;
    }

    public String getAction() {
        return action;
    }

    public PluginApp[] getPlugins() {
        return plugins;
    }
}
