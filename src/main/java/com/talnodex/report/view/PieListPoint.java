package com.talnodex.report.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colored dot in front of a chart legend or list row, filling the smaller side of the view.
 */
public class PieListPoint extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieListPoint(Context context) {
        this(context, null);
    }

    public PieListPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieListPoint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * The dot's radius as a share of half the view's smaller side.
     */
    protected float getRadiusScale() {
        return 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f * getRadiusScale();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
