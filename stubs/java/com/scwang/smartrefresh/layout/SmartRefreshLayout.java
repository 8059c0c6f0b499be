// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), written from its
// callers: pull down to refresh, pull up (or scroll to the end) to load more, with header and footer views.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;

    /**
     * Both stay null until set in this stub, so no header or footer view is shown; the library
     * adds default header and footer views when none is set.
     */
    private RefreshHeader header;
    private RefreshFooter footer;
    private int headerHeight;
    private int footerHeight;
    private float headerMaxDragRate = 2.5f;
    private float footerMaxDragRate = 2.5f;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    /**
     * These three switches are stored but never read in this stub, whereas the library uses them
     * for a bounce after a fling, for dragging the content past its ends, and for loading more
     * when the content does not fill the layout.
     */
    private boolean enableOverScrollBounce = true;
    private boolean enableOverScrollDrag = false;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean noMoreData = false;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    /** The content's offset: positive while the header shows, negative while the footer shows. */
    private int spinner;
    private float downY = -1;
    private boolean dragging;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (content != null && enableAutoLoadMore && state == RefreshState.None
                    && !content.canScrollVertically(1) && content.canScrollVertically(-1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(100);
        footerHeight = dp(60);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- header, footer, sizes and switches ----

    public SmartRefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        addView(newHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        newHeader.onInitialized(kernel, headerHeight, (int) (headerHeight * headerMaxDragRate));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        addView(newFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        newFooter.onInitialized(kernel, footerHeight, (int) (footerHeight * footerMaxDragRate));
        newFooter.setNoMoreData(noMoreData);
        return this;
    }

    public SmartRefreshLayout setHeaderHeight(float dp) {
        headerHeight = dp(dp);
        if (header != null) {
            header.getView().getLayoutParams().height = headerHeight;
            header.onInitialized(kernel, headerHeight, (int) (headerHeight * headerMaxDragRate));
        }
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setFooterHeight(float dp) {
        footerHeight = dp(dp);
        if (footer != null) {
            footer.getView().getLayoutParams().height = footerHeight;
            footer.onInitialized(kernel, footerHeight, (int) (footerHeight * footerMaxDragRate));
        }
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    public SmartRefreshLayout setFooterMaxDragRate(float rate) {
        footerMaxDragRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Also switches loading more on, unless setEnableLoadMore was called. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) {
            // Here a null listener also turns loading more off when setEnableLoadMore was never
            // called; the library only ever turns it on from the listener.
            enableLoadMore = listener != null;
        }
        return this;
    }

    /** With no more data, loading more is not started again until this is cleared. */
    public SmartRefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        if (footer != null) {
            footer.setNoMoreData(noMore);
        }
        return this;
    }

    // ---- state ----

    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    /**
     * Jumps the content straight to the offset and relayouts; the library animates the header,
     * footer and content there, so in this stub every refresh, load and reset takes effect in one
     * frame.
     */
    private void moveSpinner(int value) {
        spinner = value;
        requestLayout();
    }

    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None) {
            return false;
        }
        setState(RefreshState.PullUpToLoad);
        startLoadMore();
        return true;
    }

    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        moveSpinner(headerHeight);
        if (header != null) {
            header.onReleased(this, headerHeight, (int) (headerHeight * headerMaxDragRate));
            header.onStartAnimator(this, headerHeight, (int) (headerHeight * headerMaxDragRate));
        }
        setState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.LoadReleased);
        moveSpinner(-footerHeight);
        if (footer != null) {
            footer.onReleased(this, footerHeight, (int) (footerHeight * footerMaxDragRate));
            footer.onStartAnimator(this, footerHeight, (int) (footerHeight * footerMaxDragRate));
        }
        setState(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    public SmartRefreshLayout finishRefresh() {
        // Finishes with no delay in this stub; the library's no-argument form waits until at least
        // 300 ms have passed since the refresh began.
        return finishRefresh(0, true);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    /** After the delay the header shows its finished state, then the layout returns to rest. */
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                int shown = header == null ? 0 : header.onFinish(SmartRefreshLayout.this, success);
                handler.postDelayed(reset, Math.max(0, shown));
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // No delay here either, unlike the library's minimum of 300 ms since loading began.
        return finishLoadMore(0, true);
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success);
    }

    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Loading) {
                    return;
                }
                setState(RefreshState.LoadFinish);
                int shown = footer == null ? 0 : footer.onFinish(SmartRefreshLayout.this, success);
                handler.postDelayed(reset, Math.max(0, shown));
            }
        }, Math.max(0, delayed));
        return this;
    }

    private final Runnable reset = new Runnable() {
        @Override
        public void run() {
            moveSpinner(0);
            setState(RefreshState.None);
        }
    };

    // ---- layout ----

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /** A content view added without a size of its own fills the layout. */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header != null && child == header.getView()) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
            } else if (footer != null && child == footer.getView()) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, contentHeight) : contentHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header != null && child == header.getView()) {
                child.layout(0, spinner - headerHeight, width, spinner);
            } else if (footer != null && child == footer.getView()) {
                child.layout(0, height + spinner, width, height + spinner + footerHeight);
            } else {
                child.layout(0, spinner, child.getMeasuredWidth(), spinner + child.getMeasuredHeight());
            }
        }
    }

    // ---- pulling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = content();
                if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                } else if (dy < -touchSlop && enableLoadMore && !noMoreData && (content == null || !content.canScrollVertically(1))) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != RefreshState.None && state != RefreshState.PullDownToRefresh && state != RefreshState.ReleaseToRefresh
                        && state != RefreshState.PullUpToLoad && state != RefreshState.ReleaseToLoad) {
                    return true;
                }
                // Half the finger's travel, capped at height times drag rate: with a header of 300
                // px and rate 2.5, a 400 px pull gives 200 and a 2000 px pull stops at 750; the
                // library instead damps the pull on a curve that slows toward that cap.
                int offset = (int) ((ev.getY() - downY) / 2);
                if (offset > 0 && enableRefresh) {
                    offset = Math.min(offset, (int) (headerHeight * headerMaxDragRate));
                    setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    pulling(header, offset, headerHeight, headerMaxDragRate);
                    moveSpinner(offset);
                } else if (offset < 0 && enableLoadMore && !noMoreData) {
                    offset = Math.max(offset, (int) (-footerHeight * footerMaxDragRate));
                    setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    pulling(footer, -offset, footerHeight, footerMaxDragRate);
                    moveSpinner(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
                    moveSpinner(0);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void pulling(RefreshInternal part, int offset, int height, float maxRate) {
        if (part != null) {
            part.onPulling(height == 0 ? 0 : offset / (float) height, offset, height, (int) (height * maxRate));
        }
    }
}
