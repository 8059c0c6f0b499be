/*
 * Popup menu entry that also carries the ChatSummary it was built for, set and read through a
 * plain getter and setter.
 */
package com.talnodex.im.model;

import com.talnodex.im.model.entity.ChatSummary;
import com.talnodex.im.view.dialog.ActionPopupMenu;

/**
 * Describe:SearchDialog model
 */

public class SearchDialogModel extends ActionPopupMenu.MenuEntity {
    private ChatSummary searchData;

    public ChatSummary getSearchData() {
        return searchData;
    }

    public void setSearchData(ChatSummary searchData) {
        this.searchData = searchData;
    }
}
