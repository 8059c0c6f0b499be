/*
 * Adapts MenuItems to a RecyclerView by handing layout lookup, holder creation and binding to a
 * HolderFactory. It also serves as a MenuDataSource: clicks go to the ItemSelectionListener's
 * onItemSelected, and check changes are ignored. The factory is not linked back here, so a factory
 * that needs this adapter (such as SiftOrgTitleProvider.setHost) must be given it separately.
 */
package com.talnodex.treesift.datapicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.treesift.datapicker.contract.HolderFactory;
import com.talnodex.treesift.datapicker.contract.ItemSelectionListener;
import com.talnodex.treesift.datapicker.contract.MenuDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

/**
 * 组织适配器
 */
public class SiftOrgAdapter extends BaseListAdapter<MenuItem> implements MenuDataSource {

    private HolderFactory holderFactory;
    private ItemSelectionListener selectionListener;

    public SiftOrgAdapter(Context context, List<MenuItem> items, HolderFactory holderFactory, ItemSelectionListener selectionListener) {
        super(context, items);
        this.holderFactory = holderFactory;
        this.selectionListener = selectionListener;
    }

    @Override
    public int getLayoutRes(int itemViewType) {
        // The factory maps a view type to a layout resource id.
        return holderFactory.getItemViewType(itemViewType);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int itemViewType, ViewGroup parent) {
        return holderFactory.createViewHolder(view, itemViewType, parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int itemViewType) {
        holderFactory.bindViewHolder(viewHolder, position, itemViewType);
    }

    @Override
    public void onItemClick(View view, int itemPosition, MenuItem item) {
        // Forwards every row click to the listener with the bound item and position; no null
        // check.
        selectionListener.onItemSelected(item, itemPosition);
    }

    @Override
    public void setItemChecked(MenuItem item, int itemPosition, boolean isMoveCheck) {
        //do nothing
    }

    @Override
    public MenuItem getMenuItem(int itemPosition) {
        return super.getItem(itemPosition);
    }

    @Override
    public int getCount() {
        // Reports the list size through count(), which SiftOrgTitleProvider uses to detect the
        // last row.
        return this.count();
    }
}
