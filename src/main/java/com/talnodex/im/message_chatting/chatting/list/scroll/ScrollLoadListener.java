/*
 * Drives load timing for a RecyclerView chat list that uses a LinearLayoutManager. Each
 * scroll-state change reports the visible index range. Once scrolling stops, it checks whether the
 * first or last item is showing and calls onTopReached or onBottomReached; otherwise it ends with
 * onEdgeChecked(false, false). preferBottom chooses which edge is tested first, autoLoadTop lets
 * the other edge be tested after a hit, and the check-enabled flags add a pixel test with offsets.
 * Separately, onScrolled reports direction changes to an optional offset listener.
 */
package com.talnodex.im.message_chatting.chatting.list.scroll;

import android.support.annotation.IntRange;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description : 加载时机控制
 *
 * @see ScrollCallback
 * @see #ScrollLoadListener(ScrollCallback)
 */

public class ScrollLoadListener extends RecyclerView.OnScrollListener {

    private RecyclerView recyclerView = null;
    private OnOffsetChangeListener positionListener = null;

    private ScrollCallback scrollCallback = null; // 回调
    /**
     * After one edge fires, the other edge's check also runs; its result doesn't change what the
     * method returns.
     */
    private boolean autoLoadTop = false;
    /**
     * When true, the top edge is tested first; otherwise the bottom edge is.
     */
    private boolean preferBottom = false;

    /**
     * When false, the last index alone counts as the bottom; when true, checkBottomEdge adds the
     * pixel test.
     */
    private boolean bottomCheckEnabled = false; // 避免滑动过快，还没到最后就触发加载
    private boolean topCheckEnabled = false; // 避免滑动过快，还没到最后就触发加载
    /**
     * Pixel slack for the edge tests; both checks use both offsets.
     */
    private int topOffset = 0; // 避免滑动过快，还没到最后就触发加载
    private int bottomOffset = 0; // 避免滑动过快，还没到最后就触发加载

    /**
     * The last reported deltas, compared only by sign to spot a direction change.
     */
    private int lastDx = 0;
    private int lastDy = 0;

