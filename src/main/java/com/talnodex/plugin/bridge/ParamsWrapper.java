/*
 * Wraps a ParamsData object under params.
 */
package com.talnodex.plugin.bridge;

/**
 * Description : js bridge params 包装类
 *
 */

public class ParamsWrapper extends BaseRequest {
    private ParamsData params;

    public ParamsData getParams() {
        return params;
    }

    public void setParams(ParamsData params) {
        this.params = params;
    }

    @Override
    public boolean isValid() {
        // Valid whenever params is non-null; its fields are not checked.
        return params != null;
    }
}
