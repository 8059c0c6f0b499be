/*
 * Base RecyclerView adapter that owns its item list and leaves the layout id, holder creation and
 * binding to subclasses. setItems replaces the contents with a full refresh, unless the caller
 * asks for animation and the subclass returns a callback from calculateDiff, in which case
 * DiffUtil dispatches the updates. A row click listener is attached when each holder is created.
 */
package com.talnodex.common.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<DATA, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<DATA> items;
    /**
     * Read in onCreateViewHolder, so it must be set before holders are created; holders that
     * already exist get no click handler.
     */
    private OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getItemLayout(viewType), parent, false);
        final VH holder = createViewHolder(parent, itemView, viewType);

        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows moves; it is -1
                    // (NO_POSITION) if the holder has already been removed.
                    int adapterPosition = holder.getAdapterPosition();
                    itemClickListener.onItemClick(adapterPosition);
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindViewHolder(holder, getItem(position), position);
    }

    @CallSuper
    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // The base RecyclerView implementation forwards to the two-argument onBindViewHolder, so
        // overrides must call super to keep bindViewHolder running.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Nullable
    public DATA getItem(int pos) {
        // An out-of-range position returns null instead of throwing.
        if (pos >= getItemCount() || pos < 0) {
            return null;
        }

        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @UiThread
    public void setItems(@NonNull List<DATA> newItems, boolean withAnimation) {
        // The diff is computed against the current items before they are replaced. Because the
        // base calculateDiff returns null, the default path is always a full notifyDataSetChanged.
        ListDiffCallback<DATA> diffCallback = calculateDiff(items, newItems);

        if (diffCallback == null || !withAnimation) {
            replaceData(newItems);
            notifyDataSetChanged();
            return;
        }

        // Move detection is on. The result is dispatched after replaceData so the item count
        // already matches the new list during dispatch.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback, true);
        replaceData(newItems);
        result.dispatchUpdatesTo(this);
    }

    @UiThread
    public void replaceItems(List<DATA> items) {
        setItems(items, true);
    }

    public void updateItems(List<DATA> items) {
        // A null list clears the items; any other list goes through the animated setItems path.
        if (items == null) {
            this.items.clear();
            notifyDataSetChanged();
        } else {
            replaceItems(items);
        }
    }

    /**
     * Copies into the existing list object instead of keeping newItems, so later changes to the
     * caller's list do not affect the adapter; null leaves it empty.
     */
    private void replaceData(List<DATA> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    protected ListDiffCallback<DATA> calculateDiff(List<DATA> oldItems, List<DATA> newItems) {
        return null;
    }

    public void appendItems(List<DATA> items) {
        int prevSize = this.items.size();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<DATA> getItems() {
        // Returns a copy, so callers cannot change the adapter's list through it.
        return new ArrayList<DATA>(items);
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    protected abstract VH createViewHolder(ViewGroup parent, View itemView, int viewType);

    protected abstract void bindViewHolder(VH holder, DATA data, int position);

    protected abstract int getItemLayout(int viewType);

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
