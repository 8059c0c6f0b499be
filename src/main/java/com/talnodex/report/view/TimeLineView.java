/*
 * Draws one node of a vertical timeline: a line down from the top, a ring at the center with a
 * filled dot inside it, and a line from the ring down to the bottom. The selected flag only
 * changes the ring and dot color; the connecting lines keep lineColor. A single Paint is shared by
 * every draw call, so onDraw switches it to fill for the dot and back to stroke afterwards. When
 * bitmap is non-null, the drawing goes to an offscreen canvas first and is then copied to the
 * view.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.mgm.R;
import com.talnodex.util.TimeUtils;

/**
 * description: 时间轴节点视图，绘制上下连线和中间的圆环与圆点
 */
public class TimeLineView extends View {

    /**
     * Sizes are in pixels: attribute values come from getDimensionPixelOffset, and the defaults
     * here are raw pixel counts.
     */
    private int strokeWidth = 1;
    private int lineColor = Color.parseColor("#EEEEEE");
    private boolean selected = false;
    private int selectedColor = Color.parseColor("#9A9A9A");
    private int centerDotRadius = 3;
    private int circleRadius = 6;
    private int circleCenterRadio = 20;
    private Paint paint;

    private Bitmap bitmap;

    private Canvas bitmapCanvas = new Canvas();

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each styleable index present overrides one default; attributes not given keep the field
        // values above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeLine, defStyleAttr, 0);
        final int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 6) {
                strokeWidth = typedArray.getDimensionPixelOffset(attr, 1);
            } else if (attr == 3) {
                lineColor = typedArray.getColor(attr, Color.parseColor("#EEEEEE"));
            } else if (attr == 2) {
                selected = typedArray.getBoolean(attr, false);
            } else if (attr == 3) {
                lineColor = typedArray.getColor(attr, Color.parseColor("#EEEEEE"));
            } else if (attr == 4) {
                selectedColor = typedArray.getColor(attr, Color.parseColor("#9A9A9A"));
            } else if (attr == 5) {
                centerDotRadius = typedArray.getDimensionPixelOffset(attr, 3);
            } else if (attr == 5) {
                centerDotRadius = typedArray.getDimensionPixelOffset(attr, 3);
            } else if (attr == 1) {
                circleRadius = typedArray.getDimensionPixelOffset(attr, 6);
            } else if (attr == 0) {
                circleCenterRadio = typedArray.getDimensionPixelOffset(attr, 20);
            }
        }
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is read once here, so changes after construction do not reach the paint.
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int valueW = MeasureSpec.getSize(widthMeasureSpec);

        final int modeH = MeasureSpec.getMode(heightMeasureSpec);
        final int valueH = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = valueH;
        // Width follows the spec when it is exact. Otherwise it is the ring's diameter plus 2
        // (radius 6 gives 14), capped by the spec's size under AT_MOST.
        switch (modeW) {
            case MeasureSpec.EXACTLY://match_parent accurate
                width = valueW;
                break;
            case MeasureSpec.AT_MOST://wrap_content
                width = Math.min(valueW, 2 + circleRadius * 2);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = 2 + circleRadius * 2;
                break;
        }
        // Under AT_MOST the height is fixed at 54 dp regardless of the spec's size; other modes
        // use the spec's size.
        switch (modeH) {
            case MeasureSpec.AT_MOST:
                height = TimeUtils.dpToPx(getContext(), 54);
                break;
        }

        setMeasuredDimension(width, height);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        Canvas c = canvas;
        if (bitmap != null) {
            c = bitmapCanvas;
            // The canvas is cleared first so the offscreen bitmap does not keep the previous
            // frame.
            c.drawColor(0, PorterDuff.Mode.CLEAR);
        }
        int centerX = getMeasuredWidth() / 2;
        int centerY = getHeight() / 2;
        paint.setColor(lineColor);
        // The lines stop one radius short of the center so they meet the ring's edge instead of
        // crossing it.
        c.drawLine(centerX, 0, centerX, centerY - circleRadius, paint);
        c.drawLine(centerX,centerY+circleRadius,centerX,getMeasuredHeight(),paint);
        if (selected) {
            paint.setColor(selectedColor);
        } else {
            paint.setColor(lineColor);
        }
        c.drawCircle(centerX, centerY, circleRadius, paint);
        // Fill is used for the inner dot, then the paint goes back to stroke, because the next
        // onDraw draws the lines and ring with this same paint.
        paint.setStyle(Paint.Style.FILL);
        c.drawCircle(centerX, centerY, centerDotRadius, paint);
        paint.setStyle(Paint.Style.STROKE);

        if (bitmap != null) {
            // The bitmap is copied at the origin with no paint.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    public void setIsSelect(boolean isSelect) {
        this.selected = isSelect;
        // Redraws so the new ring color shows at once.
        invalidate();
    }

    public int getCircleCenterRadio() {
        return circleCenterRadio;
    }

    public void setCircleCenterRadio(int circleCenterRadio) {
        // Only stores the value; nothing here triggers a redraw or re-measure.
        this.circleCenterRadio = circleCenterRadio;
    }
}
