/*
 * Contract for approval sources: fetch takes optional request parameters and reports an item list
 * or an error code through the callback.
 */
package com.talnodex.desktop_widget.approval.fetch;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.desktop_widget.approval.fetch.model.ApprovalItem;

import java.util.List;
import java.util.Map;

public interface ApprovalFetcher {

    void fetch(Map<String, ?> params, DataCallback<List<ApprovalItem>> callback);
}
