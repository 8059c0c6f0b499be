/*
 * Adapts two lists to DiffUtil by position: sizes come from the lists, and each pairwise check
 * reads the items at the given indices and defers to the subclass's isSameItem or isSameContent.
 */
package com.talnodex.common.adapter;

import android.support.v7.util.DiffUtil;

import java.util.List;

public abstract class ListDiffCallback<T> extends DiffUtil.Callback {
    /**
     * Both lists are kept as passed in, not copied, so changing them while DiffUtil runs changes
     * the result.
     */
    protected final List<T> oldList;
    protected final List<T> newList;

    protected ListDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = oldList.get(oldItemPosition);
        T newItem = newList.get(newItemPosition);
        return isSameItem(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = oldList.get(oldItemPosition);
        T newItem = newList.get(newItemPosition);
        return isSameContent(oldItem, newItem);
    }

    protected abstract boolean isSameItem(T oldItem, T newItem);

    /**
     * DiffUtil asks this only for pairs that isSameItem already matched; return true when the row
     * needs no redraw.
     */
    protected abstract boolean isSameContent(T oldItem, T newItem);
}
