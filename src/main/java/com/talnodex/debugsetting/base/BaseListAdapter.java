/*
 * Feeds a list of items to a ListView. It creates a BaseHolder for each new row, reuses the one
 * stored in a recycled row's tag otherwise, and then binds the item at that position to it.
 */
package com.talnodex.debugsetting.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A ListView adapter whose rows are BaseHolders made by createHolder(). */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final Context context;
    private List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 rather than throwing. A given
        // list is kept by reference, so later changes to it show after notifyDataSetChanged.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    protected abstract BaseHolder createHolder(Context context);

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on BaseHolder's constructor having put the holder in its view's tag.
        BaseHolder<T> holder = convertView == null ? createHolder(context) : (BaseHolder<T>) convertView.getTag();
        holder.bindData(getItem(position), position, getCount());
        return holder.getItemView();
    }
}
