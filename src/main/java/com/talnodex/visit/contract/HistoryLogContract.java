package com.talnodex.visit.contract;

import com.talnodex.customer.data.entity.HistoryLog;

import java.util.List;

public interface HistoryLogContract {

    /**
     * setLoading and setRefreshing are separate flags; finishRefresh ends a refresh.
     */
    interface HistoryLogView {
        void setLoading(boolean loading);

        void showHistory(List<HistoryLog> historyLogList);

        void showMessage(String msg);

        void setRefreshing(boolean loading);

        void showEmpty();

        void hideEmpty();

        void finishRefresh();
    }

    /**
     * Paging entry points are onRefresh for the first page and onLoadMore for more.
     */
    interface HistoryLogPresenterView {
        void loadHistory();

        void onRefresh();

        void onLoadMore();

        void onDestroy();
    }
}
