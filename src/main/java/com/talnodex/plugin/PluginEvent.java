package com.talnodex.plugin;

/**
 * Posted on the EventBus when a plugin is installed, upgraded or uninstalled.
 */
public class PluginEvent {

    private final String action;
    private final PluginApp app;

    public PluginEvent(String action, PluginApp app) {
        this.action = action;
        this.app = app;
    }

    public String getAction() {
        return action;
    }

    public PluginApp getApp() {
        return app;
    }
}
