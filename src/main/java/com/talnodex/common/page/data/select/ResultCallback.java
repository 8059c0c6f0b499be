/*
 * Receives the bar's items when the user confirms.
 */
package com.talnodex.common.page.data.select;

import com.talnodex.common.page.data.DataItem;

import java.util.List;

/**
 * 选择结果回调
 */
public interface ResultCallback {
    void onResult(List<DataItem> items);
}
