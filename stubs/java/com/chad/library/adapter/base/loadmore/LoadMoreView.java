// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.loadmore.LoadMoreView), written from its callers.
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

/** The row shown below the data while more is loaded; the subclass names its layout and three views. */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                show(holder, getLoadingViewId());
                break;
            case STATUS_FAIL:
                show(holder, getLoadFailViewId());
                break;
            case STATUS_END:
                // If end-gone is set, this stub also hides the end view here, whereas in the
                // library convert shows the end view for this status whatever that flag holds.
                show(holder, mLoadMoreEndGone ? 0 : getLoadEndViewId());
                break;
            default:
                show(holder, 0);
                break;
        }
    }

    private void show(BaseViewHolder holder, int shownId) {
        holder.setGone(getLoadingViewId(), shownId == getLoadingViewId());
        holder.setGone(getLoadFailViewId(), shownId == getLoadFailViewId());
        if (getLoadEndViewId() != 0) {
            holder.setGone(getLoadEndViewId(), shownId == getLoadEndViewId());
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return getLoadEndViewId() == 0 || mLoadMoreEndGone;
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
