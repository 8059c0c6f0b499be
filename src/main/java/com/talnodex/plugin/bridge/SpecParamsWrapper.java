package com.talnodex.plugin.bridge;

/**
 * Description : js bridge params 包装类
 *
 */

public class SpecParamsWrapper extends BaseRequest {
    private ListFilterView params;

    public ListFilterView getParams() {
        return params;
    }

    public void setParams(ListFilterView params) {
        this.params = params;
    }

    @Override
    public boolean isValid() {
        return params != null;
    }
}
