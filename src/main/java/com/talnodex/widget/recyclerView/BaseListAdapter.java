/*
 * Generic RecyclerView adapter that keeps a caller-supplied List as its data and leaves layout
 * choice, holder creation and binding to subclasses. onCreateViewHolder inflates the layout named
 * by getLayoutRes and hands the view to createViewHolder. onBindViewHolder passes the item's view
 * type to bindViewHolder, and isBinding reports true while that call runs. The mutation methods
 * change the list in place and then call a notify method so the RecyclerView redraws.
 */
package com.talnodex.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so changes the caller makes to the list are seen here but
     * only redrawn after a notify call.
     */
    private List<T> items;
    private boolean binding;
    protected Context context;
    public BaseListAdapter.OnItemClickListener itemClickListener;


    public List<T> getItems() {
        return this.items;
    }

    /**
     * Stable ids are switched on, and getItemId returns the position, so an item's id changes when
     * items before it are added or removed.
     */
    public BaseListAdapter(List<T> items) {
        this.setHasStableIds(true);
        this.items = items;
    }

    /**
     * Also stores the context returned by getContext; the one-argument constructor leaves it null.
     */
    public BaseListAdapter(Context context, List<T> items) {
        this.setHasStableIds(true);
        this.items = items;
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public int count() {
        return this.items.size();
    }

    public boolean isBinding() {
        return this.binding;
    }

    public abstract int getLayoutRes(int viewType);

    public abstract RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType);

    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the view itself; passing parent
        // still lets the layout's own layout params apply.
        View view = layoutInflater.inflate(this.getLayoutRes(viewType), parent, false);
        RecyclerView.ViewHolder viewHolder = this.createViewHolder(view, viewType, parent);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.binding = true;
        this.bindViewHolder(holder, position, this.getItemViewType(position));
        this.binding = false;
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setOnItemClickListener(BaseListAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public void addItem(T item) {
        this.items.add(item);
        // The item goes to the end, so the new last slot is the index passed.
        this.notifyItemInserted(this.items.size() - 1);
    }

    public void removeItem(int position) {
        // Removes only when the position is below the size; with 3 items, position 3 does nothing
        // and sends no notification.
        if (items != null && items.size() > position) {
            this.items.remove(position);
            this.notifyItemRemoved(position);
        }
    }

    /**
     * Appends all given items, then redraws the whole list rather than just the new range.
     */
    public void addItems(List<T> item) {
        this.items.addAll(item);
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the reference, so later add and remove calls act on the new list object.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Same append as addItem, but it redraws the whole list instead of one inserted slot.
     */
    public void appendItem(T item) {
        this.items.add(item);
        this.notifyDataSetChanged();
    }

    public void resetItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Nothing in this adapter invokes the listener; it is kept in the public itemClickListener
     * field, where subclass or holder code can reach it.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }
}
