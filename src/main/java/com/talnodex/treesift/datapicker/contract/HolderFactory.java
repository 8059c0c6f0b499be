/*
 * Contract for a RecyclerView helper that reports each position's view type, then creates and
 * binds holders by that type.
 */
package com.talnodex.treesift.datapicker.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public interface HolderFactory {

    RecyclerView.ViewHolder createViewHolder(View view, int type, ViewGroup parent);

    int getItemViewType(int position);

    void bindViewHolder(RecyclerView.ViewHolder holder, int position, int type);

}
