package com.talnodex.util;

import android.util.SparseArray;
import android.view.View;

/** Finds child views of a list row once and keeps them in the row's tag for later lookups. */
public class ViewCache {

    /** The child with id, cached in the row's plain tag. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getCachedView(View row, int id) {
        SparseArray<View> cache = (SparseArray<View>) row.getTag();
        if (cache == null) {
            cache = new SparseArray<>();
            row.setTag(cache);
        }
        return find(cache, row, id);
    }

    /** The child with id, cached in the row's tag under tagKey, leaving the plain tag free. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getCachedView(int tagKey, View row, int id) {
        SparseArray<View> cache = (SparseArray<View>) row.getTag(tagKey);
        if (cache == null) {
            cache = new SparseArray<>();
            row.setTag(tagKey, cache);
        }
        return find(cache, row, id);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(SparseArray<View> cache, View row, int id) {
        View view = cache.get(id);
        if (view == null) {
            view = row.findViewById(id);
            cache.put(id, view);
        }
        return (T) view;
    }
}
