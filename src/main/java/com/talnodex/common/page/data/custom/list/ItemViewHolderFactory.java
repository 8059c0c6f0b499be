package com.talnodex.common.page.data.custom.list;

import android.view.View;

/**
 * ItemViewHolderFactory
 */

public interface ItemViewHolderFactory {

    /**
     * create {@link ItemViewHolder} based on {@code type}
     *
     * @param itemView item view
     * @param type     item type
     * @return ItemViewHolder
     */
    ItemViewHolder createViewHolder(View itemView, int type);
}
