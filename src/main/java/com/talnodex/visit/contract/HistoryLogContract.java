package com.talnodex.visit.contract;

import com.talnodex.customer.data.entity.HistoryLog;

import java.util.List;

public interface HistoryLogContract {

    /**
     * Pull-to-refresh and load-more are separate switches; stopRefresh and stopLoadMore end them.
     */
    interface HistoryLogView {
        void setLoadMoreEnabled(boolean enable);

        void showHistory(List<HistoryLog> historyLogList);

        void showMessage(String msg);

        void setRefreshEnabled(boolean enable);

        void close();

        void stopLoadMore();

        void stopRefresh();
    }

    /**
     * Paging entry points are loadFirstPage for the first page and loadNextPage for more.
     */
    interface HistoryLogPresenterView {
        void loadHistory();

        void loadFirstPage();

        void loadNextPage();

        void reloadAfterError();
    }
}
