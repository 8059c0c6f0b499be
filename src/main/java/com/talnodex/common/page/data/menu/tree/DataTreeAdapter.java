/*
 * Shows one level of tree items as a vertical list of rows and reports row taps to a single
 * listener. The presenter pushes a new level through setItems, and each row is then drawn from its
 * item. The row's name is coloured by the item's expanded flag, and its arrow is shown by whether
 * the item has children.
 */
package com.talnodex.common.page.data.menu.tree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class DataTreeAdapter extends RecyclerView.Adapter<DataTreeAdapter.DataTreeViewHolder> {

    /**
     * Holds the three row views, which the binding fills in from the inflated row layout.
     */
    static class DataTreeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;

        DataTreeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private final LayoutInflater inflater;
    /**
     * The adapter owns this list. It is filled only by copying, so later changes to a caller's
     * list do not affect the rows already shown.
     */
    private final List<DataItem> items;
    private ItemClickListener<DataItem> itemClickListener;

    DataTreeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    /**
     * A null argument leaves the list empty, and the whole list is redrawn in either case. Passing
     * the adapter's own list would clear it before the copy, which the presenter avoids by passing
     * its own list.
     */
    public void setItems(List<DataItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public DataTreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_data_menu_tree_item, parent, false);
        return new DataTreeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataTreeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final DataItem item = items.get(position);
        holder.tvName.setText(item.getName());
        // The item marked expanded by the last check is drawn in red. Every other item gets the
        // normal content colour, which also resets recycled rows.
        if (item.isExpanded()) {
            holder.tvName.setTextColor(ResourceHelper.getColorValue(R.color.common_red));
        } else {
            holder.tvName.setTextColor(ResourceHelper.getColorValue(R.color.common_content));
        }
        // Leaf items hide the arrow, matching the presenter's rule that tapping a leaf selects it
        // instead of opening it.
        holder.ivArrow.setVisibility(item.hasChildren() ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind and captures the position and item of that bind. The
        // item listener itself is read at tap time, so setting it after binding still takes
        // effect.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(ItemClickListener<DataItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
