/*
 * Draws each item as a pie wedge whose angle is its percent times 3.6 degrees, laid end to end
 * from the top in list order. setChartItems replaces the items and redraws. showChart scales every
 * wedge by a progress value from 0 to 1, so the whole pie sweeps in clockwise. Percents are not
 * normalised: a total under 100 leaves an empty gap at the end.
 */
package com.talnodex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie of percentages, drawn clockwise from the top; a highlighted slice stands out from the
 * centre. showChart draws it turning in.
 */
public class PieChartView extends View {

    public static class PieChartItem {
        final boolean highlighted;
        final int color;
        final int percent;

        public PieChartItem(boolean highlighted, int color, int percent) {
            this.highlighted = highlighted;
            this.color = color;
            this.percent = percent;
        }
    }

    /**
     * The oval is reused for each wedge on every draw instead of being allocated inside onDraw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<PieChartItem> items = new ArrayList<>();
    /**
     * Starts at 1 so the pie is drawn whole even if showChart is never called.
     */
    private float progress = 1f;

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The caller's items are copied into this list, so later changes to that list are not seen;
     * null just clears the pie.
     */
    public void setChartItems(List<PieChartItem> chartItems) {
        items.clear();
        if (chartItems != null) {
            items.addAll(chartItems);
        }
        invalidate();
    }

    /** Draws the pie turning in over half a second. */
    public void showChart() {
        // Every call starts a fresh animator from 0, so calling again restarts the sweep from
        // nothing.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat yields Float values, so the cast is safe.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The radius is reduced by the highlight offset so a pushed-out wedge still fits the
        // square; for example size 200 gives shift 8 and radius 92.
        float shift = size * 0.04f;
        float radius = size / 2 - shift;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // drawArc measures angles clockwise from three o'clock, so -90 starts the first wedge at
        // twelve o'clock.
        float start = -90;
        for (PieChartItem item : items) {
            // For example 25 percent at progress 0.5 gives 45 degrees.
            float sweep = item.percent * 3.6f * progress;
            float dx = 0;
            float dy = 0;
            if (item.highlighted) {
                // The highlighted wedge moves out by shift along its own bisector, the angle
                // halfway through its sweep.
                double middle = Math.toRadians(start + sweep / 2);
                dx = (float) (Math.cos(middle) * shift);
                dy = (float) (Math.sin(middle) * shift);
            }
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            paint.setColor(item.color);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
