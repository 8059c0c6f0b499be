package com.talnodex.plugin.jsbridge.bridge;

import java.util.Map;

/**
 * Params of internal.data.call: the local query and its arguments.
 */
public class DataCallRequest {

    private String method;
    private Map<String, String> arguments;

    public String getMethod() {
        return method;
    }

    public Map<String, String> getArguments() {
        return arguments;
    }
}
