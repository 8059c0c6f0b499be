/*
 * Puts header views before and footer views after the rows of an inner adapter, presenting them as
 * one list. Each added header or footer gets its own view type, and positions split into three
 * ranges: headers first, then the inner items shifted by the header count, then footers. View
 * creation, binding and type lookup use these ranges either to wrap the stored view in a plain
 * holder or to delegate to the inner adapter with a shifted position.
 */
package com.talnodex.homepage.widget.recyclerview.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static counters shared by every instance give each added view a distinct type key; header
     * keys rise from 10000000 and footer keys from 20000000, keeping them apart from any inner
     * view type outside those ranges.
     */
    private static int headerKeyBase = 10000000;

    private static int footerKeyBase = 20000000;
    // 渲染实际数据的Adapter
    private RecyclerView.Adapter innerAdapter;
    private SparseArray<View> headerViews;
    private SparseArray<View> footerViews;

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        headerViews = new SparseArray<>();
        footerViews = new SparseArray<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType) || isFooterType(viewType)) {
            return createStaticViewHolder(isHeaderType(viewType) ?
                    headerViews.get(viewType) : footerViews.get(viewType));
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    private boolean isFooterType(int viewType) {
        return footerViews.indexOfKey(viewType) >= 0;
    }

    private RecyclerView.ViewHolder createStaticViewHolder(View view) {
        // The holder wraps the stored view itself and is never bound; each header or footer type
        // has exactly one view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private boolean isHeaderType(int viewType) {
        return headerViews.indexOfKey(viewType) >= 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            // realPosition removes the header offset: with two headers, position 2 binds inner
            // item 0.
            int realPosition = position - headerViews.size();
            innerAdapter.onBindViewHolder(holder, realPosition);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (isHeaderPosition(position)) {
            // SparseArray keeps keys in ascending order and keys only grow, so keyAt(position)
            // returns headers in the order they were added.
            viewType = headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // With two headers and three inner items, position 5 gives footer index 5 - 2 - 3 = 0.
            int realPosition = position - headerViews.size() - innerAdapter.getItemCount();
            viewType = footerViews.keyAt(realPosition);
        } else {
            int realPosition = position - headerViews.size();
            viewType = innerAdapter.getItemViewType(realPosition);
        }
        return viewType;
    }

    private boolean isFooterPosition(int position) {
        return (position >= (headerViews.size() + innerAdapter.getItemCount()));
    }

    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + headerViews.size() + footerViews.size();
    }

    public void addHeaderView(View view) {
        // A view that was already added is skipped, but notifyDataSetChanged() is still called.
        if (headerViews.indexOfValue(view) < 0) {
            headerViews.put(headerKeyBase++, view);
        }
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (footerViews.indexOfValue(view) < 0) {
            footerViews.put(footerKeyBase++, view);
        }
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        int index = footerViews.indexOfValue(view);
        // notifyDataSetChanged() is called only when the view was found.
        if (index >= 0) {
            // Removing by index shifts later footers forward; their type keys stay the same.
            footerViews.removeAt(index);
            notifyDataSetChanged();
        }
    }

    /**
     * 由于引入了Header、Footer，不能保证RecyclerView的显示效果，设置该方法以使在使用{@link GridLayoutManager}时正确显示各个位置的View
     */
    public void adjustGridSpan(RecyclerView recyclerView) {
        // Any span lookup already set on the layout manager is replaced.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer rows take layoutManager.getSpanCount() spans so that they fill the
                    // row; items take one.
                    if (isHeaderPosition(position) || isFooterPosition(position)) {
                        return layoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

}
