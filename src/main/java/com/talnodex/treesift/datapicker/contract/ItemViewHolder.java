package com.talnodex.treesift.datapicker.contract;

/**
 * Marks the views of one list row, kept in the row view's tag by the list adapter.
 */
public interface ItemViewHolder {
}
