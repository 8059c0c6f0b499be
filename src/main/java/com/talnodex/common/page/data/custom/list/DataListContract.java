/*
 * Pairs the two sides of the list screen: a presenter that reloads or pages data on user gestures,
 * and the view it drives.
 */
package com.talnodex.common.page.data.custom.list;

import android.support.annotation.NonNull;

import com.talnodex.common.page.data.DataItem;

import java.util.List;

/**
 * DataListContract
 */

public interface DataListContract {

    interface ListPresenter {

        void refresh();

        void loadMore();
    }

    interface DataListView {

        void setPresenter(@NonNull ListPresenter presenter);

        void showLoading();

        void hideLoading();

        void setRefreshing(boolean isRefreshing);

        void setLoadMoreEnabled(boolean enabled);

        void showData(List<DataItem> items);

        void showEmpty();

        void showLoadError(int errorCode, String errorMsg);

        void stopRefresh();

        /**
         * The fragment ends its load-more indicator here; the presenter calls it after each
         * load-more attempt.
         */
        void showLoading2();

        void showToast(String msg);

    }

}
