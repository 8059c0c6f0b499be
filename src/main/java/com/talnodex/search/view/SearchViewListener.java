/*
 * Callbacks that a search screen's controller drives: supply the list adapter, toggle the refresh
 * and load-more indicators, report an error code with detail, and retry.
 */
package com.talnodex.search.view;

import android.widget.BaseAdapter;

public interface SearchViewListener {
    void setAdapter(BaseAdapter adapter);

    void setRefreshing(boolean refreshing);

    void setLoadingMore(boolean loadingMore);

    void showMessage(int code, String errorDetail);

    void onRetry();
}
