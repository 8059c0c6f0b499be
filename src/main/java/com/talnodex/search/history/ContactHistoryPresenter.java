/*
 * Keeps the employee search history stored through PreferenceHelper and shows it in a
 * SearchHistoryView as plain strings. load fills the cached history list and must run before add,
 * clear or onItemClick, since all three read that list. add skips empty or repeated entries and
 * reloads the cache after saving, and onItemClick re-runs a past search with its stored type.
 */
package com.talnodex.search.history;

import android.text.TextUtils;

import com.talnodex.entity.SearchTypeItem;
import com.talnodex.search.view.SearchHistoryView;
import com.talnodex.util.PreferenceHelper;

import java.util.List;

public class ContactHistoryPresenter extends SearchHistoryBase{
    private List<SearchTypeItem> history;
    @Override
    public void add(int searchType, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // An entry counts as a repeat only when both type and keyword match, so the same keyword
        // under another type is stored again.
        for (SearchTypeItem item : history) {
            if (item.type == searchType && keyword.equals(item.data)) {
                return;
            }
        }

        SearchTypeItem saved = new SearchTypeItem();
        saved.data = keyword;
        saved.type = searchType;
        PreferenceHelper.addEmployeeSearchHistory(saved);
        // Re-read from storage so the cache matches what was saved; the view is not refreshed
        // here.
        history = PreferenceHelper.getEmployeeSearchHistory();
    }

    @Override
    public void load() {
        history = PreferenceHelper.getEmployeeSearchHistory();
        view.showHistory(toStrings(history));
    }

    @Override
    public void clear() {
        PreferenceHelper.clearEmployeeSearchHistory();
        view.showHistory(null);
        history.clear();
    }

    @Override
    public void onItemClick(int position) {
        //按历史记录的搜索类型重新搜索
        if (history.get(position).type == 4) {
            // Only types 4, 3 and 5 are forwarded; clicking an entry of any other type has no
            // effect.
            view.selectHistoryItem(4, history.get(position).data);
        } else if (history.get(position).type == 3) {
            view.selectHistoryItem(3, history.get(position).data);
        } else if (history.get(position).type == 5) {
            view.selectHistoryItem(5, history.get(position).data);
        }
    }

    public ContactHistoryPresenter(SearchHistoryView view) {
        super(view);
    }
}
