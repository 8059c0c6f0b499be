/*
 * Shows one level of the data tree as a RecyclerView list. Each row holds an item's name, an arrow
 * only when the item has children, and a text from an optional description provider. The adapter
 * keeps its own copy of the items, replaced as a whole by setItems. Row clicks go to a listener
 * together with the item, so which level is shown and what a click does are left to the owner.
 */
package com.talnodex.common.page.data.show.tree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class DataTreeAdapter extends RecyclerView.Adapter<DataTreeAdapter.DataTreeViewHolder> {

    public interface DescriptionProvider {
        String getDescription(DataItem item);
    }

    private final LayoutInflater inflater;
    private final List<DataItem> items;
    private ItemClickListener<DataItem> itemClickListener;
    /**
     * Optional; when it is null every row's description text is set to an empty string.
     */
    private DescriptionProvider descriptionProvider;

    DataTreeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public DataTreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_data_show_tree_item, parent, false);
        return new DataTreeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataTreeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final DataItem item = items.get(position);
        holder.tvName.setText(item.getName());
        // GONE rather than INVISIBLE, so leaf rows give up the arrow's space.
        holder.ivArrow.setVisibility(item.hasChildren() ? View.VISIBLE : View.GONE);
        holder.tvChildrenDesc.setText(descriptionProvider == null ? "" : descriptionProvider.getDescription(item));
        // The listener gets the position and item captured when this row was bound; while no
        // listener is set, clicks do nothing.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    static class DataTreeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_root)
        LinearLayout llRoot;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_children_desc)
        TextView tvChildrenDesc;

        @BindView(R.id.iv_arrow)
        ImageView ivArrow;

        DataTreeViewHolder(View itemView) {
            super(itemView);
            // Fills the four @BindView fields from this row's view before the adapter first reads
            // them.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list do
     * not show; null just empties the list.
     */
    public void setItems(List<DataItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // The whole list is redrawn, because any number of rows may have changed.
        notifyDataSetChanged();
    }

    void setDescriptionProvider(DescriptionProvider descriptionProvider) {
        this.descriptionProvider = descriptionProvider;
    }

}
