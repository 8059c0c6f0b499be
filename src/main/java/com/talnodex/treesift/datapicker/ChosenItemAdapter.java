/*
 * Renders each chosen MenuItem as a single text row in a RecyclerView and sends taps back through
 * the attached MenuDataSource. bindViewHolder stores the holder as the text view's tag. The click
 * handler then recovers the holder's current adapter position instead of the position captured at
 * bind time. It looks up the item at that position and reports it through onItemClick.
 */
package com.talnodex.treesift.datapicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.contract.ListAdapterDelegate;
import com.talnodex.treesift.datapicker.contract.MenuDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

/**
 * 已选择列表的适配器
 */
public class ChosenItemAdapter implements ListAdapterDelegate {

    private MenuDataSource dataSource;

    @Override
    public void setDataSource(MenuDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public int getItemViewType(int viewType) {
        // The same layout is returned whatever viewType is passed, so every row shares one view
        // type.
        return R.layout.common_sift_choosed_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType, ViewGroup parent) {
        return new ChosenItemViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, MenuItem item) {
        ChosenItemViewHolder itemViewHolder = (ChosenItemViewHolder) holder;
        itemViewHolder.nameText.setText(item.getName());
        // Tagging the holder lets the listener read a live position; a position captured at bind
        // time would go stale after rows are inserted or removed.
        itemViewHolder.nameText.setTag(itemViewHolder);
        itemViewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChosenItemViewHolder holder = (ChosenItemViewHolder) view.getTag();
                if (holder != null) {
                    if (dataSource != null) {
                        int position = holder.getAdapterPosition();
                        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while a row is
                        // being removed or has no layout yet, so such clicks are dropped.
                        if (position > -1) {
                            MenuItem item = dataSource.getMenuItem(position);
                            dataSource.onItemClick(holder.itemView, position, item);
                        }
                    }
                }
            }
        });
    }

    public static class ChosenItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;

        public ChosenItemViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
