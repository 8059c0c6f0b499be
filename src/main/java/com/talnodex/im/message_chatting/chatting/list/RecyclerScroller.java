/*
 * Keeps a RecyclerView scrolled in step with chat list events: a position change jumps to that
 * item and a load-more jumps to the last item, both skipped when the view or adapter is null or
 * the list is empty.
 */
package com.talnodex.im.message_chatting.chatting.list;

import android.support.v7.widget.RecyclerView;

public class RecyclerScroller implements ChatListListener {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    public RecyclerScroller(RecyclerView recyclerview) {
        this.recyclerView = recyclerview;
        // The adapter is read once here, so an adapter set on the view later is not seen by these
        // checks.
        this.adapter = recyclerview.getAdapter();
    }

    @Override
    public void onPositionChanged(int position) {
        if (hasItems() && isValidPosition(position)) {
            recyclerView.scrollToPosition(position);
        }
    }


    @Override
    public void onLoadMore() {
        if (hasItems()) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < adapter.getItemCount();
    }

    private boolean hasItems() {
        return adapter != null && adapter.getItemCount() > 0 && this.recyclerView != null;
    }
}
