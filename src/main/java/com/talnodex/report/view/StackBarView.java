/*
 * Draws one horizontal stacked bar of coloured segments with a row of text labels beneath it,
 * optionally rendered through an offscreen bitmap. setData stores the segment list and scale
 * maximum, sums the segment amounts, builds the label strings, drops highlighted or non-positive
 * segments, then calls refresh. onMeasure sizes the view from the label row and the dp-converted
 * sizes set up in initPaints, and onSizeChanged allocates the bitmap. onDraw scales each segment's
 * getStart() amount to pixels, gives the first and last segments rounded ends, then writes the
 * labels. Until setData supplies items, onDraw draws nothing.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StackBarView extends View {
    /**
     * Segments to draw; after setData this is the caller's own list, with highlighted and
     * non-positive entries removed.
     */
    private List<LegendItem> items = new ArrayList<LegendItem>();
    private Paint barPaint;
    private TextPaint textPaint;
    private List<String> labels; // 底部标签

    private int maxValue;     // 时间轴的最大值
    private int totalValue; // 各分段数值之和
    private float labelHeight;// 底部标签的高度
    /**
     * Held in dp until initPaints converts it, and barHeight and minWidth, to pixels in place;
     * labelPadding is used as pixels as it stands.
     */
    private float labelTextSize = 11;
    private float barHeight = 10;
    private float labelPadding = 10;
    private float minWidth = 180; // 最小宽度
    private RectF bodyRect, arcRect;
    private int gap;//间距

    private int screemWidth;

    /**
     * Offscreen bitmap sized in onSizeChanged; while it is null onDraw paints straight onto the
     * view canvas.
     */
    private Bitmap buffer;
    private Canvas bufferCanvas = new Canvas();

    /**
     * When set, the label at highlightIndex is drawn in fake bold; the index counts labels, which
     * setData builds before removing any items.
     */
    private boolean highlightEnabled;
    private int highlightIndex;

    public StackBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        screemWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Only the attribute at styleable index 0 is honoured, replacing labelPadding with a pixel
        // offset; any other index is ignored.
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableAttrs.Styleable.StackBarChart, defStyle, 0);

        final int NUM = a.getIndexCount();
        for (int i = 0; i < NUM; i++) {
            int index = a.getIndex(i);
            if (index == 0) {
                labelPadding = a.getDimensionPixelOffset(index, 10);
            }

        }
        a.recycle();
        initPaints();
    }


    public StackBarView(Context context) {
        this(context, null);
    }

    public StackBarView(Context context, AttributeSet attrs) {
        // Both shorter constructors end here, passing -1 as the default style.
        this(context, attrs, -1);

    }

    private void initPaints() {
        bodyRect = new RectF();
        arcRect = new RectF();
        DisplayMetrics metrics = getContext().getResources()
                .getDisplayMetrics();
        // One dp in whole pixels, used as the floor for middle segments and as the inset between
        // padded segments.
        gap = TimeUtils.dpToPx(getContext(), 1f);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.density = metrics.density;
        textPaint.setColor(Color.parseColor("#666666"));

        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                labelTextSize, metrics);
        textPaint.setTextSize(labelTextSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full text line height, plus 2 px.
        labelHeight = fm.descent - fm.ascent+2;
        // Converted from dp once here; calling initPaints again would convert the
        // already-converted values a second time.
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                barHeight, metrics);
        minWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                minWidth, metrics);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mWidthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int mHeightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int mHeightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        float labelwidth = 0;
        // Same 10 dp spacing that onDraw adds after each label, so the measured row matches the
        // drawn one.
        float pading = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getContext().getResources().getDisplayMetrics());

        if (labels != null) {
            for (String label : labels) {
                if (!TextUtils.isEmpty(label)) {
                    labelwidth += textPaint.measureText(label) + pading;
                }
            }
        }

        // For example, labels 60 px and 80 px wide at density 2 give 60+20+80+20 = 180, below
        // minWidth of 360 px, so 360 is requested.
        float desiredWidth = Math.max(labelwidth, minWidth);
        float desiredHeight = (labelHeight + labelPadding) + barHeight;
        switch (mWidthSpecMode) {
            case MeasureSpec.UNSPECIFIED:// When the result is unspecified.
                width = (int) desiredWidth;
                break;

            case MeasureSpec.AT_MOST: // When the value has to be less than or
                // equal to the result.
                width = (int) Math.min(mWidthSpecSize, desiredWidth);
                break;

            case MeasureSpec.EXACTLY: // When the result is fixed(fill_parent
                // or specific numbers).
                width = mWidthSpecSize;
                break;

            default:
                width = mWidthSpecSize;
        }

        switch (mHeightSpecMode) {
            case MeasureSpec.UNSPECIFIED:
                height = (int) desiredHeight;
                break;

            case MeasureSpec.AT_MOST:
                height = (int) Math.min(mHeightSpecSize, desiredHeight);
                break;

            case MeasureSpec.EXACTLY:
                height = mHeightSpecSize;
                break;

            default:
                height = mHeightSpecSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new ARGB_8888 bitmap is allocated on every size change to a non-empty size, at the measured size.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            buffer = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            bufferCanvas.setBitmap(buffer);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no segments nothing is drawn at all, labels included.
        if (items.isEmpty()) {
            return;
        }

        Canvas c = canvas;
        if (buffer != null) {
            c = bufferCanvas;
            // The bitmap persists between draws, so the previous frame is cleared first.
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        float widght = 0;
        float length;
        int size = items.size();
        int screem = getMeasuredWidth();
        // The bar spans the share totalValue/maxValue of the measured width, so rate equals
        // width/maxValue pixels per unit; width 300, maxValue 100 and total 60 give a 180 px bar
        // at 3 px per unit.
        widght = screem * 1.0f * totalValue / maxValue;
        float start = 0;
        float end = 0;
        float rate = 1.0f * widght / totalValue; // 每单位数值对应的像素
        // Cap for one segment: bar width less one bar height for the two half-round ends and one
        // gap per interior boundary; three segments with barHeight 20 and gap 2 give 180-20-2 =
        // 158.
        float tempwidht = (widght) -  barHeight -( gap * (size-2));
        LegendItem item;
        boolean shouldPadding;
        for (int i = 0; i < size; i++) {
            // Each segment starts where the previous one ended, before any inset.
            start = 0 + end;
            item = items.get(i);
            if (item.isHighlighted()) {
                continue;
            }
            // The colour comes from getEnd(), while the amount comes from getStart().
            barPaint.setColor(item.getEnd());

            // Length is capped first and then raised to a floor, so the floor wins when the cap is
            // smaller.
            length = item.getStart() * rate;
            if (length > tempwidht) {
                length = tempwidht;
            }

            if (i == 0 || i == size - 1) {// 第一个和最后一个判断是否小于 半barHeight
                if (length < barHeight / 2) {
                    length = barHeight / 2;
                }
            } else {
                if (length < gap) { // 其他的判断是否小于gap
                    length = gap;
                }
            }

            // Segments at least five gaps long are inset by one gap on each side that touches a
            // neighbour; amounts 30, 20, 10 at 3 px per unit with gap 2 trace to [0,88], [90,148],
            // [150,180].
            shouldPadding = length >= gap * 5;
            start += (shouldPadding && i != 0) ? gap : 0;
            end = start + length;
            end -= (shouldPadding && i != size - 1) ? gap : 0;

            if (size == 1) { // 只有一个分段时绘制圆角矩形
                // The lone segment runs to the full scaled width, ignoring the clamped length.
                bodyRect.set(start, 0, widght, barHeight);
                c.drawRoundRect(bodyRect, barHeight / 2, barHeight / 2, barPaint);
            } else {
                if (i == 0) {
                    if (length >= barHeight / 2) {
                        // Left cap: start is 0 here, so the arc box is the leftmost square, swept
                        // 180 degrees clockwise from the bottom through the left side; the body
                        // begins at the square's centre.
                        arcRect.set(start, 0, barHeight, barHeight);
                        c.drawArc(arcRect, 90, 180, true, barPaint);

                        bodyRect.set(start + barHeight / 2, 0, end, barHeight);
                        c.drawRect(bodyRect, barPaint);
                    }
                } else if (i == size - 1) {
                    if (length >= barHeight / 2) {
                        bodyRect.set(start, 0, end - barHeight / 2, barHeight);
                        c.drawRect(bodyRect, barPaint);
                        // Right cap: a half disc from the top clockwise through the right side, in
                        // the square ending at end; the body stops half a bar height short of it.
                        arcRect.set(end - barHeight, 0, end, barHeight);
                        c.drawArc(arcRect, 270, 180, true, barPaint);
                    }
                } else {
                    bodyRect.set(start, 0, end, barHeight);
                    c.drawRect(bodyRect, barPaint);
                }
            }
        }

        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getContext().getResources().getDisplayMetrics());

        if (labels != null && labels.size() > 0) {
            String label;
            start = 0;
            float x = start;
            // The baseline sits below the bar and padding, at the bottom of the label line less 4
            // px.
            float y = barHeight + labelPadding + labelHeight - 4;
            float labelWidth;
            boolean hightlight;
            for (int i = 0; i < labels.size(); i++) {
                label = labels.get(i);
                // Bold is set or cleared for every label because the paint is shared across
                // iterations and draws.
                hightlight = highlightEnabled && i == highlightIndex;
                if (hightlight) {
                    textPaint.setFakeBoldText(true);
                } else {
                    textPaint.setFakeBoldText(false);
                }
                labelWidth = textPaint.measureText(label);
                c.drawText(label, x, y, textPaint);
                x += labelWidth + padding;

            }

        }

        if (buffer != null) {
            // Everything painted into the bitmap reaches the screen in this one step.
            canvas.drawBitmap(buffer, 0, 0, null);
        }

    }

    public void setData(List<LegendItem> items, int maxValue,
                        boolean highlight, int highlightIndex) {
        // The list is kept by reference, so the removals below shorten the caller's list too.
        this.items = items;
        // Reset so repeated calls do not accumulate.
        this.totalValue = 0;
        this.maxValue = maxValue;

        this.highlightEnabled = highlight;
        this.highlightIndex = highlightIndex;

        labels = new ArrayList<String>();
        StringBuffer sbf = new StringBuffer();
        LegendItem item;
        String value;
        String suffix;
        int size = items.size();
        List<Integer> deleteIndexs = new LinkedList<Integer>();
        for (int i = 0; i < size; i++) {
            item = items.get(i);

            // Highlighted items are left out of the total, so their share does not widen the bar.
            if (!item.isHighlighted()) {
                totalValue += item.getStart();
            }

            // Items with an empty name add no label, so label positions and item positions can
            // differ.
            if (!TextUtils.isEmpty(item.getName())) {
                if (item.isEnabled()) {
                    // 优先取整数值，再取浮点值
                    value = item.getStart() > 0 ? String.valueOf(item.getStart())
                            : item.getValue() > 0 ? String.valueOf(item.getValue())
                            : "0";
                    suffix = TextUtils.isEmpty(item.getTag()) ? ""
                            : item.getTag();
                    // The reused buffer is emptied before each label is built.
                    sbf.delete(0, sbf.length());
                    sbf.append(item.getName()).append(":").append(value)
                            .append(suffix);
                    labels.add(sbf.toString());
                } else {
                    labels.add(item.getName());
                }

            }

            // Highlighted and non-positive items are marked for removal after their labels were
            // taken, so they still appear under the bar.
            if (item.isHighlighted() || item.getStart() <= 0) {
                deleteIndexs.add(i);
            }
        }

        // Removal runs from the highest recorded position down so earlier removals do not shift
        // those still pending; index is an int, so List.remove(int) removes by position, not by
        // value.
        size = deleteIndexs.size() -1;
        int index ;
        for (int j = size; j>=0; j--) {
            index = deleteIndexs.get(j);
            this.items.remove(index);
        }
        refresh();
    }
    
    /**
     * On the main thread the view is laid out again, since new labels change the measured width,
     * and redrawn; from another thread it is only invalidated, so no new measurement happens.
     */
    public void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            requestLayout();
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
