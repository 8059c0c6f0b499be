/*
 * Draws a stroked background circle, a fixed-length arc that spins around it, and an optional "N%"
 * label in the middle. The constructor reads the style attributes and then starts an endless
 * ValueAnimator. Each frame the animator stores an angle from 0 to 360 in rotation and posts a
 * redraw. onDraw rebuilds the circle, the arc and the text from the current fields, using one
 * shared Paint whose style and colour each draw step sets again. The animator is ended when the
 * view leaves its window.
 */
package com.talnodex.im.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talnodex.mgm.StyleableAttrs;

/**
 * 环形进度条
 * 带加载动画效果
 */
public class RotateOutlineProgressView extends View{

    private int circleColor;
    private int arcColor;
    private float strokeWidth;
    private int progress;
    private float textSize;
    private int textColor;
    private boolean progressTextVisible;

    /**
     * One full turn takes this many milliseconds, and the animation repeats it without end.
     */
    private final int defaultDuration = 1000;
    private int duration = defaultDuration;
    /**
     * The arc covers this fraction of the circle: 0.25 gives 360 * 0.25 = 90 degrees.
     */
    private float arcRatio = 0.25f;

    private Paint paint;

    private ValueAnimator animator;
    private int rotation;

    public RotateOutlineProgressView(Context context) {
        this(context, null);
    }

    public RotateOutlineProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateOutlineProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // These values apply before the attributes are read; getDimension and getBoolean fall back
        // to the same values when an attribute is absent.
        strokeWidth = 4.0f;
        progressTextVisible = true;
        paint = new Paint();

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.RotateOutlineProgressView);
            // The indices 0 to 6 must match the order of entries in
            // StyleableAttrs.Styleable.RotateOutlineProgressView.
            circleColor = typedArray.getColor(0, 0x61000000);
            arcColor = typedArray.getColor(1, 0xFFFFFFFF);
            strokeWidth = typedArray.getDimension(2, 4.0f);
            progress = typedArray.getInteger(3, 0);
            textSize = typedArray.getDimension(4, 16.0f);
            textColor = typedArray.getColor(5, 0xFFFFFFFF);
            progressTextVisible = typedArray.getBoolean(6, true);
        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
        }

        startAnimation();
    }

    public void setProgressTextVisible(boolean flag) {
        this.progressTextVisible = flag;
    }

    /**
     * Changes the arc length from the next frame onward; the running animation keeps redrawing, so
     * no invalidate is needed here.
     */
    public void setArcRadio(float radio) {
        this.arcRatio = radio;
    }

    /**
     * 设置当前进度
     * @param progress 当前进度
     */
    public void setProgress(int progress) {
        // Negative values throw, and values above 100 are stored as 100, so 150 becomes 100.
        // postInvalidate lets this be called from a thread other than the UI thread.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }

        if (progress > 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }

        postInvalidate();
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // Cancelling the previous animator keeps repeated calls from running two animators that
        // both write rotation.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 360);

        animator.setDuration(this.duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // The cast to int drops the fraction, so 359.7 degrees becomes 359.
                float rotation = (Float) animation.getAnimatedValue();

                RotateOutlineProgressView.this.rotation = (int)rotation;

                postInvalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the width is used, for both the x and y of the centre. Taking half the stroke off
        // the radius keeps the stroke inside the view: width 100 with stroke 4 gives centre 50 and
        // radius 48.
        int center = getWidth()/2;
        int radius = (int) (getWidth()/2 - strokeWidth/2);
        drawBackgroundCircle(canvas, center, radius, paint);
        drawArc(canvas, center, radius, paint);

        if (progressTextVisible) {
            drawProgressText(canvas, center, progress, paint);
        }
    }


    private void drawBackgroundCircle(Canvas canvas, int center, int radius, Paint paint) {
        int circleColor = this.circleColor;
        float strokeWidth = this.strokeWidth;

        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        canvas.drawCircle(center, center, radius, paint);
    }


    private void drawArc(Canvas canvas, int center, int radius, Paint paint) {
        int arcColor = this.arcColor;
        // Android measures angles clockwise from the 3 o'clock position, so 270 puts the arc's
        // start at 12 o'clock, and the animated rotation turns it from there.
        float starAngle = 270 + this.rotation;
        float sweepAngle = 360 * this.arcRatio;
        float strokeWidth = this.strokeWidth;

        paint.setColor(arcColor);
        RectF rect = new RectF(center - radius, center - radius, center + radius, center + radius);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        paint.setAntiAlias(true);

        canvas.drawArc(rect, starAngle, sweepAngle, false, paint);
    }

    private void drawProgressText(Canvas canvas, int center, int progress, Paint paint) {
        float textSize = this.textSize;
        int textColor = this.textColor;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // The label is centred horizontally by its measured width. Its baseline sits half the text
        // size below the centre, which places the text roughly in the middle vertically.
        float fontWidth = paint.measureText(progress + "%");

        canvas.drawText(progress + "%", center - fontWidth/2, center + textSize/2, paint);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Ends the endless animation so it stops posting redraws once the view is detached.
        animator.end();
        super.onDetachedFromWindow();
    }

}
