package com.talnodex.plugin.jsbridge.bridge;

/**
 * Params of the date pickers: the preset value and its format.
 */
public class DateRequest {

    private String value;
    private String format;

    public String getValue() {
        return value;
    }

    public String getFormat() {
        return format;
    }
}
