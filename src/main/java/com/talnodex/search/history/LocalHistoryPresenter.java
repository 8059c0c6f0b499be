/*
 * Same flow as the employee history presenter, but backed by the contact and chat search history
 * in PreferenceHelper. load caches the list and shows it, add stores new type-and-keyword pairs
 * and refreshes the cache, and onItemClick repeats a stored search.
 */
package com.talnodex.search.history;

import android.text.TextUtils;

import com.talnodex.entity.SearchTypeItem;
import com.talnodex.search.view.SearchHistoryView;
import com.talnodex.util.PreferenceHelper;

import java.util.List;

public class LocalHistoryPresenter extends SearchHistoryBase {
    private List<SearchTypeItem> history;

    public LocalHistoryPresenter(SearchHistoryView view) {
        super(view);
    }

    @Override
    public void load() {
        history = PreferenceHelper.getContactChatSearchHistory();
        view.showHistory(toStrings(history));
    }

    @Override
    public void clear() {
        PreferenceHelper.clearContactChatSearchHistory();
        // toStrings returns null for an empty history, so the view gets the same empty signal here
        // as after loading nothing.
        view.showHistory(null);
        history.clear();
    }

    @Override
    public void add(int searchType, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        for (SearchTypeItem item : history) {
            if (item.type == searchType && keyword.equals(item.data)) {
                return;
            }
        }

        SearchTypeItem saved = new SearchTypeItem();
        saved.data = keyword;
        saved.type = searchType;
        PreferenceHelper.addContactChatSearchHistory(saved);
        history = PreferenceHelper.getContactChatSearchHistory();
    }

    @Override
    public void onItemClick(int position) {
        //按历史记录的搜索类型重新搜索
        if (history.get(position).type == 1) {
            // Only types 1 and 2 are forwarded; clicking an entry of any other type has no effect.
            view.selectHistoryItem(1, history.get(position).data);
        } else if (history.get(position).type == 2) {
            view.selectHistoryItem(2, history.get(position).data);
        }
    }
}
