/*
 * Base for the search presenters: it attaches the view, stores the search mode and keeps the
 * pinyin helper. convertToItems turns SearchEntity results into SearchItems, giving each one a
 * default avatar and a pinyin sort key, and can sort them with SearchItem's ordering. Subclasses
 * supply the search, paging, click and keyword handling that the screen calls.
 */
package com.talnodex.search.picker;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.db.entity.Employee;
import com.talnodex.entity.SearchEntity;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.search.adapter.SearchItem;
import com.talnodex.search.view.SearchViewListener;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseSearchPresenter extends BasePresenter<SearchViewListener> {

    /**
     * Subclasses read this in click handling: 1 opens the contact info screen and 2 starts a chat.
     */
    protected int searchMode;
    protected PinyinUtils pinyinHelper;

    public BaseSearchPresenter(SearchViewListener view, int searchMode) {
        super();
        attachView(view);
        this.searchMode = searchMode;
        this.pinyinHelper = PinyinUtils.getInstance();
    }

    /**
     * Returns an empty list, never null, for null or empty input. Employees take their avatar from
     * the uid and their sort key from the stored name pinyin; other entities derive both from the
     * name. With sort set, empty keys come first, "@" next, "#" last.
     */
    protected List<SearchItem> convertToItems(List<SearchEntity> searchEntities,
            boolean sort) {
        ArrayList<SearchItem> searchItems = new ArrayList<SearchItem>();
        if (ObjectUtils.isNotEmpty(searchEntities)) {
            for (SearchEntity searchEntity : searchEntities) {
                SearchItem si = new SearchItem(searchEntity);
                if (searchEntity.getData() != null &&
                        searchEntity.getData() instanceof Employee) {
                    si.setDefaultAvatarRes(ConversationUtils
                            .getChatHeadIcon(((Employee)searchEntity.getData()).getUid()));
                    si.setSortKey(((Employee)searchEntity.getData()).getName_py());
                } else {
                    si.setDefaultAvatarRes(ConversationUtils.getChatHeadIcon(searchEntity.getName()));
                    si.setSortKey(pinyinHelper.toPinyin(searchEntity.getName()));
                }
                searchItems.add(si);
            }

            if(sort) {
                Collections.sort(searchItems);
            }
        }

        return searchItems;
    }

    public abstract void search(String term);

    public abstract void loadMore();

    public abstract void onItemClick(int position);

    public abstract void onKeywordChanged(String text);
}
