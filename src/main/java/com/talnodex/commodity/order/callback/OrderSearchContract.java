/*
 * Pairs a search view, which is told when a search starts, given a data list view as its result
 * and told when it ends, with a listener for keyword text changes.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.common.page.data.custom.list.DataListContract;

public interface OrderSearchContract {

    interface OrderSearchView {
        void onSearchStart();
        void onSearchResult(DataListContract.DataListView view);
        void onSearchEnd();
    }

    interface OrderSearchListener {
        void onKeywordChange(String text);
    }
}
