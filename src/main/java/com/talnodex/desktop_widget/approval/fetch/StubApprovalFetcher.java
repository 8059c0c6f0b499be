/*
 * An ApprovalFetcher whose fetch body is empty, so it never calls the callback, and the stored
 * context is not read.
 */
package com.talnodex.desktop_widget.approval.fetch;

import android.content.Context;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.desktop_widget.approval.fetch.model.ApprovalItem;

import java.util.List;
import java.util.Map;

public class StubApprovalFetcher implements ApprovalFetcher {

    private final Context context;


    public StubApprovalFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void fetch(Map<String, ?> params, final DataCallback<List<ApprovalItem>> callback) {

    }
}
