/*
 * Base for a section that shows a header row and, once expanded, a run of extra rows below it.
 * getItemCount reports the header alone until the header's ExpandListener callback expands the
 * section. On expanding, it inserts the extra rows and smooth-scrolls toward the last one. A
 * one-shot scroll listener then stops that scroll once the section's first row would pass the top.
 * onAttachedToRecyclerView must run before any expand, because onExpandChanged uses the captured
 * RecyclerView.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.common.adapter.ViewTypeItem;
import com.talnodex.commodity.order.adapter.viewholder.ReceiptExtendViewHolder;
import com.talnodex.mgm.jdy.R;

public abstract class ReceiptExtendAdapter extends ViewTypeItem implements ReceiptExtendViewHolder.ExpandListener {

    private boolean expanded;
    private RecyclerView recyclerView;

    /**
     * 创建顶部标题条目
     */
    protected ReceiptExtendViewHolder createExtendViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_psi_order_receipt_down_title, parent, false);
        return new ReceiptExtendViewHolder((RecyclerView) parent, view);
    }

    protected abstract boolean hasExtraItems();

    protected abstract int getExtraCount();

    @Override
    public int getItemCount() {
        // Collapsed, or with no extra rows, the count is 1, the header alone. Expanded with 3
        // extra rows it is 4.
        return hasExtraItems() && isExpanded() ? getExtraCount() + 1 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onExpandChanged(boolean expanded) {
        // The flag is stored even when there are no extra rows, so getItemCount still ignores it
        // in that case.
        this.expanded = expanded;

        if (hasExtraItems()) {
            final int count = getExtraCount();

            if (expanded) {
                recyclerView.scrollBy(0, 1);
                // Extra rows start at local position 1, right after the header. The same count is
                // removed on collapse, which assumes getExtraCount has not changed while the
                // section was expanded.
                notifyItemRangeInserted(1, count);
                recyclerView.addOnScrollListener(scrollListener);
                // The scroll is posted so it runs after the inserted rows have been laid out.
                recyclerView.post(() -> recyclerView.smoothScrollToPosition(unwrapViewType(getItemCount() - 1)));
            } else {
                notifyItemRangeRemoved(1, count);
            }
        }
    }

    /**
     * States 0, 1 and 2 are RecyclerView's idle, dragging and settling. On settling, lastPosition
     * is set to the section's first row. During the settle, if the first fully visible row has
     * moved past that row, the scroll stops and the row is pinned to the top. Idle or a user drag
     * removes the listener, posted so that removal does not happen while scroll callbacks are
     * being dispatched.
     */
    private RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                int lastPosition = -1;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                    Log.d("state", "" + state);
                    if (state == 0 || state == 1)
                        recyclerView.post(() -> recyclerView.removeOnScrollListener(scrollListener));
                    else lastPosition = unwrapViewType(0);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (recyclerView.getScrollState() == 2) {
                        LinearLayoutManager layoutManager =
                                (LinearLayoutManager) recyclerView.getLayoutManager();
                        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if (position > lastPosition) {
                            recyclerView.stopScroll();
                            layoutManager.scrollToPositionWithOffset(lastPosition, 0);
                        }
                    }
                }
            };

    public final boolean isExpanded() {
        return expanded;
    }


}
