/*
 * Wraps another RecyclerView adapter and puts a list of fixed header views before its items and a
 * list of footer views after them, so positions run headers, then inner items, then footers. View
 * types are what tell the three groups apart: each header or footer gets its own type derived from
 * its index, and onCreateViewHolder maps that type back to the stored view. An observer registered
 * on the inner adapter re-sends every inner change at its position shifted by the current header
 * count, so the wrapped adapter can keep notifying as usual.
 */
package com.talnodex.widget.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and shows fixed header views above its items and footer views below them.
 * Changes of the wrapped adapter are passed on at the shifted positions.
 */
public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types are MIN_VALUE plus the header index and footer types MIN_VALUE/2 plus the
     * footer index. An inner view type that falls inside either range would be read as a fixed
     * view by onCreateViewHolder.
     */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderAdapter(RecyclerView.Adapter adapter) {
        this.inner = adapter;
        // The header count is read when each change arrives. For example, with 2 headers, an
        // insert at inner position 0 is reported at position 2.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is passed on as a full change rather than as shifted from and to
                // positions.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Every later position moves by one, so the whole list is refreshed rather than a single
     * insert being reported.
     */
    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 3 inner items and 1 footer: position 1 gives MIN_VALUE+1,
        // position 3 gives the inner type of item 1, and position 5 gives FOOTER_TYPE_BASE + (3 -
        // 3).
        if (position < headers.size()) {
            return HEADER_TYPE_BASE + position;
        }
        int innerPosition = position - headers.size();
        if (innerPosition < inner.getItemCount()) {
            return inner.getItemViewType(innerPosition);
        }
        return FOOTER_TYPE_BASE + innerPosition - inner.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type is checked against the current list sizes, so a type left over from a removed
        // header falls through to the inner adapter.
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headers.size()) {
            return new FixedHolder(headers.get(viewType - HEADER_TYPE_BASE));
        }
        if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footers.size()) {
            return new FixedHolder(footers.get(viewType - FOOTER_TYPE_BASE));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views are shown as they were given and are never bound.
        if (holder instanceof FixedHolder) {
            return;
        }
        // The adapter position is shifted back to the inner adapter's own index; with 2 headers,
        // position 4 binds inner item 2.
        inner.onBindViewHolder(holder, position - headers.size());
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
            // A view can have only one parent, so a header that is still attached, for example
            // after a refresh creates a new holder for it, is detached first.
            if (itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
        }
    }
}
