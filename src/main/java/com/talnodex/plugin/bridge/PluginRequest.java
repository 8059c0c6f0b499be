package com.talnodex.plugin.bridge;

/**
 * Description : js bridge params 包装类, the page's arguments under "params".
 *
 */
public class PluginRequest<T> extends BaseRequest {
    private T params;

    public T getParams() {
        return params;
    }

    @Override
    public boolean isValid() {
        return params != null;
    }
}
