/*
 * Scrolls a RecyclerView with a linear layout so that a chosen item ends up with its top edge at
 * the top of the list. Each call records the target position and the direction. If the item is
 * below the screen, a first scroll brings it into view and sets isScrollPending, and
 * ScrollListener then does a second scroll to align it. scrollToPositionFromTop animates and
 * finishes once scrolling goes idle; scrollToPositionFromBottom jumps without animation and
 * finishes on the next onScrolled callback.
 */
package com.talnodex.im.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListScrollHelper {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private boolean isScrollPending = false;
    private boolean scrollDown = false;
    private int targetPosition = 0;

    public ListScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        //暂时只支持Linear布局的RecyclerView
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            // A null layout manager also fails the instanceof test, so a layout manager must be
            // set before construction.
            throw new IllegalArgumentException("This helper only support LinearLayoutManager");
        }
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    public void scrollToPositionFromTop(int pos){
        if (!isValidPosition(pos)) {
            return;
        }
        this.targetPosition = pos;
        this.scrollDown = false;
        // 首先停止之前任何的滚动，确保接下来的滚动顺畅。
        recyclerView.stopScroll();

        // With items 10 to 20 visible, pos 5 scrolls up, pos 15 is already on screen, and pos 25
        // needs the two-step path.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        if (pos < firstPosition) {
            recyclerView.smoothScrollToPosition(pos);
        } else if (pos <= lastPosition) {
            // The child index is pos minus the first visible position, so pos 15 is child 5.
            // Scrolling by its top, say 300 px, lifts it to the top edge.
            View view = recyclerView.getChildAt(pos - firstPosition);
            // 第一行（第0行）不会出现负值，其他行上方可能有分割线，top可能< 0
            int top = view.getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(pos);
            // 设置标志位，滚动停止后由监听函数继续滚动
            this.isScrollPending = true;
        }
    }

    public void scrollToPositionFromBottom(int pos){
        if (!isValidPosition(pos)) {
            return;
        }
        this.targetPosition = pos;
        this.scrollDown = true;

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        // Same three cases as scrollToPositionFromTop, but with instant scrolls and no stopScroll
        // call; the pending alignment happens in onScrolled rather than on idle.
        if (pos <= firstPosition) {
            recyclerView.scrollToPosition(pos);
        } else if (pos <= lastPosition) {
            View view = recyclerView.getChildAt(pos - firstPosition);
            int top = view.getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(pos);
            // 设置标志位，由滚动回调继续滚动
            this.isScrollPending = true;
        }
    }

    /**
     * Requires an adapter to be set; positions outside 0 to itemCount minus one are ignored by
     * both public methods.
     */
    private boolean isValidPosition(int pos) {
        return pos >= 0
                && pos < recyclerView.getAdapter().getItemCount();
    }

    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            // 0: 滚动已停止
            if (isScrollPending
                    && newState == 0) {
                // Only requests from scrollToPositionFromTop finish here, after scrolling stops;
                // requests from scrollToPositionFromBottom are finished in onScrolled.
                if (!ListScrollHelper.this.scrollDown) {
                    isScrollPending = false;
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    // The bounds check skips alignment when the target is not among the laid-out
                    // children, leaving the list where the first scroll put it.
                    int index = targetPosition - firstPosition;
                    if (index >= 0 && index < recyclerView.getChildCount()) {
                        View child = recyclerView.getChildAt(index);
                        int top = child.getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);

            if (isScrollPending && scrollDown) {
                // The flag is cleared first, so the scrollBy below, which triggers onScrolled
                // again, does not re-run this alignment.
                isScrollPending = false;
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int index = targetPosition - firstPosition;
                if (index >= 0 && index < recyclerView.getChildCount()) {
                    View child = recyclerView.getChildAt(index);
                    int top = child.getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    }
}
