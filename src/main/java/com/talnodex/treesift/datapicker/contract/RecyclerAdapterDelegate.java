/*
 * Strategy contract the recycler adapter forwards to: a view type for each position, holder
 * creation and binding by type, and an int span value for each position.
 */
package com.talnodex.treesift.datapicker.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 转发 Presenter 和 RecyclerClipView
 * RecyclerViewAdapter有两个adapter 接口实现，采用策略模式转发给内部Adapter处理
 */

public interface RecyclerAdapterDelegate {
    RecyclerView.ViewHolder createViewHolder(View view, int type, ViewGroup parent);

    int getItemViewType(int position);

    void bindViewHolder(RecyclerView.ViewHolder holder, int position, int type);

    int getItemSpan(int pos);
}
