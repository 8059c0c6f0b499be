/*
 * Supplies GridItemPagerView with its pages of items, an adapter for each page, and the listener
 * it calls when an item is clicked.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.widget;

import com.talnodex.im.share.view.adapter.ClickableAdapter;

import java.util.List;

public interface PagerDataProvider<Data> {
    List<List<Data>> getPages();

    ClickableAdapter createAdapter(List<Data> rows);

    GridItemPagerView.ItemClickListener getClickListener();
    
}
