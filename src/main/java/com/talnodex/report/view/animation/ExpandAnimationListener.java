package com.talnodex.report.view.animation;

import android.animation.Animator;

/**
 * Receives the frames of an ExpandAnimationHelper run.
 */
public interface ExpandAnimationListener {

    void onAnimationStart(Animator animation);

    /**
     * @param progress     the interpolated fraction of the run, 0 to 1
     * @param value        the animated value, 0 to 1
     * @param millisPassed the time since the run started
     */
    void onAnimationUpdate(float progress, float value, long millisPassed);

    void onAnimationEnd();
}