    /**
     * 设置滚动回调
     */
    public ScrollLoadListener(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    /**
     * 当滑动状态发生变化的回调
     *
     * @see RecyclerView#SCROLL_STATE_IDLE
     * @see RecyclerView#SCROLL_STATE_DRAGGING
     * @see RecyclerView#SCROLL_STATE_SETTLING
     */
    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        // Without a callback, an adapter or visible children, nothing is reported, not even the
        // closing onEdgeChecked.
        if (scrollCallback == null || view.getAdapter() == null || view.getChildCount() <= 0) {
            return;
        }

        RecyclerView.LayoutManager lm = view.getLayoutManager();
        // Other layout managers skip straight to the closing onEdgeChecked(false, false).
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llManager = ((LinearLayoutManager) lm);
            int lastItem = llManager.findLastVisibleItemPosition();
            int firstItem = llManager.findFirstVisibleItemPosition();

            // 报告可见范围
            scrollCallback.onVisibleRangeChanged(firstItem, lastItem);

            RecyclerView.Adapter adapter = view.getAdapter();
            // Edges are tested only when idle; other states go straight to the closing clear.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滑动停止时

                if (preferBottom) { // 优先处理到达顶部事件
                    if (checkTopEdge(view, firstItem)) {
                        if (autoLoadTop) checkBottomEdge(view, lastItem, adapter.getItemCount());
                        return;
                    }
                    if (checkBottomEdge(view, lastItem, adapter.getItemCount())) {
                        return;
                    }
                } else { // 优先处理到达底部事件
                    if (checkBottomEdge(view, lastItem, adapter.getItemCount())) {
                        if (autoLoadTop) checkTopEdge(view, firstItem);
                        return;
                    }
                    if (checkTopEdge(view, firstItem)) {
                        return;
                    }
                }
            }
        }

        // 若尚未回调，清除
        scrollCallback.onEdgeChecked(false, false);
    }

    /**
     * Returns true only after calling onTopReached. Pixel example: paddingTop 0 and topOffset 10
     * give startReachable -10, so a first-child top of -5 passes. Height 1000 with no bottom
     * padding or offset gives endReachable 1000, so a last-child bottom of 1200 passes, meaning
     * the content overflows below. A list too short to overflow fails the second test and reports
     * onEdgeChecked(true, false).
     */
    private boolean checkTopEdge(RecyclerView view, int firstItem) {
        if (firstItem == 0) {
            if (!topCheckEnabled) {
                scrollCallback.onTopReached();
                return true;
            }

            // 当前所有View
            int count = view.getChildCount();
            View first = view.getChildAt(0);
            View last = view.getChildAt(count - 1);

            // View坐标
            int startViewTop = first.getTop();
            int endViewBottom = last.getBottom();

            // 可偏移范围
            int startReachable = view.getPaddingTop() - topOffset;
            int endReachable = view.getHeight() - view.getPaddingBottom() - bottomOffset;

            // 当前确认状态可达范围，回调
            if (startViewTop >= startReachable && endViewBottom > endReachable) {
                scrollCallback.onTopReached();
                return true;
            } else {
                scrollCallback.onEdgeChecked(true, false);
            }
        }
        return false;
    }

    /**
     * lastItem is an index, so with 30 items the bottom is reached at 29. Pixel example: height
     * 1000, no bottom padding and bottomOffset 20 give endReachable 1020, so a last-child bottom
     * of 1010 passes. With paddingTop 0 and topOffset 0, a first-child top of -300 lies above 0
     * and passes, meaning the content overflows above. Failing reports onEdgeChecked(false, true).
     */
    private boolean checkBottomEdge(RecyclerView view, int lastItem, int total) {
        if (lastItem + 1 == total) { // 列表最后一项 + 1 (因为是index，从0起计)
            if (!bottomCheckEnabled) {
                scrollCallback.onBottomReached();
                return true;
            }

            // 当前所有View
            int count = view.getChildCount();
            View last = view.getChildAt(count - 1);
            View first = view.getChildAt(0);

            // View坐标
            int viewBottom = last.getBottom();
            int viewTop = first.getTop();

            // 可偏移范围
            int endReachable = view.getHeight() - view.getPaddingBottom() + bottomOffset;
            int startReachable = view.getPaddingTop() + topOffset;

            // 当前处于确认状态，回调
            if (viewBottom <= endReachable && viewTop < startReachable) {
                scrollCallback.onBottomReached();
                return true;
            } else {
                scrollCallback.onEdgeChecked(false, true);
            }
        }
        return false;
    }

    public void setAutoLoadTop(boolean autoLoadTop) {
        this.autoLoadTop = autoLoadTop;
    }

    /**
     * Reports only when an offset listener is set. Example with lastDy 0: dy 5 is positive while 0
     * is not, so (0, 5) is reported and stored. Then dy 3 has the same sign and is dropped, and dy
     * -2 reports again. Moves where both deltas are non-zero are ignored.
     */
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // 回调偏移量
        if (positionListener == null) {
            return;
        }

        // 若指定方向上偏移量为0，报告退出
        if (dx == 0 && dy == 0) {
            // The (0, 0) report doesn't update the stored deltas.
            positionListener.onOffsetChanged(0, 0);
        } else if (dx == 0) {
            // 两次数值不同时，回调
            boolean lastUp = dy > 0;
            boolean isUp = lastDy > 0;
            if (lastUp != isUp) {
                lastDx = dx;
                lastDy = dy;
                positionListener.onOffsetChanged(dx, dy);
            }
        } else if (dy == 0) {
            // 两次数值不同时，回调
            boolean lastUp = dx > 0;
            boolean isUp = lastDx > 0;
            if (lastUp != isUp) {
                lastDx = dx;
                lastDy = dy;
                positionListener.onOffsetChanged(dx, dy);
            }
        }
    }

    /**
     * 设置距离底部多少px时认定为到达底部
     */
    public void setBottomOffset(@IntRange(from = 0) int bottomOffset) {
        // Added to the bottom bound in checkBottomEdge and subtracted from it in checkTopEdge.
        this.bottomOffset = bottomOffset;
    }

    /**
     * 滚动回调
     */
    public interface ScrollCallback {
        /**
         * 当前可见范围
         */
        void onVisibleRangeChanged(int start, int end);

        /**
         * 到达顶部，可加载历史记录
         */
        void onTopReached();

        /**
         * 到达底部，可加载新记录
         */
        void onBottomReached();

        /**
         * 被确认到达顶部边缘
         */
        void onEdgeChecked(boolean isTop, boolean isBottom);
    }

    /**
     * 滑动偏移量回调
     */
    public interface OnOffsetChangeListener {
        /**
         * 滑动偏移量
         *
         * @param dx 两次事件间的增量，如果为0，则说明退出监听
         * @param dy （同上）
         */
        void onOffsetChanged(int dx, int dy);
    }

    /**
     * 空的回调实现
     * <p>{@link ScrollCallback}
     */
    public static class EmptyScrollCallback implements ScrollCallback {
        /**
         * No-op callbacks. A null callback makes onScrollStateChanged return at once, but with
         * this one the edge logic still runs.
         */
        @Override
        public void onVisibleRangeChanged(int start, int end) {
        }

        @Override
        public void onTopReached() {
        }

        @Override
        public void onBottomReached() {
        }

        @Override
        public void onEdgeChecked(boolean isTop, boolean isBottom) {

        }
    }

}
