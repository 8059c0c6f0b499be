/*
 * Flies a drawn copy of one view along a quadratic curve to the centre of another view over 500
 * ms, shrinking and fading it on the way. flyTo adds a ViewSnapshot to the Activity's decor
 * FrameLayout and places it by margins. A ValueAnimator evaluates curve points between the two
 * centres and moves the snapshot on each frame. The snapshot is removed when the animation ends.
 * Each instance can run only once.
 */
package com.talnodex.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沿着曲线的动画
 */

public class CurveMoveAnimator {

    /**
     * This is set by the first flyTo, and any later call throws IllegalStateException.
     */
    private boolean started = false;

    private ViewSnapshot addSnapshot(Activity activity, FrameLayout decorView, View view) {
        ViewSnapshot floatView = new ViewSnapshot(activity, view);
        decorView.addView(floatView, view.getWidth(), view.getHeight());
        return floatView;
    }

    /**
     * The view's layout params must be MarginLayoutParams. Views added to the decor FrameLayout
     * get these params.
     */
    private void setViewPosition(View view, int[] location) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = location[0];
        layoutParams.topMargin = location[1];
        view.setLayoutParams(layoutParams);
    }

    public void flyTo(Activity activity, View from, View to) {
        if (started) {
            throw new IllegalStateException("只能调用一次");
        }
        started = true;

        final FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

        int[] startLocation = new int[2];
        from.getLocationInWindow(startLocation);

        int[] end = new int[2];
        to.getLocationInWindow(end);

        final ViewSnapshot movingView = addSnapshot(activity, decorView, from);

        setViewPosition(movingView, startLocation);

        int origWidth = from.getWidth();
        int origHeight = from.getHeight();
        // The final scale is half the target size relative to the source. For example, a 200 px
        // wide source flying to an 80 px wide target ends at scaleX 0.2.
        final float scaleX = to.getWidth() * 0.5f / origWidth;
        final float scaleY = to.getHeight() * 0.5f / origHeight;


        // From here on, both points are centres. The update listener converts back to top-left.
        startLocation[0] += origWidth / 2;
        startLocation[1] += origHeight / 2;
        end[0] += to.getWidth() / 2;
        end[1] += to.getHeight() / 2;

        // Putting the control point at the target's x and the source's y makes the path leave
        // horizontally and bend down or up into the target.
        int[] control = {end[0], startLocation[1]}; // control point of the quadratic curve

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new TypeEvaluator() {
            private int interpolate(float fraction, int start, int control, int end) {
                // Uses the Bezier form (1-t)^2·P0 + 2t(1-t)·C + t^2·P1. With start (100, 800),
                // control (500, 800), end (500, 200) and t = 0.5, the point is (400, 650).
                return (int) ((1 - fraction) * (1 - fraction) * start + 2 * fraction * (1 - fraction) * control + fraction * fraction * end);
            }

            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                int[] startPosition = (int[]) startValue;
                int[] endPosition = (int[]) endValue;

                int[] result = new int[2];
                result[0] = interpolate(fraction, startPosition[0], control[0], endPosition[0]);
                result[1] = interpolate(fraction, startPosition[1], control[1], endPosition[1]);
                return result;
            }
        }, startLocation, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Scale and alpha fall linearly with progress. They are floored at the target
                // scale and at 0.2 alpha.
                float scale = 1 - animation.getAnimatedFraction();
                movingView.setAlpha(Math.max(0.2f, scale));
                movingView.setScaleX(Math.max(scaleX, scale));
                movingView.setScaleY(Math.max(scaleY, scale));
                int[] curValue = (int[]) animation.getAnimatedValue();
                // move view center to move center
                curValue[0] -= origWidth / 2;
                curValue[1] -= origHeight / 2;
                setViewPosition(movingView, curValue);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                decorView.removeView(movingView);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    /**
     * 把源view绘制到自身上的视图，用于代替源view做移动动画
     */
    private static class ViewSnapshot extends View {

        private View source;

        /**
         * Draws the source view onto its own canvas, so it shows the source's current content
         * without copying a bitmap.
         */
        public ViewSnapshot(Context context, View srcView) {
            super(context);
            source = srcView;
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            source.draw(canvas);
        }
    }

}
