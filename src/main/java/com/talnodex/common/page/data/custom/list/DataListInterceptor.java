/*
 * These are hooks the fragment offers each event to before handling it. Every default returns
 * false, so a subclass overrides only what it needs and returns true to skip the fragment's own
 * handling.
 */
package com.talnodex.common.page.data.custom.list;

import com.talnodex.common.page.data.DataItem;

import java.util.List;

public abstract class DataListInterceptor {

    protected boolean onDataLoaded(List<DataItem> items) {
        return false;
    }

    protected boolean onLoadError(int errorCode, String errorMsg) {
        return false;
    }

    protected boolean onEmpty() {
        return false;
    }

    protected boolean onShowLoading() {
        return false;
    }

    protected boolean onHideLoading() {
        return false;
    }

    protected boolean onToast(String msg) {
        return false;
    }


}
