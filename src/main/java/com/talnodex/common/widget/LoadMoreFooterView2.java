/*
 * Builds the load-more footer that a SmartRefreshLayout shows below its content: a FrameLayout
 * stacking a centred hint text, a 26×6 dp progress bar that plays a frame animation, and an
 * inflated 70 dp panel for the no-more-data case. The layout drives it through onStateChanged,
 * which swaps the hint for the animating bar as the user pulls up and releases. It also calls
 * setNoMoreData, which shows or hides the panel and resizes the footer on the SmartRefreshLayout
 * given to the constructor. The drag and animator callbacks do nothing.
 */
package com.talnodex.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class LoadMoreFooterView2 implements RefreshFooter {

    private final FrameLayout container;
    private final TextView hintText;
    private final ProgressBar progressBar;
    private final AnimationDrawable loadingAnimation;
    private final LinearLayout extraView;
    private final SmartRefreshLayout refreshLayout;

    private RefreshKernel refreshKernel;

    public LoadMoreFooterView2(Context cxt,SmartRefreshLayout refreshLayout) {
        this.refreshLayout=refreshLayout;
        container = new FrameLayout(cxt);
        hintText = new TextView(cxt);
        progressBar = new ProgressBar(cxt);

        LayoutParams hintLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams progressLp =
                new LayoutParams(TimeUtils.dpToPx(cxt, 26.0F), TimeUtils.dpToPx(cxt, 6.0F));
        hintLp.gravity = Gravity.CENTER;
        progressLp.gravity = Gravity.CENTER;
        container.addView(hintText, hintLp);
        container.addView(progressBar, progressLp);
        // INVISIBLE rather than GONE keeps the bar measured inside the frame; it becomes visible
        // only once a load is released.
        progressBar.setVisibility(ProgressBar.INVISIBLE);

        //创建动画
        Resources res = cxt.getResources();
        // The cast requires the drawable resource to be a frame animation; any other drawable type
        // throws ClassCastException here.
        loadingAnimation =
                (AnimationDrawable) res.getDrawable(R.drawable.pull_down_fresh_loading);
        progressBar.setIndeterminate(true);
        // The bar draws this same instance, so the start and stop calls in onStateChanged are what
        // make it animate.
        progressBar.setIndeterminateDrawable(loadingAnimation);

        LayoutParams extraViewLp =
                new LayoutParams(LayoutParams.MATCH_PARENT, TimeUtils.dpToPx(cxt, 70.0F));
        // Inflating against container with attachToRoot false gives the panel FrameLayout params
        // without adding it. It is then added at full width and a fixed 70 dp height, and GONE
        // keeps it from taking space until setNoMoreData(true).
        extraView =
                (LinearLayout) LayoutInflater.from(cxt).inflate(R.layout.layout_psi_order_receipt_bottom, container, false);
        extraView.setVisibility(View.GONE);
        container.addView(extraView, extraViewLp);
    }

    @NonNull
    @Override
    public View getView() {
        return container;
    }

    @Override
    public @NonNull
    SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        this.refreshKernel = kernel;
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {}

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {}

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {}

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {}

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The layout treats the returned value as a delay in milliseconds before closing the
        // footer; 0 closes it at once.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float offset, int headHeight, int extendHeight) {}

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout,
                  RefreshState oldState,
                  RefreshState newState) {
        // States not listed leave the views showing whatever they showed before.
        switch (newState) {
            case None:
                //do nothing
                break;
            case PullUpToLoad:
                //显示上拉刷新的字样
                hintText.setVisibility(View.VISIBLE);
                // Each return to PullUpToLoad resets the hint text and hides the bar, undoing what
                // LoadReleased set.
                hintText.setText(R.string.xlistview_footer_hint_normal);
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                break;
            case LoadReleased:
                hintText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(ProgressBar.VISIBLE);
                loadingAnimation.start();
                break;
            case LoadFinish:
                // Only the animation stops; the bar stays visible until the next PullUpToLoad
                // hides it.
                loadingAnimation.stop();
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // With a null layout nothing changes, yet the method still reports true.
        if(refreshLayout != null) {
            if (noMoreData) {
                //显示没有更多数据
                refreshLayout.setFooterHeight(70.0F);
                extraView.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(ProgressBar.INVISIBLE);
            } else {
                //隐藏没有更多数据的提示
                refreshLayout.setFooterHeight(30.0F);
                // 30 dp restores the footer height RefreshLoadMoreLayout sets at start; the hint
                // and bar keep their current visibility.
                extraView.setVisibility(View.GONE);
            }
        }
        return true;
    }
}
