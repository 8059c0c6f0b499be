/*
 * Base for the history presenters: it holds the view and turns stored SearchTypeItem entries into
 * the keyword strings the view shows.
 */
package com.talnodex.search.history;

import android.text.TextUtils;

import com.talnodex.entity.SearchTypeItem;
import com.talnodex.search.view.SearchHistoryView;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchHistoryBase {
    protected SearchHistoryView view;

    public SearchHistoryBase(SearchHistoryView view) {
        this.view = view;
    }

    public abstract void load();

    public abstract void clear();

    public abstract void onItemClick(int position);

    /**
     * 添加历史记录（添加前检查是否已存在）
     */
    public abstract void add(int searchType, String keyword);

    /**
     * Returns null rather than an empty list for null or empty input, and drops entries with empty
     * data, so the result can be shorter than the input.
     */
    protected List<String> toStrings(List<SearchTypeItem> result) {
        if (result == null || result.size() < 1) {
            return null;
        }

        List<String> temp = new ArrayList<>();
        for (SearchTypeItem item : result) {
            if (!TextUtils.isEmpty(item.data)) {
                temp.add(item.data);
            }
        }

        return temp;
    }

}
