/*
 * Keeps the row items exactly as given and derives getCount from them, so a null list shows as
 * zero rows; setItems and addItems both call notifyDataSetChanged, so an attached ListView redraws
 * after each change.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items; subclasses build the rows in getView. A null list
 * counts as empty.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> items;
    private final LayoutInflater inflater;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the very list last passed in, creating a fresh ArrayList first only when none is
     * held, so a caller's list grows too.
     */
    public void addItems(List<T> more) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id shifts whenever items before it change.
        return position;
    }
}
