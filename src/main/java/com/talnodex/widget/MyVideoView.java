package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that can fill its whole area (scale mode 1) instead of keeping the video's shape.
 */
public class MyVideoView extends VideoView {

    public static final int SCALE_FIT = 0;
    public static final int SCALE_FILL = 1;

    private int scaleMode = SCALE_FIT;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        requestLayout();
    }

    /** Stops playing and lets go of the player. */
    public void releasePlayer() {
        stopPlayback();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scaleMode == SCALE_FILL) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
