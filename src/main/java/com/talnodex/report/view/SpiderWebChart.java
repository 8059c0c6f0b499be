/*
 * Draws a radar chart centered in the view: gray ring polygons and spokes, one title per spoke
 * taken from the first series, each series as a half-transparent filled polygon, then an optional
 * center title. The first series sets the spoke count. The setters replace state and invalidate,
 * and onDraw works out all geometry from the current size on every pass.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.dao.TitleValueEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar chart: one axis per entry of a series, latitudeNum rings, each series drawn as a filled
 * polygon whose corners sit at value / latitudeNum of the radius (values above latitudeNum touch
 * the outer ring). The axis titles sit outside the rings and the center title in the middle.
 */
public class SpiderWebChart extends View {

    /**
     * The alpha byte 0x80 makes the fills half transparent so overlapping series stay visible;
     * series after the third reuse these colors in turn.
     */
    private static final int[] SERIES_COLORS = {0x801DB299, 0x802BB5E7, 0x80F5504B};

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Each inner list is one series, with one entry per spoke in the same order.
     */
    private List<List<TitleValueEntity>> data = new ArrayList<>();
    private int latitudeNum = 5;
    private String centerTitle;

    public SpiderWebChart(Context context) {
        this(context, null);
    }

    public SpiderWebChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.LTGRAY);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<List<TitleValueEntity>> data) {
        this.data = data == null ? new ArrayList<List<TitleValueEntity>>() : data;
        invalidate();
    }

    public void setLatitudeNum(int latitudeNum) {
        // Kept at 1 or more because ring radii and value scaling divide by it.
        this.latitudeNum = Math.max(1, latitudeNum);
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty() || data.get(0).isEmpty()) {
            return;
        }
        int axes = data.get(0).size();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves two text heights of margin for the titles. Example: a 400 by 300 view with
        // 42-pixel text gives min(200, 150) - 84 = 66.
        float radius = Math.min(cx, cy) - textPaint.getTextSize() * 2;
        if (radius <= 0) {
            return;
        }
        for (int ring = 1; ring <= latitudeNum; ring++) {
            canvas.drawPath(polygon(cx, cy, radius * ring / latitudeNum, axes, null), linePaint);
        }
        for (int i = 0; i < axes; i++) {
            double angle = angleOf(i, axes);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), linePaint);
            // Titles sit one text size beyond the outer ring; adding a third of the size lowers
            // the baseline so the text sits near the end of the spoke.
            float labelRadius = radius + textPaint.getTextSize();
            canvas.drawText(data.get(0).get(i).getTitle(), cx + (float) (labelRadius * Math.cos(angle)),
                    cy + (float) (labelRadius * Math.sin(angle)) + textPaint.getTextSize() / 3, textPaint);
        }
        // Later series are drawn over earlier ones.
        for (int s = 0; s < data.size(); s++) {
            fillPaint.setColor(SERIES_COLORS[s % SERIES_COLORS.length]);
            canvas.drawPath(polygon(cx, cy, radius, axes, data.get(s)), fillPaint);
        }
        if (centerTitle != null) {
            canvas.drawText(centerTitle, cx, cy + textPaint.getTextSize() / 3, textPaint);
        }
    }

    /**
     * The ring of the given radius, or with values the series polygon scaled to that radius.
     */
    private Path polygon(float cx, float cy, float radius, int axes, List<TitleValueEntity> values) {
        Path path = new Path();
        for (int i = 0; i < axes; i++) {
            float r = radius;
            if (values != null) {
                // In a series shorter than the first, missing spokes count as 0, and values are
                // clamped to 0..latitudeNum. With latitudeNum 5, a value of 2.5 reaches half the
                // radius and 7 reaches the outer ring.
                float value = i < values.size() ? values.get(i).getValue() : 0;
                r = radius * Math.max(0, Math.min(value, latitudeNum)) / latitudeNum;
            }
            double angle = angleOf(i, axes);
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    /** The first axis points straight up; the rest follow clockwise. */
    private static double angleOf(int index, int axes) {
        // Angles grow clockwise on screen because y points down. With 4 axes they are -90, 0, 90
        // and 180 degrees: up, right, down and left.
        return -Math.PI / 2 + 2 * Math.PI * index / axes;
    }
}
