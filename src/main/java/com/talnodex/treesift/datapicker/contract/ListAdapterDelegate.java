/*
 * Adapter-side strategy that chooses view types, creates holders and binds them. Unlike
 * HolderFactory, binding also receives the MenuItem, and the items come from a MenuDataSource set
 * beforehand.
 */
package com.talnodex.treesift.datapicker.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.widget.popMenu.entity.MenuItem;

/**
 * 转发 Adapter 与 View
 */

public interface ListAdapterDelegate {

    int getItemViewType(int position);

    RecyclerView.ViewHolder createViewHolder(View view, int type, ViewGroup parent);

    void bindViewHolder(RecyclerView.ViewHolder holder, int position, int type, MenuItem item);

    void setDataSource(MenuDataSource dataSource);

}
