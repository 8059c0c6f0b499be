package com.talnodex.plugin.jsbridge.bridge;

/**
 * Params of biz.util.datepickerNew, wrapped under "params".
 */
public class DateParamsWrapper {

    private DateRequest params;

    public DateRequest getParams() {
        return params;
    }
}
