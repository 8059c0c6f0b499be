/*
 * Wraps a MapParams object under params.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.plugin.jsbridge.entity.MapParams;

/**
 * Description : js bridge params 包装类
 *
 */

public class SpecParamsWrapper extends BaseRequest {
    private MapParams params;

    public MapParams getParams() {
        return params;
    }

    public void setParams(MapParams params) {
        this.params = params;
    }

    @Override
    public boolean isValid() {
        // Valid only when params is present; its entries are not checked.
        return params != null;
    }
}
