/*
 * Callback through which each list adapter reports the position of a clicked row.
 */
package com.talnodex.customer.page.map.map_search.adapter;

public interface OnItemClickListener {
    void onItemClick(int index);
}
