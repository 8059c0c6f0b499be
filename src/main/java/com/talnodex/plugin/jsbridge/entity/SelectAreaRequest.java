package com.talnodex.plugin.jsbridge.entity;

/**
 * Params of biz.util.selectCity: province, city and district codes, in that order.
 */
public class SelectAreaRequest {

    private String[] params;

    public String[] getParams() {
        return params;
    }
}
