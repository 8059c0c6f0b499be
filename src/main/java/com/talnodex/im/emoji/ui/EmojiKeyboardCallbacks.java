package com.talnodex.im.emoji.ui;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Builds the pages of one emoji package: slices the items into pages of getEmojisPerPage() and
 * makes a view for each page.
 */
public abstract class EmojiKeyboardCallbacks<T> {

    private Context context;
    private List<T> items;
    private EmojiItemClickListener itemClickListener;

    public EmojiKeyboardCallbacks(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract EmojiKeyboardCallbacks build();

    protected abstract List<View> getPageViews();

    public abstract int getEmojisPerPage();

    protected abstract View createPageView(Context context, List<T> items);

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Pages needed for all items, the last one possibly part full.
     */
    public int getPageCount() {
        int perPage = getEmojisPerPage();
        return perPage <= 0 ? 0 : (getItemCount() + perPage - 1) / perPage;
    }

    public EmojiKeyboardCallbacks setItemClickListener(EmojiItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public EmojiItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public interface EmojiItemClickListener {

        void onEmojiItemClick(View view, String key, int resourceId);
    }
}
