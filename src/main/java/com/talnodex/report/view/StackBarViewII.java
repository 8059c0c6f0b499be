/*
 * Draws one horizontal stacked bar with an optional comma-separated label line above it. setData
 * takes the segments and a scale maximum, sums the segment values and builds the label text. It
 * then drops segments whose value is zero or below and calls refresh. onMeasure sets the text row,
 * padding and bar positions that onDraw reads, so the bar coordinates are only valid after a
 * measure pass. Segments are drawn as overlapping rounded bars, longest first, so each shows a
 * slice proportional to its value.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.talnodex.mgm.R;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * description: 新版柱状图视图
 */
public class StackBarViewII extends View {

    private RectF barRect;
    private RectF clipRect;
    private Paint barPaint;
    private TextPaint textPaint;
    private float textSize = 11;

    private float barHeight = 8;
    private float maxBarWidth = 180;

    private float barBottom;
    private float barTop;

    private float textBaseline;
    private float baselineOffset;
    private int dividerWidth;

    /**
     * This is the same list object that setData received, so removals in setData change the
     * caller's list too.
     */
    private List<LegendItem> items;

    /**
     * Sum of getStart over every item passed to setData, including the ones later removed.
     */
    private int total;
    private int maxValue;
    private float padding = 10;

    /**
     * 左侧标签
     */
    private List<String> labels;
    /**
     * 标签部分的高度
     */
    private float textHeight;
    private int screenWidth;

    public StackBarViewII(Context context) {
        this(context, null);
    }

    public StackBarViewII(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StackBarViewII(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        items = new ArrayList<>();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        TypedArray typedArtts = context.obtainStyledAttributes(attrs, R.styleable.StackBarChart, defStyleAttr, 0);
        final int count = typedArtts.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArtts.getIndex(i);
            // Only styleable index 0 is read; it sets padding in pixels, with a default of 10.
            if (attr == 0) {
                padding = typedArtts.getDimensionPixelOffset(attr, 10);
            }

        }
        typedArtts.recycle();
        initPaints();
    }

    private void initPaints() {
        barRect = new RectF();
        clipRect = new RectF();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        dividerWidth = TimeUtils.dpToPx(getContext(), 1);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.density = dm.density;
        textPaint.setColor(Color.parseColor("#666666"));
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, dm);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.bottom - fm.top;
        // Distance from the row's vertical middle to the baseline. With top -14 and bottom 4 the
        // row is 18 tall and this value is 5.
        baselineOffset = textHeight / 2 - fm.bottom;

        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, barHeight, dm);
        maxBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxBarWidth, dm);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        // Text row on top, then padding, then the bar. The height ignores the spec and depends
        // only on font and dp sizes.
        height = (int) (textHeight + barHeight + padding);
        barTop = textHeight + padding;
        barBottom = barTop + barHeight;
        // Equals -fm.top, so the top of the text touches y 0; that is 14 in the example above.
        textBaseline = textHeight / 2 + baselineOffset;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int len = items.size();
        if (len == 0) {
            return;
        }
        // Bar length is the share of the width that total takes of maxValue. avgBarWidth then
        // reduces to width per unit, which is width/maxValue.
        float barPixes = getMeasuredWidth() * 1f * total / maxValue;
        float avgBarWidth = 1.0f * barPixes / total;
        // The right end is pulled in by one bar height. For example, width 300, maxValue 100 and
        // items 20 and 30 give barPixes 150 and avg 3; with barHeight 24, startX is 126.
        float startX = barPixes - barHeight;
        float offset = 0;
        // Items are drawn from the last one back, each shorter than the one before by that item's
        // value times avg. Continuing the example, item 1 spans 0..126 and item 0 spans 0..36, so
        // item 1 shows 90 px, or 30 units.
        for (int i = len - 1; i >= 0; i--) {
            LegendItem item = items.get(i);
            barPaint.setColor(item.getEnd());
            barRect.set(0, barTop, startX - offset, barBottom);
            // The item's getOffset and getLength serve as the gradient's start and end colors. If
            // either is 0, the bar is filled with getEnd alone.
            if (item.getOffset() == 0 || item.getLength() == 0) {
                barPaint.setShader(null);
            } else {
                barPaint.setShader(new LinearGradient(0.0f, barTop, startX - offset, barBottom, item.getOffset(), item.getLength(), Shader.TileMode.CLAMP));
            }
            // A corner radius of half the bar height makes the ends semicircular.
            canvas.drawRoundRect(barRect, barHeight / 2, barHeight / 2, barPaint);
            offset += item.getStart() * avgBarWidth;
        }
        if (labels != null && labels.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String label : labels) {
                // Labels are joined into one line drawn at x 0; the trailing comma is removed
                // below.
                builder.append(label + ",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            canvas.drawText(builder.toString(), 0, textBaseline, textPaint);
        }

    }

    public void setData(List<LegendItem> data, int maxValue) {
        this.items = data;
        total = 0;
        this.maxValue = maxValue;
        labels = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        final int len = data.size();
        List<Integer> invaildIndexs = new LinkedList<>();
        for (int i = 0; i < len; i++) {
            LegendItem item = data.get(i);
            total += item.getStart();
            if (!TextUtils.isEmpty(item.getName())) {
                // Enabled items show name:value and others show just the name. Items with an empty
                // name add no label but still count toward total.
                if (item.isEnabled()) {
                    labels.add(item.getName() + ":" + item.getStart());
                } else {
                    labels.add(item.getName());
                }
            }
            if (item.getStart() <= 0) {
                invaildIndexs.add(i);
            }
        }
        // Items are removed from the end backward so earlier indices stay valid. index is an int,
        // so remove deletes by position, not by value.
        for (int i = invaildIndexs.size() - 1; i >= 0; i--) {
            int index = invaildIndexs.get(i);
            items.remove(index);
        }
        refresh();
    }

    public void refresh() {
        // On the main thread this also re-measures; from other threads it only posts a redraw,
        // without a new layout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.requestLayout();
            invalidate();
        } else {
            this.postInvalidate();
        }
    }
}
