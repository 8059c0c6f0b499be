/*
 * Lays out a header directly above a single content view and shifts both down by one pull offset
 * kept in refreshPosition. Touch handling intercepts a downward drag once the content is at its
 * top, turns finger movement into movePos steps, and on release either starts a refresh or
 * animates back through scrollTo and the Scroller-driven scrollStep. Status goes to PREPARE on
 * leaving offset 0, LOADING in performRefresh, COMPLETE in refreshComplete, and back to INIT by
 * reset once the offset returns to 0. Each step is reported through the overridable UI hooks.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pull-to-refresh container: a header above one content view. Pulling the content down while it
 * is scrolled to its top moves both; releasing past the header height starts a refresh, which
 * lasts until refreshComplete. The UI hooks (onPrepare ... onRefreshFinish) let subclasses follow
 * the states.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Statuses cycle INIT, PREPARE, LOADING, COMPLETE and back to INIT; PREPARE can also fall back
     * to INIT without loading when the pull returns to 0.
     */
    public static final byte STATUS_INIT = 0;
    public static final byte STATUS_PREPARE = 1;
    public static final byte STATUS_LOADING = 2;
    public static final byte STATUS_COMPLETE = 3;

    /**
     * Finger distance is divided by this: a 17 px drag moves the header 10 px.
     */
    private static final float RESISTANCE = 1.7f;
    private static final int SCROLL_DURATION = 250;

    public interface OnRefreshListener {
        void onRefresh(PtrFrameLayout frame);
    }

    protected byte status = STATUS_INIT;
    private View headerView;
    private View content;
    /**
     * Current and previous pull offset in pixels, 0 when the header is hidden; movePos is its only
     * writer.
     */
    private final RefreshPosition refreshPosition = new RefreshPosition();
    private OnRefreshListener refreshListener;
    private boolean pullRefreshEnable = true;
    private boolean keepHeaderWhenRefresh = true;
    private boolean pullToRefresh;
    private boolean nested;
    private int verticalOffset;
    private boolean underTouch;
    private float lastY;
    private float downY;
    private final int touchSlop;
    private final Scroller scroller;
    /**
     * One animation frame: moves by the gap between the Scroller's position and the current offset
     * and reposts itself until the Scroller is done. It then snaps to the final position and calls
     * onScrollFinished.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                movePos(scroller.getCurrY() - refreshPosition.getCurrentPos());
                postOnAnimation(this);
            } else {
                movePos(scroller.getFinalY() - refreshPosition.getCurrentPos());
                onScrollFinished();
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            // Only one header at a time: the old one is taken out before the new one is added.
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            if (header.getLayoutParams() == null) {
                // addView converts these to MarginLayoutParams through checkLayoutParams and
                // generateLayoutParams, which onLayout relies on when it casts.
                header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            addView(header);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    private View getContent() {
        // The cached content is dropped once it has been detached from this layout; the first
        // child other than the header takes its place.
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerView) {
                    content = getChildAt(i);
                    break;
                }
            }
        }
        return content;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /**
     * In nested mode the layout sits below a collapsing header, and pulling works only while
     * that header is fully open (its offset, given by setVerticalOffset, is 0).
     */
    public void setNested(boolean nested) {
        this.nested = nested;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    /** True when the refresh starts as soon as the pull reaches the header height, not on release. */
    public boolean isPullToRefresh() {
        return pullToRefresh;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public boolean isRefreshing() {
        return status == STATUS_LOADING;
    }

    private int getHeaderHeight() {
        // 0 before the first measure, which also keeps onRelease from starting a refresh.
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    // ---- UI hooks, overridden by the header classes ----

    public void onReset(PtrFrameLayout frame) {
    }

    public void onPrepare(PtrFrameLayout frame) {
    }

    public void onRefreshing(PtrFrameLayout frame) {
    }

    public void onComplete(PtrFrameLayout frame) {
    }

    /** The pull has passed the header height. */
    public void onPositionUp(PtrFrameLayout frame) {
    }

    /** The pull went back under the header height. */
    public void onPositionDown(PtrFrameLayout frame) {
    }

    public void onPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, RefreshPosition position) {
    }

    /** Called once a refresh has been completed, before the header scrolls back. */
    public void onRefreshFinish() {
    }

    // ---- refresh states ----

    /** Starts the refresh if the layout is prepared: the header stays open while it lasts. */
    protected void performRefresh() {
        // Only a prepared pull can start loading, so calls during a running or completed refresh
        // do nothing.
        if (status != STATUS_PREPARE) {
            return;
        }
        status = STATUS_LOADING;
        onRefreshing(this);
        // With keepHeaderWhenRefresh and a 120 px header the view settles at 120 while loading;
        // otherwise it goes back to 0.
        int target = keepHeaderWhenRefresh ? getHeaderHeight() : 0;
        // While the finger is still down the offset is left alone; onRelease scrolls to the same
        // target later.
        if (!underTouch) {
            scrollTo(target);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /** Ends a running refresh and hides the header. */
    public void refreshComplete() {
        if (status != STATUS_LOADING) {
            return;
        }
        status = STATUS_COMPLETE;
        onComplete(this);
        onRefreshFinish();
        // Still touched: when onRelease runs it sees COMPLETE and scrolls to 0.
        if (underTouch) {
            return;
        }
        if (refreshPosition.getCurrentPos() == 0) {
            reset();
        } else {
            scrollTo(0);
        }
    }

    private void reset() {
        // LOADING never resets here, so reaching offset 0 during a refresh without a kept header
        // leaves the refresh running.
        if (status == STATUS_COMPLETE || status == STATUS_PREPARE) {
            status = STATUS_INIT;
            onReset(this);
        }
    }

    private void onScrollFinished() {
        if (refreshPosition.getCurrentPos() == 0) {
            reset();
        }
    }

    private void scrollTo(int to) {
        // Any running animation is cancelled first, so only one scroll drives the offset at a
        // time.
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        int from = refreshPosition.getCurrentPos();
        // Nothing to animate: finish at once so a pull already at 0 still resets.
        if (from == to) {
            onScrollFinished();
            return;
        }
        scroller.startScroll(0, from, 0, to - from, SCROLL_DURATION);
        postOnAnimation(scrollStep);
    }

    private void movePos(int delta) {
        int last = refreshPosition.getCurrentPos();
        // The offset never goes below 0: at 30 a delta of -50 lands on 0. A move that changes
        // nothing returns without calling any hooks.
        int current = Math.max(0, last + delta);
        if (current == last) {
            return;
        }
        refreshPosition.set(current, last);
        // Leaving 0 from INIT starts a new pull.
        if (last == 0 && status == STATUS_INIT) {
            status = STATUS_PREPARE;
            onPrepare(this);
        }
        int headerHeight = getHeaderHeight();
        if (underTouch && status == STATUS_PREPARE) {
            // Crossing the header height in either direction counts only while touching: with a
            // 100 px header, 95 to 104 fires onPositionUp and, in pullToRefresh mode, starts the
            // refresh.
            if (last < headerHeight && current >= headerHeight) {
                onPositionUp(this);
                if (pullToRefresh) {
                    performRefresh();
                }
            } else if (last >= headerHeight && current < headerHeight) {
                onPositionDown(this);
            }
        }
        // The clamped change, not the raw delta, shifts both views; onLayout places them from the
        // same offset, so a later layout keeps them where they are.
        int offset = current - last;
        if (headerView != null) {
            headerView.offsetTopAndBottom(offset);
        }
        View child = getContent();
        if (child != null) {
            child.offsetTopAndBottom(offset);
        }
        invalidate();
        onPositionChange(this, underTouch, status, refreshPosition);
    }

    private void onRelease() {
        underTouch = false;
        // A pull released at or past the header height refreshes; a running refresh goes back to
        // its resting place; anything else, COMPLETE included, scrolls back to 0.
        if (status == STATUS_PREPARE && refreshPosition.getCurrentPos() >= getHeaderHeight() && getHeaderHeight() > 0) {
            performRefresh();
        } else if (status == STATUS_LOADING) {
            scrollTo(keepHeaderWhenRefresh ? getHeaderHeight() : 0);
        } else {
            scrollTo(0);
        }
    }

    private boolean canContentScrollUp() {
        View child = getContent();
        // canScrollVertically(-1) is true while the content is not at its top, which blocks
        // starting a pull.
        return child != null && child.canScrollVertically(-1);
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pulling is off, there is no content, or in nested mode the outer header is not fully
        // open: never intercept, but still finish a pull that is showing when the finger lifts.
        if (!pullRefreshEnable || !isEnabled() || getContent() == null || (nested && verticalOffset != 0)) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (refreshPosition.getCurrentPos() > 0) {
                    onRelease();
                }
                underTouch = false;
            }
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // downY measures the drag for the slop test; lastY is the base for the deltas in
                // onTouchEvent.
                downY = lastY = ev.getY();
                underTouch = true;
                // A return animation is running: stop it and take the gesture, so the finger
                // catches the header where it is.
                if (!scroller.isFinished()) {
                    removeCallbacks(scrollStep);
                    scroller.forceFinished(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Take over when the header already shows, or on a downward drag past the slop
                // with the content at its top: with a 16 px slop, 20 px down qualifies.
                if (refreshPosition.getCurrentPos() > 0 || (dy > touchSlop && !canContentScrollUp())) {
                    // Resets the delta base so the drag begins counting from here, not from the
                    // down position.
                    lastY = ev.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshPosition.getCurrentPos() > 0) {
                    onRelease();
                }
                underTouch = false;
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnable || !isEnabled()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                underTouch = true;
                // A down that no child consumed, or that was intercepted, reaches here; returning
                // true keeps the rest of the gesture coming.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // The cast truncates: a 3 px move gives 3 / 1.7 = 1.76, so 1 px.
                movePos((int) (dy / RESISTANCE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                return true;
            default:
                return true;
        }
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Own size comes from View's default measuring; each visible child is then measured with
        // its margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pos = refreshPosition.getCurrentPos();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            // The header sits right above the content: with a 120 px header its top is -120 at
            // offset 0 and 0 at offset 120.
            int headerTop = top + lp.topMargin + pos - headerView.getMeasuredHeight();
            headerView.layout(left + lp.leftMargin, headerTop,
                    left + lp.leftMargin + headerView.getMeasuredWidth(), headerTop + headerView.getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Every other visible child is pushed down by the current offset.
            int childTop = top + lp.topMargin + pos;
            child.layout(left + lp.leftMargin, childTop,
                    left + lp.leftMargin + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Margin params are required because onMeasure and onLayout read margins through them.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops pending animation frames so scrollStep does not run once the view is off the
        // window.
        removeCallbacks(scrollStep);
        super.onDetachedFromWindow();
    }
}
