/*
 * Callback that receives a clicked position together with its item.
 */
package com.talnodex.base.ui.listener;

public interface ItemClickListener<T>{
    void onItemClick(int position, T item);
}
