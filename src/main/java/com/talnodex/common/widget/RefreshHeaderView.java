/*
 * Builds the pull-to-refresh header for a SmartRefreshLayout: a FrameLayout holding a centred hint
 * text and a 26×6 dp progress bar that plays a frame animation, laid out like the load-more
 * footer. onStateChanged carries all of its behaviour. It switches the hint between the normal and
 * ready strings while the user pulls, hides it and starts the animation once released, and stops
 * the animation when the refresh finishes. The other header callbacks do nothing or return fixed
 * values.
 */
package com.talnodex.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshHeaderView implements RefreshHeader {
    private final FrameLayout container;
    private final TextView hintText;
    private final ProgressBar progressBar;
    private final AnimationDrawable loadingAnimation;
    private final SmartRefreshLayout refreshLayout;

    public RefreshHeaderView(Context cxt, SmartRefreshLayout refreshLayout) {
        this.refreshLayout=refreshLayout;
        container = new FrameLayout(cxt);
        hintText = new TextView(cxt);
        progressBar = new ProgressBar(cxt);

        LayoutParams hintLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams progressLp = new LayoutParams(TimeUtils.dpToPx(cxt, 26.0F), TimeUtils.dpToPx(cxt, 6.0F));
        hintLp.gravity = Gravity.CENTER;
        progressLp.gravity = Gravity.CENTER;
        container.addView(hintText, hintLp);
        container.addView(progressBar, progressLp);
        // INVISIBLE keeps the bar measured but hidden until a refresh is released.
        progressBar.setVisibility(ProgressBar.INVISIBLE);

        //创建动画
        Resources res = cxt.getResources();
        // As in the footer, the resource must be a frame animation or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) res.getDrawable(R.drawable.pull_down_fresh_loading);
        progressBar.setIndeterminate(true);
        // Because loadingAnimation is the bar's indeterminate drawable, starting and stopping it
        // is what animates the bar.
        progressBar.setIndeterminateDrawable(loadingAnimation);
    }

    @NonNull
    @Override
    public View getView() {
        return container;
    }

    @Override
    public
    @NonNull
    SpinnerStyle getSpinnerStyle() {
        // Translate moves the header together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // 0 lets the layout close the header with no extra delay after a refresh ends.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float offset, int headHeight, int extendHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout,
                  RefreshState oldState,
                  RefreshState newState) {
        switch (newState) {
            // None shares this branch, so returning to idle after a refresh hides the bar and
            // restores the hint before the next pull.
            case None:
            case PullDownToRefresh:
                hintText.setText(R.string.xlistview_header_hint_normal);
                hintText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                break;
            case ReleaseToRefresh:
                // Only the text changes here; visibility stays as PullDownToRefresh set it.
                hintText.setText(R.string.xlistview_header_hint_ready);
                break;
            case RefreshReleased:
                hintText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(ProgressBar.VISIBLE);
                loadingAnimation.start();
                break;
            case RefreshFinish:
                // The bar stays visible after this; it is hidden again when the state reaches
                // None.
                loadingAnimation.stop();
                break;
        }
    }
}
