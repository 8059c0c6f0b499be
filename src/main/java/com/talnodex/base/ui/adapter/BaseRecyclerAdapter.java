/*
 * Base RecyclerView adapter that owns an item list and inflates each holder's layout from
 * getLayoutId(viewType). Subclasses supply createViewHolder and bindItem, and binding goes through
 * getItem so bindItem gets both the item and its position. add, clear and removeItem change the
 * list and send the matching notify call.
 */
package com.talnodex.base.ui.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<DATA, VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<DATA> items;
    private OnItemClickListener listener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    final public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(
                getLayoutId(viewType), parent, false);
        final VH holder = createViewHolder(parent, itemView, viewType);
        // The click listener is wired only when a holder is created, so setOnItemClickListener
        // must be called before holders exist to affect them.
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured, so moves and
                    // removals are reflected; NO_POSITION means the holder's item is gone or is
                    // waiting on an update.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    listener.onItemClick(position);
                }
            });
        }
        return holder;
    }

    @Override
    final public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, getItem(position), position);
    }

    @Override
    @CallSuper
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // RecyclerView's default forwards to the two-argument onBindViewHolder, and so to
        // bindItem, which means payloads are ignored unless a subclass overrides this.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * if position is invalid, return null
     */
    @Nullable
    public DATA getItem(int position) {
        // For example, with 3 items, positions -1 and 3 give null and 0 to 2 return the item.
        return position < getItemCount() && position >= 0 ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void add(DATA item) {
        this.items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public DATA removeItem(int index) {
        DATA item = this.items.remove(index);
        notifyItemRemoved(index);
        return item;
    }

    protected abstract VH createViewHolder(ViewGroup parent, View view, int viewType);

    protected abstract void bindItem(VH holder, DATA item, int position);

    protected abstract int getLayoutId(int viewType);

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
