/*
 * Reports the plugin as switched on: isEnabled unconditionally returns true.
 */
package com.talnodex.plugin.common;

public class PluginSwitch {
    public static boolean isEnabled() {
        return true;
    }
}
