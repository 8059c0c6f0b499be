/*
 * Shows exactly one RecyclerView row whose content comes from a single data object held by the
 * adapter. A subclass supplies an ItemBinder, which owns the row's view, through createBinder.
 * onCreateViewHolder wraps that binder's view in a BinderViewHolder and keeps the binder on it. On
 * every bind, the current data is pushed into the binder and recycleBinder lets the subclass
 * render it. The other RecyclerView callbacks are final pass-throughs, so subclasses can only
 * customise creation and rendering.
 */
package com.talnodex.common.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 用于数据进行绑定的Adapter，只包含一个条目。
 */
public abstract class BinderAdapter<T, VH extends BinderAdapter.ItemBinder<T>> extends ViewTypeItem<BinderAdapter.BinderViewHolder<T, VH>> {
    /**
     * Single value shown in the only row; it may be null and the row is still counted.
     */
    private T data;

    public BinderAdapter(T data) {
        this.data = data;
    }

    /**
     * Replaces the value and requests a full refresh, which leads to onBindViewHolder pushing the
     * new value into the binder.
     */
    public final void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    /**
     * Creates a new Binder
     *
     * @param inflater The {@link LayoutInflater} you can use to inflate the view.
     * @param parent   The Parent view
     * @return A new {@link ItemBinder} that can bind {@link T} objects.
     */
    protected abstract VH createBinder(LayoutInflater inflater, ViewGroup parent);

    @NonNull
    @Override
    public final BinderViewHolder<T, VH> onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new binder is made for each holder, so every holder has its own binder, and the
        // holder's view is that binder's itemView.
        VH binder = createBinder(LayoutInflater.from(parent.getContext()), parent);
        BinderViewHolder<T, VH> holder = new BinderViewHolder<>(binder.getItemView());
        holder.setBinder(binder);
        return holder;
    }

    /**
     * Called after the current data has been set on the binder, so it can display it.
     *
     * @param holder The {@link ItemBinder} holding the current data.
     */
    protected abstract void recycleBinder(VH holder);

    @Override
    public final void onBindViewHolder(@NonNull BinderViewHolder<T, VH> holder, int position) {
        // Data and holder are set before recycleBinder runs, so the subclass can read the value
        // through getData() on the binder it receives.
        holder.getBinder().setData(data);
        holder.getBinder().setHolder(holder);
        recycleBinder(holder.getBinder());
    }

    @Override
    public final void onBindViewHolder(@NonNull BinderViewHolder<T, VH> holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public final long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public final void onViewRecycled(@NonNull BinderViewHolder<T, VH> holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public final boolean onFailedToRecycleView(@NonNull BinderViewHolder<T, VH> holder) {
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull BinderViewHolder<T, VH> holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public final void onViewDetachedFromWindow(@NonNull BinderViewHolder<T, VH> holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public final void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public final void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public final void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Owns one row view and the value last bound to it; BinderAdapter sets the data and the holder
     * before each recycleBinder call.
     */
    public abstract static class ItemBinder<T> {
        private final View itemView;
        private T data;

        protected ItemBinder(View itemView) {
            this.itemView = itemView;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        View getItemView() {
            return itemView;
        }

        /**
         * Set on each bind to the holder currently showing this binder's view.
         */
        private BinderViewHolder<T, ? extends ItemBinder<T>> holder;

        void setHolder(BinderViewHolder<T, ? extends ItemBinder<T>> holder) {
            this.holder = holder;
        }
    }

    /**
     * ViewHolder that carries the binder created for it; binder stays null until
     * onCreateViewHolder calls setBinder.
     */
    public static class BinderViewHolder<T, VH extends ItemBinder<T>> extends RecyclerView.ViewHolder {
        VH binder;

        BinderViewHolder(View itemView) {
            super(itemView);
        }

        public VH getBinder() {
            return binder;
        }

        public void setBinder(VH binder) {
            this.binder = binder;
        }
    }
}
