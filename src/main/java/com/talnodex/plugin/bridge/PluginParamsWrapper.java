/*
 * Wraps a PluginParams object under params.
 */
package com.talnodex.plugin.bridge;

/**
 * Description : js bridge params 包装类
 *
 */

public class PluginParamsWrapper extends BaseRequest {
    private PluginParams params;

    public PluginParams getParams() {
        return params;
    }

    public void setParams(PluginParams params) {
        this.params = params;
    }

    @Override
    public boolean isValid() {
        // A missing params object is the only case that fails validation.
        return params != null;
    }
}
