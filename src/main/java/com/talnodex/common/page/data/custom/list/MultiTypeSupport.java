package com.talnodex.common.page.data.custom.list;

import android.util.SparseIntArray;

import com.talnodex.common.page.data.DataItem;

import java.util.List;

/**
 * Supports multiple item ViewHolders
 */

public abstract class MultiTypeSupport {

    /**
     * Maps item type to layout id. It is created on the first registerLayout call.
     */
    private SparseIntArray layoutIds;

    public MultiTypeSupport() {

    }

    /**
     * register layout id with certain item type
     *
     * @param itemType item type
     * @param layoutId layout id
     * @return this
     */
    public MultiTypeSupport registerLayout(int itemType, int layoutId) {
        if (layoutIds == null) layoutIds = new SparseIntArray();
        layoutIds.put(itemType, layoutId);
        return this;
    }

    /**
     * Throws if no layout was ever registered. An unregistered type returns 0 from SparseIntArray.
     */
    public int getLayoutId(int itemType) {
        if (layoutIds == null) throw new IllegalStateException("must invoke addLayout() first");
        return layoutIds.get(itemType);
    }

    /**
     * Receives the adapter's whole list, so the type may depend on neighbouring items.
     */
    public abstract int getItemViewType(List<DataItem> allItems, int position);
}
