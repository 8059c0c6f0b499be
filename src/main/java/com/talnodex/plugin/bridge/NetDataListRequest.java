package com.talnodex.plugin.bridge;

/**
 * Description : 选择客户; isEdit "1" shows the add button.
 *
 */
public class NetDataListRequest {
    private String title;
    private String isEdit;

    public String getTitle() {
        return title;
    }

    public String getIsEdit() {
        return isEdit;
    }
}
