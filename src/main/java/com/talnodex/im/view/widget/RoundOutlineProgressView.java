/*
 * Draws a stroked background ring with a progress arc on top of it, starting at 12 o'clock and
 * running clockwise. The arc covers progress out of 100. There is no animation and no text:
 * setProgress clamps the value and invalidates, and onDraw redraws both shapes from the fields
 * through one shared Paint.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.mgm.StyleableAttrs;

/**
 * 环形进度条
 * 不带动画效果，仅设置进度且无文字显示
 */
public class RoundOutlineProgressView extends View {
    private int circleColor;
    private int arcColor;
    private float strokeWidth;
    private int progress;
    private int animationDuration;

    private final int defaultAnimationDuration = 2000;
    /**
     * setProgress clamps to this value, and drawProgressArc divides by it to get the sweep.
     */
    private final int maxProgress = 100;
    private Paint paint;

    public RoundOutlineProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundOutlineProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        strokeWidth = 14.0f;
        progress = 0;
        animationDuration = defaultAnimationDuration;
        paint = new Paint();

        TypedArray typedArray = null;
        try {
            // The indices are not in numeric order (colour at 0, arc colour at 2, progress at 3,
            // stroke width at 1). Each one must match its entry in
            // StyleableAttrs.Styleable.RoundOutlineProgressView.
            typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.RoundOutlineProgressView);
            circleColor = typedArray.getColor(0, 0x61000000);
            arcColor = typedArray.getColor(2, 0xFFFFFFFF);
            progress = typedArray.getInteger(3, 0);
            strokeWidth = typedArray.getDimension(1, 14.0f);
        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
        }
    }

    /**
     * 设置当前进度
     *
     * @param progress 当前进度
     */
    public void setProgress(int progress) {
        // Negative values throw, and values above 100 are stored as 100. invalidate is used rather
        // than postInvalidate, so this should be called on the UI thread.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }

        if (progress > maxProgress) {
            this.progress = maxProgress;
        } else {
            this.progress = progress;
        }

        invalidate();
    }

    /**
     * 设置进度条动画时长
     *
     * @param duration 动画时长
     */
    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int center = getWidth()/2;
        // Only the width is used. The radius is inset by half the stroke, so width 60 with the
        // default stroke of 14 gives centre 30 and radius 23.
        int radius = (int) (getWidth()/2 - strokeWidth/2);
        drawBackgroundCircle(canvas, center, radius);
        drawProgressArc(canvas, center, radius);
    }

    /**
     * 画背景圆环
     *
     * @param canvas 画布
     * @param center 圆心x,y坐标
     * @param radius 半径
     */
    private void drawBackgroundCircle(Canvas canvas, int center, int radius) {
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        canvas.drawCircle(center, center, radius, paint);
    }

    /**
     * 画进度条弧形
     *
     * @param canvas 画布
     * @param center 圆心x,y坐标
     * @param radius 半径
     */
    private void drawProgressArc(Canvas canvas, int center, int radius) {
        // The stroke width is not set here; the arc uses the width drawBackgroundCircle left on
        // the shared Paint, so the circle must be drawn first.
        paint.setColor(arcColor);
        RectF rect = new RectF(center - radius, center - radius, center + radius, center + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The sweep uses integer arithmetic: progress 33 gives 11880 / 100 = 118 degrees. 270 is
        // the 12 o'clock position.
        canvas.drawArc(rect, 270, 360 * progress / maxProgress, false, paint);
    }
}
