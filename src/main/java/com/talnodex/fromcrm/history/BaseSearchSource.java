/*
 * Base for search sources that keeps keyword history in HistoryPrefs under the key from the
 * subclass's getKey(), leaving getKey and loadPage to subclasses.
 */
package com.talnodex.fromcrm.history;

import com.talnodex.fromcrm.utils.HistoryPrefs;

import java.util.List;

public abstract class BaseSearchSource<T> implements SearchSource<T> {

    private int count;

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public List<String> getHistory() {
        return HistoryPrefs.getHistory(getKey());
    }

    @Override
    public void addHistory(String keyword) {
        HistoryPrefs.addHistory(getKey(), keyword);
    }

    @Override
    public void clearHistory() {
        HistoryPrefs.clearHistory(getKey());
    }

}
