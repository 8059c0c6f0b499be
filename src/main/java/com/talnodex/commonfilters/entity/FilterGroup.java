/*
 * Groups several FilterData entries under a type string and stores a scroll offset with them,
 * starting at zero.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 组合筛选数据<br>
 */
public class FilterGroup implements Serializable {

    /**
     * 组合筛选数据类型
     */
    private String type;

    /**
     * 组合筛选数据对象
     */
    private List<FilterData> data;

    /**
     * ScrollView scrollY
     */
    private float scrollY = 0.0f;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FilterData> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference as is, so changes the caller makes later are visible
     * through getData.
     */
    public void setData(List<FilterData> data) {
        this.data = data;
    }

    public float getScrollY() {
        return scrollY;
    }

    public void setScrollY(float scrollY) {
        this.scrollY = scrollY;
    }
}
