package com.talnodex.plugin;

/**
 * Posted on the EventBus when the unread state of a plugin changes.
 */
public class PluginMessageEvent {

    private final int pluginId;

    public PluginMessageEvent(int pluginId) {
        this.pluginId = pluginId;
    }
}
