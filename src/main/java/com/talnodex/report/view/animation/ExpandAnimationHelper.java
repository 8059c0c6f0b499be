/*
 * Drives a 0-to-1 ValueAnimator and forwards its start, each frame and its end to one
 * ExpandAnimationListener. The interpolator is fixed at construction, linear unless one is given,
 * and every run reuses it. Each start replaces the stored animator with a new one after cancelling
 * the old, so isAnimating always speaks of the latest run.
 */
package com.talnodex.report.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Runs a value from 0 to 1 over a given time and reports each frame to one listener, the view
 * that grows with it.
 */
public class ExpandAnimationHelper {

    private final ExpandAnimationListener listener;
    private final Interpolator interpolator;
    /**
     * Holds only the most recent run; null until start is first called, which makes isAnimating
     * false.
     */
    private ValueAnimator animator;

    public ExpandAnimationHelper(ExpandAnimationListener listener) {
        this(listener, new LinearInterpolator());
    }

    public ExpandAnimationHelper(ExpandAnimationListener listener, Interpolator interpolator) {
        this.listener = listener;
        this.interpolator = interpolator;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    /**
     * Starts a run of the given length, cancelling one that is still going.
     */
    public void start(long duration) {
        // Cancelling a run still in progress makes Android call its onAnimationEnd, so the
        // listener sees the old run end before the new one starts.
        if (animator != null) {
            animator.cancel();
        }
        final ValueAnimator current = ValueAnimator.ofFloat(0f, 1f);
        animator = current;
        current.setDuration(duration);
        current.setInterpolator(interpolator);
        current.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Because the range is 0 to 1, the animated value equals the interpolated
                // fraction, so the first two arguments are the same number; with the linear
                // default, 150 ms into a 300 ms run both are 0.5.
                listener.onAnimationUpdate(animation.getAnimatedFraction(),
                        (Float) animation.getAnimatedValue(), animation.getCurrentPlayTime());
            }
        });
        current.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
        });
        // Listeners are attached before start so that the start callback and the first frame reach
        // the listener.
        current.start();
    }
}
