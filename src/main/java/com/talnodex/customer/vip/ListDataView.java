package com.talnodex.customer.vip;

import java.util.List;

/**
 * A paged list screen: the first page replaces the rows, later pages are appended, and the
 * refresh and loading indicators are driven from outside.
 */
public interface ListDataView<T> {
    void setItems(List<T> items);

    void addItems(List<T> items);

    void setRefreshing(boolean refreshing);

    void setLoading(boolean loading);

    void finishRefresh();
}
