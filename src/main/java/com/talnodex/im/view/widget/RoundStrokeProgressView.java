/*
 * Draws a filled background disc, a thin stroked ring near the edge, and a filled pie wedge inside
 * that ring. The wedge starts at 12 o'clock, runs clockwise and covers progress out of 100. When
 * progress is exactly 100 and an image resource is set, onDraw draws only that image, stretched to
 * the view's size. All shapes share one Paint, and each draw step sets its own style and colour.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.mgm.StyleableAttrs;

/**
 * 环形进度条
 * 不带动画效果，仅设置进度且无文字显示
 */
public class RoundStrokeProgressView extends View {
    private int backgroundColor;
    private int ringColor;
    private int progressColor;
    private float strokeWidth;
    /**
     * The gap between the outer ring and the progress wedge: the wedge radius is the ring radius
     * minus this value.
     */
    private float ringWidth;
    private int progress;
    private int animationDuration;
    /**
     * 0 means no image is set, and the normal rings are drawn even at full progress.
     */
    private int maxProgressResId;

    private final int defaultAnimationDuration = 2000;
    private final int maxProgress = 100;
    private Paint paint;

    public RoundStrokeProgressView(Context context) {
        this(context, null);
    }

    public RoundStrokeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundStrokeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        strokeWidth = 2.0f;
        ringWidth = 8.0f;
        progress = 0;
        animationDuration = defaultAnimationDuration;
        maxProgressResId = 0;
        paint = new Paint();

        TypedArray typedArray = null;
        try {
            // The indices must match the order of entries in
            // StyleableAttrs.Styleable.RoundStrokeProgressView.
            typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.RoundStrokeProgressView);
            backgroundColor = typedArray.getColor(5, 0x60000000);
            ringColor = typedArray.getColor(0, 0xA8FFFFFF);
            progressColor = typedArray.getColor(2, 0xA8FFFFFF);
            ringWidth = typedArray.getDimension(6, 8.0f);
            progress = typedArray.getInteger(3, 0);
            strokeWidth = typedArray.getDimension(1, 2.0f);
            maxProgressResId = typedArray.getResourceId(4, 0);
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
        // Negative values throw, and values above 100 are stored as 100. invalidate is used, so
        // this should be called on the UI thread.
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

    /**
     * 设置完整时显示的图标
     *
     * @param resId 用于显示的图标唯一标识
     */
    public void setResIdWhenMaxProgress(int resId) {
        // Only the field changes; the image appears at the next redraw, and only while progress is
        // 100.
        this.maxProgressResId = resId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (progress == maxProgress && maxProgressResId != 0) {  // 进度完整时显示设置的图标，不显示其他内容
            // The resource is decoded again on every draw at full progress. The destination rect
            // is the whole view, so the image is scaled to fill it.
            Bitmap image = BitmapFactory.decodeResource(getResources(), maxProgressResId);
            canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), new Rect(0, 0, getWidth(), getHeight()), paint);
        } else {
            int center = getWidth() / 2;
            // With width 100, stroke 2 and ring width 8, the ring radius is 49 and the wedge
            // radius is 41.
            int outerRadius = (int) (getWidth() / 2 - strokeWidth / 2);
            int innerRadius = (int) (outerRadius - ringWidth);

            // The disc's radius is the full half-width, so it fills the view out to its edge under
            // the ring.
            drawBackgroundCircle(canvas, center, center);
            drawRingCircle(canvas, center, outerRadius);
            drawProgressArc(canvas, center, innerRadius);
        }
    }

    /**
     * 画背景圆环
     *
     * @param canvas 画布
     * @param center 圆心x,y坐标
     * @param radius 半径
     */
    private void drawBackgroundCircle(Canvas canvas, int center, int radius) {
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        canvas.drawCircle(center, center, radius, paint);
    }

    /**
     * 画边框圆环
     *
     * @param canvas 画布
     * @param center 圆心x,y坐标
     * @param radius 半径
     */
    private void drawRingCircle(Canvas canvas, int center, int radius) {
        paint.setColor(ringColor);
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
        paint.setColor(progressColor);
        RectF rect = new RectF(center - radius, center - radius, center + radius, center + radius);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The wedge uses integer arithmetic, so progress 50 gives 180 degrees. useCenter set to
        // true together with FILL makes a solid sector.
        canvas.drawArc(rect, 270, 360 * progress / maxProgress, true, paint);
    }
}
