/*
 * Wraps whatever adapter is set in a header/footer adapter so extra rows can be shown around the
 * data, and passes the data adapter's change events on to the wrapper. The wrapper is what the
 * RecyclerView displays, while an observer registered on the caller's adapter turns its
 * notifications into wrapper notifications. Header and footer calls go to the current wrapper, so
 * they take effect only after setAdapter has run.
 */
package com.talnodex.homepage.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.homepage.widget.recyclerview.adapter.HeaderFooterAdapter;

public class WrapRecyclerView extends RecyclerView {

    private HeaderFooterAdapter headerFooterAdapter;
    private RecyclerView.Adapter originalAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Detaching the observer from the previous adapter stops its later changes from refreshing
        // the new wrapper.
        if (originalAdapter != null) {
            originalAdapter.unregisterAdapterDataObserver(dataObserver);
            originalAdapter = null;
        }

        originalAdapter = adapter;
        if (adapter == null) {
            headerFooterAdapter = null;
            super.setAdapter(null);
            return;
        }
        if (adapter instanceof HeaderFooterAdapter) {
            headerFooterAdapter = (HeaderFooterAdapter) adapter;
        } else {
            // A fresh wrapper starts with no headers or footers, so views added for an earlier
            // adapter are not carried over.
            headerFooterAdapter = new HeaderFooterAdapter(adapter);
        }
        super.setAdapter(headerFooterAdapter);
        originalAdapter.registerAdapterDataObserver(dataObserver);
        // Installs the grid span lookup only if a GridLayoutManager is already set, so the layout
        // manager has to be set before the adapter.
        headerFooterAdapter.adjustGridSpan(this);
    }

    public void addHeaderView(View view) {
        // Before setAdapter there is no wrapper, and the view is dropped without any error.
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addHeaderView(view);
        }
    }

    public void addFooterView(View view) {
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(view);
        }
    }

    public void removeFooterView(View view) {
        if (headerFooterAdapter != null) {
            headerFooterAdapter.removeFooterView(view);
        }
    }

    /**
     * When the caller passed a HeaderFooterAdapter itself, the observer sits on the very adapter
     * it would notify, so each handler skips that case instead of notifying the adapter from
     * inside its own notification.
     */
    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Positions from the original adapter do not include the header count.
            if (originalAdapter != null && headerFooterAdapter != originalAdapter) {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (originalAdapter != null && headerFooterAdapter != originalAdapter) {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // DragSortCallback passes positions that already count the headers.
            if (originalAdapter != null && headerFooterAdapter != originalAdapter) {
                headerFooterAdapter.notifyItemMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (originalAdapter != null && headerFooterAdapter != originalAdapter) {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (originalAdapter != null && headerFooterAdapter != originalAdapter) {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (originalAdapter != null && headerFooterAdapter != originalAdapter) {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }
    };

}
