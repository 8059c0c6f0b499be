package com.talnodex.host.env;

/**
 * The kind of host: the API server (index 0) or the plugin (H5) host (index 1).
 */
public enum HostType {
    SERVER(0),
    PLUGIN(1);

    private final int index;

    HostType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
