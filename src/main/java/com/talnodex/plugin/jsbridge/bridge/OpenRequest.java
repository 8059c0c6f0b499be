package com.talnodex.plugin.jsbridge.bridge;

import java.util.Map;

/**
 * Params of biz.util.open: the page name and its arguments.
 */
public class OpenRequest {

    private String name;
    private Map<String, String> params;

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
