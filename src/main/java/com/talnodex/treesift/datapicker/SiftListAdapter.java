/*
 * Backs a ListView with MenuItems. It hands layout, holder creation and binding to an ItemRenderer
 * and serves as that renderer's MenuDataSource. getView inflates a new row only when no view is
 * recycled, stores the holder in the view's tag and reuses it afterwards. Check changes go to the
 * ItemSelectionListener; clicks are ignored.
 */
package com.talnodex.treesift.datapicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.adapter.BaseListAdapter;
import com.talnodex.treesift.datapicker.contract.ItemRenderer;
import com.talnodex.treesift.datapicker.contract.ItemSelectionListener;
import com.talnodex.treesift.datapicker.contract.ItemViewHolder;
import com.talnodex.treesift.datapicker.contract.MenuDataSource;
import com.talnodex.treesift.datapicker.contract.PickerFragmentView;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 纵向条目适配器
 */
public class SiftListAdapter extends BaseListAdapter<MenuItem> implements MenuDataSource {

    private PickerFragmentView binder;
    private ItemRenderer provider;
    private ItemSelectionListener callback;

    public SiftListAdapter(Context context, List<MenuItem> items, ItemRenderer provider) {
        super(context, items);
        this.provider = provider;
        // Registers this adapter with the renderer before any row is bound, so the renderer can
        // read items and the Context.
        this.provider.attachDataSource(this);
    }

    public void setCallback(ItemSelectionListener callback) {
        this.callback = callback;
    }

    public void setBinder(PickerFragmentView binder) {
        this.binder = binder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder menuArrowViewHolder = null;
        final MenuItem menuArrow = this.getItem(position);

        if (convertView == null) {
            // A row is inflated only when no recycled view is available; the holder is then kept
            // in the tag so later calls skip findViewById.
            convertView = LayoutInflater.from(this.context).inflate(provider.getLayoutId(), null);
            menuArrowViewHolder = provider.createHolder(convertView);
            convertView.setTag(menuArrowViewHolder);
        } else {
            menuArrowViewHolder = (ItemViewHolder) convertView.getTag();
        }

        // binder is null unless setBinder was called; the renderer receives it as is.
        provider.bindHolder(binder,menuArrowViewHolder,position,menuArrow);
        return convertView;
    }

    @Override
    public void onItemClick(View view, int itemPosition, MenuItem item) {
        //no ops
    }

    @Override
    public void setItemChecked(MenuItem item, int itemPosition, boolean isMoveCheck) {
        // setCallback must be called before any check change; this call does not check for null.
        callback.onItemCheckChanged(item, itemPosition, isMoveCheck);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public MenuItem getMenuItem(int itemPosition) {
        return super.getItem(itemPosition);
    }

    public int getViewType(int itemPosition) {
        // Returns whatever the renderer's getPositionForSection computes for this position.
        return provider.getPositionForSection(itemPosition);
    }
}
