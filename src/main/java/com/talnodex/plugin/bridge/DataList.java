/*
 * Wraps a list of DataItem entries under a data field; the list may be null.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.common.page.data.DataItem;

import java.util.List;

public class DataList {

    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }

    public void setData(List<DataItem> data) {
        this.data = data;
    }
}
