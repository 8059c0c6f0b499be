/*
 * Connects BaseListAdapter to a ListAdapterDelegate. Layout choice, holder creation and binding go
 * to the delegate, while this class acts as the delegate's MenuDataSource for item lookup, count
 * and click reporting. The constructor registers this adapter with the delegate. setItemListener
 * must be called before any row is clicked, because onItemClick forwards to the listener without a
 * null check.
 */
package com.talnodex.treesift.datapicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.treesift.datapicker.contract.ItemSelectionListener;
import com.talnodex.treesift.datapicker.contract.ListAdapterDelegate;
import com.talnodex.treesift.datapicker.contract.MenuDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

/**
 * List适配器中间层,视图的创建与绑定交给ListAdapterDelegate处理
 */
public class PickerRecyclerAdapter extends BaseListAdapter<MenuItem> implements MenuDataSource {

    private ItemSelectionListener itemListener;
    private ListAdapterDelegate delegate;

    @Override
    public MenuItem getMenuItem(int position) {
        return super.getItem(position);
    }

    public PickerRecyclerAdapter(List<MenuItem> items, ListAdapterDelegate delegate) {
        super(items);
        this.delegate = delegate;
        // Hands the delegate this adapter so its click handlers can look up items by their current
        // position.
        this.delegate.setDataSource(this);
    }

    public void setItemListener(ItemSelectionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return delegate.getItemViewType(viewType);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType, ViewGroup parent) {
        return delegate.createViewHolder(itemView, viewType, parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        // Any exception while binding, such as a position past the end of the list, is printed and
        // the row stays unbound instead of crashing the list.
        try {
            MenuItem item = getItems().get(position);
            delegate.bindViewHolder(holder, position, viewType, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return count();
    }

    @Override
    public void onItemClick(View itemView, int position, MenuItem obj) {
        itemListener.onItemClick(itemView, position, obj);
    }

    @Override
    public void setItemChecked(MenuItem obj, int position, boolean isChecked) {
        // nothing to do
    }
}
