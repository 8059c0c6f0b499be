/*
 * Long-press callback given header-inclusive and data positions; BaseListAdapter returns its
 * result from onLongClick.
 */
package com.talnodex.homepage.widget.recyclerview.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemLongClickListener {

    boolean onItemLongClick(RecyclerView parent, View view, int position, int treasure);

}
