/*
 * Wraps a SmartRefreshLayout in a plain ViewGroup so callers get pull-to-refresh and load-more
 * with the custom header and footer already set up. Every constructor calls initView, which
 * creates the inner layout and adds it as this view's child; each addView overload then forwards
 * children into that inner layout. Measuring and layout mirror the inner layout's size. The
 * setters, listener adapters and finish methods delegate to it and return this so calls can be
 * chained.
 */
package com.talnodex.common.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * @功能描述 : 对SmartRefreshLayout的封装，支持下拉刷新和上拉加载更多
 *            支持刷新和加载更多开关。
 */
public class RefreshLoadMoreLayout extends ViewGroup {

    private SmartRefreshLayout refreshLayout;

    public RefreshLoadMoreLayout(Context context) {
        super(context);
        initView();
    }

    public RefreshLoadMoreLayout(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefreshLoadMoreLayout(Context context,
                                 AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RefreshLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        refreshLayout = new SmartRefreshLayout(getContext());
        // super.addView is required here: this class's own addView overloads forward to
        // refreshLayout, so calling them would try to add the inner layout to itself. Index -1
        // appends.
        super.addView(refreshLayout, -1, generateDefaultLayoutParams());
        // Lets pull-up loading start even when the content is shorter than the view.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        //设置自定义 Header
        refreshLayout.setRefreshHeader(new RefreshHeaderView(getContext(), refreshLayout));
        //设置自定义 Footer
        refreshLayout.setRefreshFooter(new LoadMoreFooterView2(getContext(), refreshLayout));
        refreshLayout.setHeaderHeight(30.0F);
        // The drag rate is relative to the header height: 7 × 30 dp lets the header be pulled to
        // 210 dp.
        refreshLayout.setHeaderMaxDragRate(7.0F);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        // 30 dp is also the height LoadMoreFooterView2 restores when setNoMoreData(false) is
        // called.
        refreshLayout.setFooterHeight(30.0F);
        refreshLayout.setFooterMaxDragRate(7.0F);
        // Loading starts only after a pull-up is released, not when scrolling reaches the end.
        refreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The inner layout fills this view from its top-left corner; the given bounds are not
        // needed because both share the same measured size.
        refreshLayout.layout(0, 0, refreshLayout.getMeasuredWidth(),
                refreshLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view must already have layout params, as it does once a parent adds it. Copying
        // their width and height makes match_parent or wrap_content set on this view apply to the
        // inner layout too.
        LayoutParams lp = getLayoutParams();

        LayoutParams refreshLp = refreshLayout.getLayoutParams();
        refreshLp.width = lp.width;
        refreshLp.height = lp.height;

        //测量内部的SmartRefreshLayout
        refreshLayout.measure(widthMeasureSpec, heightMeasureSpec);

        //以内部SmartRefreshLayout的测量结果作为自身宽高
        setMeasuredDimension(refreshLayout.getMeasuredWidthAndState(),
                refreshLayout.getMeasuredHeightAndState());
    }

    public RefreshLoadMoreLayout setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
        return this;
    }

    public RefreshLoadMoreLayout setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
        return this;
    }

    public RefreshLoadMoreLayout setOnRefreshListener(
            final OnRefreshListener listener) {
        // Fully qualified because this class's nested OnRefreshListener hides the library type
        // with the same simple name. The wrapper drops the RefreshLayout argument. A null listener
        // fails only when the callback fires.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                listener.onRefresh();
            }
        });
        return this;
    }

    public RefreshLoadMoreLayout setOnLoadMoreListener(
            final OnLoadMoreListener listener) {
        // Same adapter as setOnRefreshListener, dropping the library's RefreshLayout argument.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                listener.onLoadMore();
            }
        });
        return this;
    }

    /**
     * 是否正在加载
     */
    public boolean isLoading() {
        return refreshLayout.isLoading();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 设置没有更多数据，如果上拉加载，则是展示没有更多数据提示。
     *
     * @param noMoreData 是否没有更多数据
     */
    public RefreshLoadMoreLayout setNoMoreData(boolean noMoreData) {
        // The library forwards this to LoadMoreFooterView2.setNoMoreData, which swaps in the 70 dp
        // panel or restores the 30 dp footer.
        refreshLayout.setNoMoreData(noMoreData);
        return this;
    }

    /**
     * 结束刷新
     */
    public RefreshLoadMoreLayout finishRefresh() {
        // A delay of 0 ends the refresh at once; finishLoadMore and finishRefreshWithSuccess pass
        // 0 the same way.
        refreshLayout.finishRefresh(0);
        return this;
    }

    /**
     * 结束加载更多
     */
    public RefreshLoadMoreLayout finishLoadMore() {
        refreshLayout.finishLoadMore(0);
        return this;
    }

    /**
     * 结束刷新，可设置刷新成功或者失败
     */
    public RefreshLoadMoreLayout finishRefreshWithSuccess(boolean success) {
        refreshLayout.finishRefresh(0, success);
        return this;
    }

    @Override
    public void addView(View child, int width, int height) {
        // Every addView overload forwards to refreshLayout, so children declared inside this view
        // in XML become the SmartRefreshLayout's content.
        refreshLayout.addView(child, width, height);
    }

    @Override
    public void addView(View child, LayoutParams params) {
        refreshLayout.addView(child, params);
    }

    @Override
    public void addView(View child) {
        refreshLayout.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        refreshLayout.addView(child, index);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        refreshLayout.addView(child, index, params);
    }
}
