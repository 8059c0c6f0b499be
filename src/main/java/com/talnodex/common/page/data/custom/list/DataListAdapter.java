/*
 * Backs a RecyclerView with the adapter's own list of DataItems and turns each change to that list
 * into the matching RecyclerView notification. View types and layouts come from a MultiTypeSupport
 * when one is set; otherwise every row uses the default layout id. The holder for each inflated
 * view comes from the factory, and binding hands the item and its position to that ItemViewHolder.
 */
package com.talnodex.common.page.data.custom.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DataListAdapter extends RecyclerView.Adapter {

    private final List<DataItem> items;
    private final LayoutInflater inflater;
    private MultiTypeSupport layoutProvider;
    private int defaultLayoutId;
    /**
     * Must be set before the first view is created, since createItemViewHolder calls it without a
     * null check.
     */
    private ItemViewHolderFactory viewHolderFactory;

    public DataListAdapter(Context context) {
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public DataListAdapter setDefaultLayoutId(int layoutId) {
        defaultLayoutId = layoutId;
        return this;
    }

    public DataListAdapter setViewHolderFactory(ItemViewHolderFactory factory) {
        viewHolderFactory = factory;
        return this;
    }

    public DataListAdapter setLayoutProvider(MultiTypeSupport support) {
        layoutProvider = support;
        return this;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until the next call; null just clears the list.
     */
    public void replaceItems(List<DataItem> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Position must be between 0 and the current size, or the list throws
     * IndexOutOfBoundsException before any notification is sent.
     */
    public void insertItem(int position, DataItem item) {
        if (item == null) return;
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void appendItems(List<DataItem> items) {
        insertItems(this.items.size(), items);
    }

    public void insertItems(int position, List<DataItem> items) {
        if (items == null) return;
        // An empty list still sends a range notification of zero items.
        this.items.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        CollectionUtils.move(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // Without a provider, RecyclerView's default type applies, so all rows share one type.
        return layoutProvider != null ? layoutProvider.getItemViewType(items, position) : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((ItemViewHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindViewHolderWithPayloads(ItemViewHolder holder, int position, List<Object> payloads) {
        // No payloads means a full rebind; otherwise only the holder's bindPayloads runs.
        if (payloads.isEmpty()) {
            bindViewHolder(holder, position);
        } else {
            holder.bindPayloads(payloads);
        }
    }

    public void bindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position), position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId = layoutProvider != null ? layoutProvider.getLayoutId(viewType) : defaultLayoutId;
        View itemView = inflater.inflate(layoutId, parent, false);
        return viewHolderFactory.createViewHolder(itemView, viewType);
    }
}
