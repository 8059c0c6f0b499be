package com.talnodex.plugin.bridge;

import java.util.List;

/**
 * Description : 客户字段选择参数: the entity type, the record code and the codes already chosen.
 *
 */
public class RouteListView {
    private String type;
    private String code;
    private List<String> selectedCodeList;

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public List<String> getSelectedCodeList() {
        return selectedCodeList;
    }
}
