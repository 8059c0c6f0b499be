/*
 * Acts as one section inside a DefaultMultiTypeAdapter: a header row followed by getDataCount data
 * rows, which appear only while the section is both showing and expanded. Expanding one section
 * collapses every other expanded ExpandableAdapter in the same adapter. It then inserts its own
 * rows and smooth-scrolls to its last row. A temporary scroll listener stops that scroll if the
 * section's header would move above the first fully visible row. The RecyclerView reference comes
 * from onAttachedToRecyclerView, so expand events must arrive after attachment.
 */
package com.talnodex.attendance.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.common.adapter.DefaultMultiTypeAdapter;
import com.talnodex.common.adapter.ViewTypeItem;
import com.talnodex.mgm.jdy.R;

public abstract class ExpandableAdapter extends ViewTypeItem implements AttendanceExtendViewHolder.ExpandListener {

    private boolean expanded;

    protected abstract boolean isShowing();

    protected abstract int getDataCount();

    protected AttendanceExtendViewHolder createHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_psi_order_receipt_down_title, parent, false);
        return new AttendanceExtendViewHolder((RecyclerView) parent, view);
    }

    @Override
    public final int getItemCount() {
        // For example, a showing, expanded section with 3 data rows reports 4; in every other case
        // it reports only the header, 1.
        return isShowing() && isExpanded() ? getDataCount() + 1 : 1;
    }

    @Override
    public final void onExpandChanged(boolean isExpanded) {
        this.expanded = isExpanded;
        // When not showing, only the flag changes; getItemCount stays 1, so no rows are notified.
        if (isShowing()) {
            int dataCount = getDataCount();
            if (isExpanded) {
                // collapse every other expanded section first
                this.expanded = false;
                for (int i = 0; i < ((DefaultMultiTypeAdapter) recyclerView.getAdapter()).getChildCount(); i ++) {
                    ViewTypeItem item = ((DefaultMultiTypeAdapter) recyclerView.getAdapter()).getChildAdapter(i);
                    if (item instanceof ExpandableAdapter && !item.equals(this) && ((ExpandableAdapter) item).isExpanded()) {
                        ((ExpandableAdapter) item).updateExpanded(false);
                    }
                }
                this.expanded = true;
                recyclerView.scrollBy(0, 1);
                // Section-local positions 1 to dataCount are the new rows, placed right after the
                // header at 0.
                notifyItemRangeInserted(1, dataCount);
                recyclerView.addOnScrollListener(scrollListener);
                // Posted so that the scroll runs after the inserted rows are laid out. The target
                // is this section's last row, mapped through unwrapViewType.
                recyclerView.post(() -> recyclerView.smoothScrollToPosition(unwrapViewType(getItemCount() - 1)));
            } else {
                // This removes as many rows as were inserted, so getDataCount must not change
                // while the section is expanded.
                notifyItemRangeRemoved(1, dataCount);
            }
        }
    }

    // Stops a settling scroll once it would carry this section's header past the top
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // The section header's adapter position, recorded once scrolling starts; -1 until then.
        int scrollTarget = -1;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Log.d("state", "" + newState);
            // The listener is one-shot: it detaches once the scroll ends or the user takes over by
            // dragging. Removal is posted so that it runs after this callback returns.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                recyclerView.post(() -> recyclerView.removeOnScrollListener(scrollListener));
            } else {
                // Reached when a scroll settles, such as the smooth scroll started on expand. This
                // records where this section's header sits.
                scrollTarget = unwrapViewType(0);
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only programmatic or fling motion is checked; drags are left alone.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                // The cast requires the RecyclerView to use a LinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int last = manager.findFirstCompletelyVisibleItemPosition();
                // For example, with the header at position 5, once the first fully visible row
                // becomes 6 the scroll stops and the header is pinned at offset 0.
                if (last > scrollTarget) {
                    recyclerView.stopScroll();
                    manager.scrollToPositionWithOffset(scrollTarget, 0);
                }
            }
        }
    };

    /**
     * Null until the adapter is attached; onExpandChanged dereferences it.
     */
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * Changes the flag and triggers a full refresh instead of a ranged notify. The expand logic
     * uses it to close the other sections.
     */
    public void updateExpanded(boolean isExpanded) {
        this.expanded = isExpanded;
        notifyDataSetChanged();
    }
}
