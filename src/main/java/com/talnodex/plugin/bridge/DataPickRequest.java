/*
 * Holds the pick screen's title and whether several contacts may be picked; multiple defaults to
 * false.
 */
package com.talnodex.plugin.bridge;

/**
 * Description : 选择联系人
 *
 */
public class DataPickRequest {
    private String title;
    private boolean multiple;

    public String getTitle() {
        return title;
    }

    public boolean isMultiple() {
        return multiple;
    }
}
