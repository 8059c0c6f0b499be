/*
 * Contract between the search list view and its presenter. The presenter is asked to search, load
 * more or select a result, and it answers through the view's empty-state, results, toast and
 * load-more footer methods.
 */
package com.talnodex.customer.contact.selectcustomer.datasearch;

import java.util.List;

public interface DataSearchContract {

    interface DataSearchView {
        void showEmpty();
        void showToast(String message);
        void showResults(List<DataSearchResult> results);
        void setLoadMoreEnabled(boolean enabled);
        void hideLoadMore();
    }

    interface DataSearchPresenter {
        void search(String conditions);
        void loadMore();
        void selectResult(DataSearchResult result);
    }
}
