/*
 * Names five plugin actions as plain constants carrying no codes or data.
 */
package com.talnodex.ent_plugin.data.data;

public enum PluginPushAction {
    INSTALL,
    UNINSTALL,
    DISABLE,
    ENABLE,
    UPDATE_ALIAS_NAME;

    private PluginPushAction() {
    }
}
