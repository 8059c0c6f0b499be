/*
 * Read-only name and value pair to store; either reads as null when left unfilled.
 */
package com.talnodex.plugin.jsbridge.bridge;

/**
 * Params of util.localStorage.setItem.
 */
public class StorageSetRequest {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
