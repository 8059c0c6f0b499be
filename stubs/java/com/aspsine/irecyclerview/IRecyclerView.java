// Stand-in for IRecyclerView (com.aspsine.irecyclerview.IRecyclerView), written from its callers.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A RecyclerView with a pull-to-refresh header, header and footer containers and a load-more
 * footer around the adapter given to setIAdapter. The layout may name the header and footer views
 * with the attributes refreshHeaderLayout and loadMoreFooterLayout, and switch the two features
 * with refreshEnabled and loadMoreEnabled.
 */
public class IRecyclerView extends RecyclerView {
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;

    private int mStatus = STATUS_DEFAULT;
    private boolean mRefreshEnabled;
    private boolean mLoadMoreEnabled;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    private final FrameLayout mRefreshHeaderContainer;
    private final LinearLayout mHeaderViewContainer;
    private final LinearLayout mFooterViewContainer;
    private final FrameLayout mLoadMoreFooterContainer;
    private View mRefreshHeaderView;
    private View mLoadMoreFooterView;
    private Adapter mAdapter;

    private float mLastTouchY = -1;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeaderContainer = new FrameLayout(context);
        mRefreshHeaderContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderViewContainer = newContainer(context);
        mFooterViewContainer = newContainer(context);
        mLoadMoreFooterContainer = new FrameLayout(context);
        mLoadMoreFooterContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int refreshHeaderLayout = 0;
        int loadMoreFooterLayout = 0;
        boolean refreshEnabled = false;
        boolean loadMoreEnabled = false;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("refreshHeaderLayout".equals(name)) {
                    refreshHeaderLayout = attrs.getAttributeResourceValue(i, 0);
                } else if ("loadMoreFooterLayout".equals(name)) {
                    loadMoreFooterLayout = attrs.getAttributeResourceValue(i, 0);
                } else if ("refreshEnabled".equals(name)) {
                    refreshEnabled = attrs.getAttributeBooleanValue(i, false);
                } else if ("loadMoreEnabled".equals(name)) {
                    loadMoreEnabled = attrs.getAttributeBooleanValue(i, false);
                }
            }
        }
        setRefreshEnabled(refreshEnabled);
        setLoadMoreEnabled(loadMoreEnabled);
        if (refreshHeaderLayout != 0) {
            setRefreshHeaderView(refreshHeaderLayout);
        }
        if (loadMoreFooterLayout != 0) {
            setLoadMoreFooterView(loadMoreFooterLayout);
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    maybeLoadMore();
                }
            }
        });
    }

    private static LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.mLoadMoreEnabled = enabled;
        mLoadMoreFooterContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    public void setRefreshHeaderView(int refreshHeaderLayoutRes) {
        setRefreshHeaderView(LayoutInflater.from(getContext()).inflate(refreshHeaderLayoutRes, mRefreshHeaderContainer, false));
    }

    public void setRefreshHeaderView(View refreshHeaderView) {
        mRefreshHeaderContainer.removeAllViews();
        mRefreshHeaderView = refreshHeaderView;
        mRefreshHeaderContainer.addView(refreshHeaderView);
    }

    public View getRefreshHeaderView() {
        return mRefreshHeaderView;
    }

    public void setLoadMoreFooterView(int loadMoreFooterLayoutRes) {
        setLoadMoreFooterView(LayoutInflater.from(getContext()).inflate(loadMoreFooterLayoutRes, mLoadMoreFooterContainer, false));
    }

    public void setLoadMoreFooterView(View loadMoreFooterView) {
        mLoadMoreFooterContainer.removeAllViews();
        mLoadMoreFooterView = loadMoreFooterView;
        mLoadMoreFooterContainer.addView(loadMoreFooterView);
    }

    public View getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public LinearLayout getHeaderContainer() {
        return mHeaderViewContainer;
    }

    public LinearLayout getFooterContainer() {
        return mFooterViewContainer;
    }

    public void addHeaderView(View headerView) {
        mHeaderViewContainer.addView(headerView);
        if (mAdapter != null) {
            getAdapter().notifyItemChanged(1);
        }
    }

    public void addFooterView(View footerView) {
        mFooterViewContainer.addView(footerView);
        if (mAdapter != null) {
            getAdapter().notifyItemChanged(getAdapter().getItemCount() - 2);
        }
    }

    public Adapter getIAdapter() {
        return mAdapter;
    }

    /** Wraps the adapter between the refresh header, header, footer and load-more rows. */
    public void setIAdapter(Adapter adapter) {
        mAdapter = adapter;
        setAdapter(new WrapperAdapter(adapter));
    }

    /** true runs the refresh now (header shown, listener called); false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && mStatus == STATUS_DEFAULT) {
            int height = headerHeight();
            RefreshTrigger trigger = trigger();
            if (trigger != null) {
                trigger.onStart(true, height, height);
            }
            startRefresh(height);
        } else if (!refreshing && mStatus == STATUS_REFRESHING) {
            RefreshTrigger trigger = trigger();
            if (trigger != null) {
                trigger.onComplete();
            }
            resetRefresh();
        }
    }

    private void startRefresh(int height) {
        mStatus = STATUS_REFRESHING;
        setHeaderHeight(height);
        RefreshTrigger trigger = trigger();
        if (trigger != null) {
            trigger.onRefresh();
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    private void resetRefresh() {
        mStatus = STATUS_DEFAULT;
        setHeaderHeight(0);
        RefreshTrigger trigger = trigger();
        if (trigger != null) {
            trigger.onReset();
        }
    }

    private RefreshTrigger trigger() {
        return mRefreshHeaderView instanceof RefreshTrigger ? (RefreshTrigger) mRefreshHeaderView : null;
    }

    private int headerHeight() {
        if (mRefreshHeaderView == null) {
            return 0;
        }
        if (mRefreshHeaderView.getMeasuredHeight() == 0) {
            mRefreshHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return mRefreshHeaderView.getMeasuredHeight();
    }

    /**
     * Each height change of the refresh header lands here in one step, so the pull's end, the
     * start of a refresh and its end all jump straight to the new height, while the library
     * animates the header between heights.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeaderContainer.getLayoutParams();
        lp.height = height;
        mRefreshHeaderContainer.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mRefreshEnabled || mStatus == STATUS_REFRESHING || mRefreshHeaderView == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastTouchY < 0) {
                    mLastTouchY = e.getY();
                }
                float dy = e.getY() - mLastTouchY;
                if (mStatus == STATUS_SWIPING_TO_REFRESH || (dy > 0 && !canScrollVertically(-1))) {
                    int height = Math.max(0, (int) (dy / 2));
                    if (mStatus != STATUS_SWIPING_TO_REFRESH) {
                        mStatus = STATUS_SWIPING_TO_REFRESH;
                        RefreshTrigger trigger = trigger();
                        if (trigger != null) {
                            trigger.onStart(false, headerHeight(), headerHeight());
                        }
                    }
                    setHeaderHeight(height);
                    RefreshTrigger trigger = trigger();
                    if (trigger != null) {
                        trigger.onMove(false, false, height);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastTouchY = -1;
                if (mStatus == STATUS_SWIPING_TO_REFRESH) {
                    RefreshTrigger trigger = trigger();
                    if (trigger != null) {
                        trigger.onRelease();
                    }
                    int height = headerHeight();
                    if (mRefreshHeaderContainer.getLayoutParams().height >= height && height > 0) {
                        startRefresh(height);
                    } else {
                        resetRefresh();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private void maybeLoadMore() {
        if (!mLoadMoreEnabled || mOnLoadMoreListener == null || mStatus != STATUS_DEFAULT) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager) || layoutManager.getChildCount() == 0) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (lastVisible == layoutManager.getItemCount() - 1) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /** Rows: refresh header, header container, the items, footer container, load-more footer. */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        private static final int REFRESH_HEADER = Integer.MIN_VALUE;
        private static final int HEADER = Integer.MIN_VALUE + 1;
        private static final int FOOTER = Integer.MAX_VALUE - 1;
        private static final int LOAD_MORE_FOOTER = Integer.MAX_VALUE;

        private final Adapter inner;

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 2, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 4;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return REFRESH_HEADER;
            } else if (position == 1) {
                return HEADER;
            } else if (position == getItemCount() - 2) {
                return FOOTER;
            } else if (position == getItemCount() - 1) {
                return LOAD_MORE_FOOTER;
            }
            return inner.getItemViewType(position - 2);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case REFRESH_HEADER:
                    return new FixedHolder(detach(mRefreshHeaderContainer));
                case HEADER:
                    return new FixedHolder(detach(mHeaderViewContainer));
                case FOOTER:
                    return new FixedHolder(detach(mFooterViewContainer));
                case LOAD_MORE_FOOTER:
                    return new FixedHolder(detach(mLoadMoreFooterContainer));
                default:
                    return inner.onCreateViewHolder(parent, viewType);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 1 && position < getItemCount() - 2) {
                inner.onBindViewHolder(holder, position - 2);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
