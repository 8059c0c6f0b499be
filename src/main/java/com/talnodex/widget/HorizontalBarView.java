/*
 * Reads the values, labels, maximum and colours from the ChartConfig given to setMainData.
 * Measuring gives each value one bar row plus gaps. Drawing finds the widest label to place the
 * bars' left edge, reserves room for the value text on the right and scales each bar to the space
 * left. Null values count as 0.
 */
package com.talnodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talnodex.report.view.ChartConfig;

import java.util.ArrayList;

/**
 * Horizontal bars of a report row: one bar per value, labelled on the left and followed by its
 * value, scaled to the chart's maximum (or the largest value when no maximum is set).
 */
public class HorizontalBarView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float gap;
    private ChartConfig config;

    public HorizontalBarView(Context context) {
        this(context, null);
    }

    public HorizontalBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setMainData(ChartConfig config) {
        this.config = config;
        // Height depends on the number of values, so a new config needs a new measure as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    private int count() {
        return config == null || config.getValues() == null ? 0 : config.getValues().size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. three values at density 1 (bar 10, gap 8): 3 × 18 + 8 = 62 pixels, plus padding.
        int height = (int) (count() * (barHeight + gap) + gap) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        ArrayList<Float> values = config.getValues();
        ArrayList<String> labels = config.getLabels();
        // The configured maximum is only a floor: a larger value raises it, so no bar runs past
        // its room.
        float max = config.getMaxValue();
        for (Float value : values) {
            max = Math.max(max, value == null ? 0 : value);
        }
        float labelWidth = 0;
        for (int i = 0; labels != null && i < labels.size(); i++) {
            labelWidth = Math.max(labelWidth, textPaint.measureText(String.valueOf(labels.get(i))));
        }
        float left = getPaddingLeft() + labelWidth + gap;
        // Room for a value of about seven digits to the right of the bar.
        float valueRoom = textPaint.measureText("0000000");
        float room = Math.max(0, getWidth() - getPaddingRight() - left - valueRoom - gap);
        textPaint.setColor(config.getTextColor());
        barPaint.setColor(config.getLineColor());
        for (int i = 0; i < count; i++) {
            float value = values.get(i) == null ? 0 : values.get(i);
            float top = getPaddingTop() + gap + i * (barHeight + gap);
            // Centres the text on the bar, since ascent is negative and descent positive.
            float baseline = top + barHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            if (labels != null && i < labels.size()) {
                canvas.drawText(String.valueOf(labels.get(i)), getPaddingLeft(), baseline, textPaint);
            }
            // E.g. room 200, value 30 and max 60 give a bar 100 wide; with max 0 every bar is
            // empty.
            float width = max > 0 ? room * value / max : 0;
            canvas.drawRect(left, top, left + width, top + barHeight, barPaint);
            // Whole values drop the decimal part: 12.0 shows as 12, while 12.5 stays 12.5.
            canvas.drawText(value == (long) value ? String.valueOf((long) value) : String.valueOf(value),
                    left + width + gap, baseline, textPaint);
        }
    }
}
