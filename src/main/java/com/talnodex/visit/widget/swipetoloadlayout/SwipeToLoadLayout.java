/*
 * Watches vertical drags over its first child that is neither header nor footer. On release it
 * starts a refresh if the drag went down past the touch slop with that child at its top, or a
 * load-more if it went up past the slop with the child at its end. While either flag is on,
 * interception stays off, and setRefreshing and setLoadingMore ignore a repeat of the current
 * state. The caller ends a load with setRefreshing(false) or setLoadingMore(false), which also
 * hides the header or footer. Header and footer are looked up on each state change.
 */
package com.talnodex.visit.widget.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout around a scrolling target: pulling down at its top refreshes, pulling up at its end
 * loads more. A SwipeRefreshHeaderLayout or SwipeLoadMoreFooterLayout child shows the state.
 */
public class SwipeToLoadLayout extends FrameLayout {

    /**
     * Smallest drag, in pixels, that counts as a pull; smaller moves are left to the child.
     */
    private final int touchSlop;
    private OnSwipeLoadListener refreshListener;
    private SwipeLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Y of the last ACTION_DOWN. Both touch methods set it, so the release is measured from the
     * press whether the gesture reached onTouchEvent by interception or directly.
     */
    private float downY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnSwipeLoadListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(SwipeLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Turning refreshing on tells the refresh listener to load. */
    public void setRefreshing(boolean refreshing) {
        // Repeating the current state does nothing, so the listener is not asked to load twice for
        // one refresh.
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        SwipeRefreshHeaderLayout header = findChild(SwipeRefreshHeaderLayout.class);
        if (refreshing) {
            if (header != null) {
                header.startLoading();
            }
            if (refreshListener != null) {
                refreshListener.onLoad();
            }
        } else if (header != null) {
            header.hideLoading();
        }
    }

    /** Turning loading on tells the load-more listener to load. */
    public void setLoadingMore(boolean loadingMore) {
        if (this.loadingMore == loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        SwipeLoadMoreFooterLayout footer = findChild(SwipeLoadMoreFooterLayout.class);
        if (loadingMore) {
            if (footer != null) {
                footer.startLoading();
            }
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (footer != null) {
            footer.hideLoading();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            // The down event still goes to the child so it can scroll or be tapped.
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore) {
            float dy = event.getY() - downY;
            View target = findTarget();
            // E.g. touch slop 8, press at y 100, move to y 115: dy is 15, so the layout takes the
            // gesture if the target cannot scroll further up.
            return (dy > touchSlop && canRefresh(target)) || (-dy > touchSlop && canLoadMore(target));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            // Claiming the down keeps the rest of the gesture coming here.
            return true;
        }
        // Only the release acts, on the total distance; moves in between are not passed to the
        // header or footer.
        if (action == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            View target = findTarget();
            if (dy > touchSlop && canRefresh(target)) {
                setRefreshing(true);
            } else if (-dy > touchSlop && canLoadMore(target)) {
                setLoadingMore(true);
            }
        }
        return true;
    }

    private boolean canRefresh(View target) {
        // canScrollVertically(-1) false means the target is at its top; with no target a pull is
        // always allowed.
        return refreshListener != null && (target == null || !target.canScrollVertically(-1));
    }

    private boolean canLoadMore(View target) {
        return loadMoreEnabled && loadMoreListener != null && (target == null || !target.canScrollVertically(1));
    }

    private View findTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof SwipeRefreshHeaderLayout) && !(child instanceof SwipeLoadMoreFooterLayout)) {
                return child;
            }
        }
        return null;
    }

    private <T extends View> T findChild(Class<T> type) {
        for (int i = 0; i < getChildCount(); i++) {
            if (type.isInstance(getChildAt(i))) {
                return type.cast(getChildAt(i));
            }
        }
        return null;
    }
}
