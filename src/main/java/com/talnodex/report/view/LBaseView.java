/*
 * A View base class that owns a ValueAnimator. The animator eases animatedValue from 0.2 to 1 over
 * 600 ms and requests a redraw on every frame. baseValue, targetValue and canClickAnimation are
 * protected fields that subclasses can use.
 */
package com.talnodex.report.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class LBaseView extends View {
    protected float baseValue = 0;
    protected float targetValue = 0;
    /**
     * Holds 0.5 until the animator runs for the first time.
     */
    protected float animatedValue = 0.5f;

    protected boolean canClickAnimation = false;
    protected ValueAnimator animator;

    public LBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public LBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0.2f, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(600);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (float) animation.getAnimatedValue();
                // postInvalidate schedules a redraw without requiring a call from the UI thread.
                postInvalidate();
            }
        });
    }

    protected int dpToPx(int dp) {
        // Truncates instead of rounding. For example, density 2.625 × 5 dp = 13.125 gives 13.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }

    public void setCanClickAnimation(boolean canClickAnimation){
        this.canClickAnimation = canClickAnimation;
    }
}
