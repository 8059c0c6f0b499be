/*
 * Drives the tree list's RecyclerView. It takes each item's view type from the
 * RecyclerAdapterDelegate's getItemSpan and hands layout lookup, holder creation and binding to
 * that delegate. As a SelectionAdapterView, it answers each display flag by calling a differently
 * named ItemSelectionListener method, and forwards clicks and check changes to the same listener.
 * setProvider and setCallback must both be called before rows are laid out, since neither field is
 * null-checked.
 */
package com.talnodex.treesift.datapicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.treesift.datapicker.contract.ItemSelectionListener;
import com.talnodex.treesift.datapicker.contract.RecyclerAdapterDelegate;
import com.talnodex.treesift.datapicker.contract.SelectionAdapterView;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class SiftTreeAdapter extends BaseListAdapter<MenuItem> implements SelectionAdapterView {

    private RecyclerAdapterDelegate provider;
    private ItemSelectionListener callback;

    public SiftTreeAdapter(Context context, List<MenuItem> items) {
        super(context, items);
    }

    public void setProvider(RecyclerAdapterDelegate provider) {
        this.provider = provider;
    }

    public void setCallback(ItemSelectionListener callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutRes(int itemViewType) {
        // The view type from getItemViewType goes back to the provider to be turned into a layout
        // resource id.
        return provider.getItemViewType(itemViewType);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int itemViewType, ViewGroup parent) {
        return provider.createViewHolder(view, itemViewType, parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int itemViewType) {
        provider.bindViewHolder(viewHolder, position, itemViewType);
    }

    @Override
    public int getItemViewType(int itemPosition) {
        // With SiftItemProvider as the provider, this yields 1 for items with children and 2
        // otherwise.
        return provider.getItemSpan(itemPosition);
    }

    @Override
    public boolean isSelectionEnabled() {
        // In SiftItemProvider this gates checkboxes on both row types and switches the count to
        // "selected/total".
        return callback.isSelectAllEnabled();
    }

    @Override
    public boolean isItemChecked() {
        // Combined with isSelectionEnabled, this decides whether department rows show a checkbox.
        return callback.isUnselectAllEnabled();
    }

    @Override
    public void onItemCheckChanged(View itemView,int adapterPosition, MenuItem item, boolean isChecked) {
        callback.onItemCheckChanged(item, adapterPosition, isChecked);
    }

    @Override
    public boolean isMultiChoice() {
        return callback.isMultiSelectEnabled();
    }

    @Override
    public void onItemClick(View view, int adapterPosition, MenuItem item) {
        // A row tap is reported to the callback as onItemLongClick.
        callback.onItemLongClick(view, adapterPosition, item);
    }

    @Override
    public boolean isDividerVisible() {
        // SiftItemProvider uses this flag to decide whether employee avatars load and show.
        return callback.isDisabledItem();
    }

    @Override
    public boolean isHeaderVisible() {
        return callback.isGroupItem();
    }

    @Override
    public boolean isFooterVisible() {
        // Enables the senior-manager rules for employee checkboxes and the senior icon.
        return callback.isLeafItem();
    }

    @Override
    public boolean isEmptyShown() {
        // Enables the comma-separated value chips on employee rows.
        return callback.isSearchItem();
    }

    @Override
    public int getItemCount() {
        // The provider uses this count to find the last row for divider choice.
        return super.count();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public MenuItem getItemAt(int position) {
        return super.getItem(position);
    }

}
