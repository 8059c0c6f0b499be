/*
 * Wraps one map place; getParams returns null when none was filled.
 */
package com.talnodex.plugin.jsbridge.entity;

/**
 * Params of biz.util.openAddress.
 */
public class LocationRequest {

    private MapPointParams params;

    public MapPointParams getParams() {
        return params;
    }
}
