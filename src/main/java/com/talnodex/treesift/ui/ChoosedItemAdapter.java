/*
 * Shows a list of MenuItem names, one per row, in a RecyclerView using the
 * common_sift_choosed_item layout. The base adapter calls getLayoutRes and createViewHolder to
 * build each row. bindViewHolder then sets the name and passes a tap on it to itemClickListener
 * along with the row view, position and item.
 */
package com.talnodex.treesift.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class ChoosedItemAdapter extends BaseListAdapter<MenuItem> {

    public ChoosedItemAdapter(List<MenuItem> data) {
        super(data);
    }

    @Override
    public int getLayoutRes(int type) {
        return R.layout.common_sift_choosed_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View convertView, int type, ViewGroup parent) {
        return new ChoosedItemViewHolder(convertView);
    }

    public static class ChoosedItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        public ChoosedItemViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, int type) {
        ChoosedItemViewHolder myHolder = (ChoosedItemViewHolder) holder;
        // The click listener below keeps the item and position from this bind, and each bind
        // replaces it, so a tap reports the values from the row's most recent bind.
        final MenuItem item = getItems().get(position);
        myHolder.nameView.setText(getItems().get(position).getName());
        myHolder.nameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // itemClickListener comes from the base class, and taps do nothing while it is
                // unset.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, position, item);
                }
            }
        });
    }
}
