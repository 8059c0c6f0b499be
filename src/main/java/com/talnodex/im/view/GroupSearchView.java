/*
 * Group search screen callbacks to set the keyword and title, show the found ChatKey groups, clear
 * the list or refresh.
 */
package com.talnodex.im.view;

import com.talnodex.im.model.entity.ChatKey;

import java.util.ArrayList;

public interface GroupSearchView {

    void setKeyword(String keyword);

    void showGroups(ArrayList<ChatKey> groups);

    void setTitle(String title);

    void clearList();

    void refreshView();

}
