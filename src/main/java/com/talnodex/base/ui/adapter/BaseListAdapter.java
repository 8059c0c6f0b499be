/*
 * Base for ListView-style adapters over a List: getView obtains a ViewHolder that reuses
 * convertView or inflates layoutId, then passes it and the row's item to the subclass's convert to
 * fill in.
 */
package com.talnodex.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    /**
     * Last position passed to getView, so convert can read the row being bound.
     */
    protected int position;
    private int layoutId;

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the list without notifying; call notifyDataSetChanged so the list redraws.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public BaseListAdapter(Context context, List<T> items, int layout) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layout;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        final ViewHolder holder = ViewHolder.obtain(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getItemView();
    }

    public abstract void convert(ViewHolder holder, T t);
}
