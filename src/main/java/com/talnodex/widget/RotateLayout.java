package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

/**
 * Holds the refresh icon of a pull-to-refresh header: it turns with the pull distance, then spins
 * while the refresh runs.
 */
public class RotateLayout extends FrameLayout {

    /** Pull distance, in pixels, for one full turn. */
    private static final float DISTANCE_PER_TURN = 600f;

    public RotateLayout(Context context) {
        super(context);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the icon to follow the pull; lastPos is the position before this move. */
    public void updatePosition(int currentPos, int lastPos) {
        if (getAnimation() == null) {
            setRotation(currentPos * 360f / DISTANCE_PER_TURN % 360f);
        }
    }

    public void prepare() {
        clearAnimation();
        setRotation(0);
        setVisibility(VISIBLE);
    }

    public void startRotating() {
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(800);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        startAnimation(spin);
    }

    public void stopRotating() {
        clearAnimation();
        setRotation(0);
    }
}
