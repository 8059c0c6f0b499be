/*
 * A base adapter for tag layouts. It holds a list of items, builds a view for each position, and
 * tells a registered listener when the data changes. The checked positions live here as a mutable
 * set that package code reads and edits directly.
 */
package com.talnodex.widget;

import android.view.View;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
    private OnDataChangedListener listener;

    /**
     * This set is returned itself, not a copy, so changes by callers are stored here.
     */
    private HashSet<Integer> checkedPositions = new HashSet<>();
    private List<T> data;

    public TagAdapter(List<T> datas) {
        data = datas;
    }

    /**
     * Calls notifyDataChanged, so a listener must already be set.
     */
    public void setData(List<T> datas) {
        data = datas;
        notifyDataChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    HashSet<Integer> getCheckedPositions() {
        return checkedPositions;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        // A null list counts as empty, but getItem still needs a non-null list.
        return data == null ? 0 : data.size();
    }

    /**
     * This expects setOnDataChangedListener to have been called first.
     */
    public void notifyDataChanged() {
        listener.onDataChanged();
    }

    public T getItem(int pos) {
        return data.get(pos);
    }

    interface OnDataChangedListener {
        void onDataChanged();
    }
}
