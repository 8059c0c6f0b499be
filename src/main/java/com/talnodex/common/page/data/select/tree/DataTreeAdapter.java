/*
 * Shows one level of DataItem rows in a RecyclerView, each with a name, a checkbox for checkable
 * items and an arrow for items that have children. setData replaces the adapter's own list. A full
 * bind draws the whole row and wires its clicks, while refreshCheckbox asks for a partial bind
 * that redraws only the checkbox image from a boolean payload. Row clicks and checkbox clicks go
 * to two separate listeners set by the owner.
 */
package com.talnodex.common.page.data.select.tree;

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

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 级联数据展示和选择列表
 *
 */
public class DataTreeAdapter extends RecyclerView.Adapter<DataTreeAdapter.DataTreeViewHolder> {

    /**
     * The list object belongs to the adapter, but its DataItem objects are shared with the caller,
     * so a checked flag changed elsewhere is drawn on the next bind of that row.
     */
    private final List<DataItem> items;
    private final LayoutInflater inflater;

    private ItemClickListener<DataItem> itemClickListener;
    private ItemClickListener<DataItem> checkClickListener;

    DataTreeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * A null argument leaves the list empty and still refreshes the view.
     */
    public void setData(List<DataItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public DataTreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_data_select_tree_item, parent, false);
        return new DataTreeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataTreeViewHolder holder, int position,
                           List<Object> payloads) {
        // An empty payload list means a full bind. Any payload here comes from refreshCheckbox, so
        // only the checkbox image is redrawn.
        if(payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            // the payload only carries the new checked state
            boolean checked = (boolean) payloads.get(payloads.size() - 1);
            holder.ivCheckbox.setImageResource(checked ? R.drawable.icon_checkbox_select2 : R.drawable.icon_checkbox_unselect2);
        }

    }

    @Override
    public void onBindViewHolder(DataTreeViewHolder holder,
                           @SuppressLint("RecyclerView") final int position) {
        // Both click listeners keep the position and item from this bind, and they report those
        // values when clicked.
        final DataItem item = items.get(position);
        holder.tvName.setText(item.getName());
        holder.ivCheckbox.setVisibility(item.isCheckable() ? View.VISIBLE : View.GONE);
        holder.ivCheckbox.setImageResource(item.isChecked() ? R.drawable.icon_checkbox_select2 : R.drawable.icon_checkbox_unselect2);
        holder.ivArrow.setVisibility(!item.hasChildren() ? View.GONE : View.VISIBLE);
        holder.ivCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden checkbox belongs to a non-checkable item, and clicks are ignored for
                // such items in any case.
                if (checkClickListener != null && item.isCheckable()) {

                    checkClickListener.onItemClick(position, item);
                }
            }
        });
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

    public void setItemClickListener(ItemClickListener<DataItem> listener) {
        this.itemClickListener = listener;
    }

    void setCheckClickListener(ItemClickListener<DataItem> listener) {
        this.checkClickListener = listener;
    }

    /**
     * The item's current checked flag is passed as the payload, so the three-argument
     * onBindViewHolder swaps only the checkbox image and does not rebind the whole row.
     */
    void refreshCheckbox(int position) {
        notifyItemChanged(position, items.get(position).isChecked());
    }

    /**
     * The fields are package-visible so the binding object created by ButterKnife.bind in the
     * constructor can assign them.
     */
    static class DataTreeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_checkbox)
        ImageView ivCheckbox;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;

        DataTreeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
