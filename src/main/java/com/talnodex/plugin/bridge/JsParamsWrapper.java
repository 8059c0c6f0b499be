/*
 * Wraps a JsParams object under params.
 */
package com.talnodex.plugin.bridge;

/**
 * Description : js参数封装
 *
 */

public class JsParamsWrapper extends BaseRequest {
    private JsParams params;

    public JsParams getParams() {
        return params;
    }

    public void setParams(JsParams params) {
        this.params = params;
    }

    @Override
    public boolean isValid() {
        // Only presence is checked; the wrapped object's contents are not inspected.
        return params != null;
    }
}
