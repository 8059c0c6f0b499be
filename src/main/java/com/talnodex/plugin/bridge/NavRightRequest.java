package com.talnodex.plugin.bridge;

/**
 * Description : 导航栏右侧按钮: type "icon" or "text", and one value a button.
 *
 */
public class NavRightRequest {
    private String type;
    private String[] value;

    public String getType() {
        return type;
    }

    public String[] getValue() {
        return value;
    }
}
