package com.talnodex.debugsetting.base;

import android.content.Context;
import android.view.View;

/**
 * Holds the views of one list row. The row is inflated from getLayoutId(), initViews() looks up
 * its views, and bindData() fills them for each item.
 */
public abstract class BaseHolder<T> {

    private final View itemView;

    public BaseHolder(Context context) {
        itemView = View.inflate(context, getLayoutId(), null);
        itemView.setTag(this);
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    /** Fills the row with data, the item at position of a list of count items. */
    public abstract void bindData(T data, int position, int count);

    public View findView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public View getItemView() {
        return itemView;
    }
}
