package com.talnodex.plugin.jsbridge.bridge;

/**
 * Params of util.localStorage.getItem and removeItem.
 */
public class StorageKeyRequest {

    private String name;

    public String getName() {
        return name;
    }
}
