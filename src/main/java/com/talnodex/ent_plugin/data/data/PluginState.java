/*
 * Maps four plugin states to integer codes 0 to 3.
 */
package com.talnodex.ent_plugin.data.data;

public enum PluginState {
    INACTIVATE(0),
    ENABLE(1),
    DISABLE(2),
    UNINSTALL(3);

    private PluginState(int paramCode) {
        this.paramCode = paramCode;
    }

    private int paramCode;

    public int getParamCode() {
        return paramCode;
    }

    /**
     * Linear search over values; an unknown code such as 7 returns ENABLE, never null.
     */
    public static PluginState fromParamCode(int foo) {
        for (PluginState e : values()) {
            if (e.getParamCode() == foo) {
                return e;
            }
        }
        return ENABLE;
    }
}
