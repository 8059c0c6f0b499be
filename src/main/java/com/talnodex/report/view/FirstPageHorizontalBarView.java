/*
 * Draws a horizontal bar chart with one row per entry of the ChartConfig indexes. Each row has the
 * matching legend text at the left, a bar scaled against the largest value, and the number plus a
 * string resource after the bar. setMainData stores the data, finds maxValue and rebuilds the
 * paints. onDraw then centres the block of rows vertically and draws each one. Text sizes,
 * colours, row height, spacing and the gradient switch come from styled attributes read once in
 * the constructor. The area widths are fixed dp values derived from the screen width.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.lib.common.utils.DensityUtils;
import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;

/**
 * 样式 不一样 用这个画
 */
public class FirstPageHorizontalBarView extends View implements ChartDataView {
    private Context context;
    private int screenWidth;
    private int measuredHeight;
    /**
     * Starts at -1 and is recomputed on each setMainData. It stays at 0 or below when every value
     * is zero or negative, and onDraw then draws numbers only.
     */
    private int maxValue = -1;
    private int rowCount = 0;
    //自定义属性
    //文字
    private int labelColor;
    private int valueColor;
    private int labelTextSize;
    private int valueTextSize;
    //ui参数定义
    private int rowHeight;
    //条形之间的间距
    private int barSpacing;
    //是否渐变
    private boolean gradientEnabled = false;
    //分区宽度
    private float labelAreaWidth = 0;
    //数字区域宽度
    private float rightAreaWidth = 0;
    //最大柱形宽度
    private float barMaxWidth = 0;
    //文字展示与柱状之间的间隔
    private float barGap = 0;

    //画笔
    private Paint barPaint;
    private Paint labelPaint;
    private Paint valuePaint;

    //颜色
    private String[] barColors = new String[]{"#78c750", "#ffc000", "#e15151"};
    /**
     * Used in pairs: row i blends entries (i % 3) * 2 and (i % 3) * 2 + 1. For example, row 4 uses
     * entries 2 and 3.
     */
    private String[] gradientColors = new String[]{"#cc1db299", "#cc24d08a", "#ccfb9b27", "#ccffc646", "#ccf85346", "#ccf99e75"};



    //data
    private ChartConfig mainData;


    public FirstPageHorizontalBarView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public FirstPageHorizontalBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        labelAreaWidth = DensityUtils.dpToPx(context, 71);
        rightAreaWidth = DensityUtils.dpToPx(context, 64);
        barGap = DensityUtils.dpToPx(context, 15);
        screenWidth = dm.widthPixels;
        // The bar length limit is the screen width minus the 71 dp label area, the 64 dp number
        // area and a 25 dp margin. It depends on the display width, not on the view's measured
        // width.
        barMaxWidth = screenWidth - labelAreaWidth - rightAreaWidth - DensityUtils.dpToPx(this.context, 25);

        // Only attributes that carry a value are visited by getIndexCount and getIndex. An
        // attribute absent from the layout leaves its field at 0 or false.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.HorizonalBarView, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // Indexes are positions in the HorizonalBarView styleable array: 0 row height, 1
            // gradient flag, 2 label colour, 3 label size, 4 value colour, 5 value size, 6 bar
            // spacing.
            if (attr == 3) {
                labelTextSize = a.getDimensionPixelSize(attr, DensityUtils.spToPx(context, 12));
            } else if (attr == 5) {
                valueTextSize = a.getDimensionPixelSize(attr, DensityUtils.spToPx(context, 11));
            } else if (attr == 0) {
                rowHeight = a.getDimensionPixelSize(attr, DensityUtils.dpToPx(context, 13));
            } else if (attr == 2) {
                labelColor = a.getColor(attr, Color.parseColor("#999999"));
            } else if (attr == 4) {
                valueColor = a.getColor(attr, Color.parseColor("#999999"));
            } else if (attr == 6) {
                barSpacing = a.getDimensionPixelSize(attr, DensityUtils.dpToPx(context, 28));
            } else if (attr == 1) {
                gradientEnabled = a.getBoolean(attr, false);
            }
        }
        // The TypedArray is recycled only after every attribute has been copied into fields.
        a.recycle();
    }

    @Override
    public void setMainData(ChartConfig mainData) {
        this.mainData = mainData;
        // maxValue is reset on every call, so it holds the largest value of the current data only.
        maxValue = -1;
        if (this.mainData != null) {
            // rowCount comes from the indexes list. onDraw reads legends with the same index, so
            // legends needs at least as many entries.
            rowCount = this.mainData.getIndexes().size();
            for (int i = 0; i < rowCount; i++) {
                int currentValue = this.mainData.getIndexes().get(i);
                if (currentValue > maxValue) {
                    maxValue = currentValue;
                }
            }
            // Paints are built here, after the attribute fields are set, and rebuilt on every
            // non-null call. onDraw returns before using them while mainData is null.
            initPaints();
        }
    }

    private void initPaints() {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTextAlign(Paint.Align.LEFT);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setTextAlign(Paint.Align.LEFT);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width defaults to the screen width unless the spec limits it. Height follows
        // getDefaultSize, so the parent decides it.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        return measureSize(measureSpec, screenWidth);
    }


    private int measureHeight(int measureSpec) {
        return getDefaultSize(getSuggestedMinimumHeight(), measureSpec);
    }

    /**
     * Resolve size according to the measure spec.
     *
     * @param measureSpec A size measured according to a MeasureSpec passed into onMeasure
     * @param desired     the desired size
     * @return the size according to measureSpec
     */
    private int measureSize(int measureSpec, int desired) {
        // EXACTLY keeps the spec size. UNSPECIFIED takes desired. AT_MOST takes the smaller of the
        // two, so AT_MOST 800 with a 1080 screen gives 800.
        int result = android.view.View.MeasureSpec.getSize(measureSpec);
        final int specMode = android.view.View.MeasureSpec.getMode(measureSpec);
        switch (specMode) {
            case android.view.View.MeasureSpec.UNSPECIFIED:
                result = desired;
                break;
            case android.view.View.MeasureSpec.AT_MOST:
                result = Math.min(desired, result);
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is the height used to centre the rows.
        measuredHeight = this.getMeasuredHeight();
        if (mainData == null) {
            return;
        } else {
            //开始计算每个bar的Y坐标
            int startY = (measuredHeight - rowHeight * rowCount - barSpacing * (rowCount - 1)) / 2;
            // startY centres the block. For example, a height of 300 with rowHeight 13, barSpacing
            // 28 and 3 rows gives (300 - 39 - 56) / 2 = 102. The rows then start at 102, 143 and
            // 184.
            for (int i = 0; i < rowCount; i++) {
                int top = startY + rowHeight * i + barSpacing * i;
                int bottom = top + rowHeight;
                // Text baseline sits 3 px above the bar's bottom, so labels line up with the bar's
                // lower edge.
                int labelY = bottom - 3;
                //names 和 values 顺序一致的
                canvas.drawText(mainData.getLegends().get(i), 0, labelY, labelPaint);
                int value = mainData.getIndexes().get(i);
                String number = Integer.toString(mainData.getIndexes().get(i));
                // With no positive maximum there is no scale for bar lengths. Only the number is
                // drawn, at the label area's right edge, with its baseline (rowHeight -
                // valueTextSize) / 2 above the row bottom.
                if (maxValue <= 0) {
                    canvas.drawText(number + ResourceHelper.getString2(R.string.ren), labelAreaWidth, bottom - (rowHeight - valueTextSize) / 2, valuePaint);
                    continue;
                } else {
                    // Width is proportional to the largest value. For example, value 30, maxValue
                    // 60 and barMaxWidth 500 give 250.
                    float barWidth = value * barMaxWidth / maxValue;
                    float rightX = labelAreaWidth + barWidth;
                    float leftX = labelAreaWidth;
                    top = startY + (rowHeight + barSpacing) * i;
                    bottom = top + rowHeight;
                    if (gradientEnabled) {
                        // The gradient runs diagonally across this bar's rectangle and is
                        // recreated for every row on every draw.
                        LinearGradient gradient = new LinearGradient(leftX, top, rightX, bottom, Color.parseColor(gradientColors[(i % 3) * 2]), Color.parseColor(gradientColors[(i % 3) * 2 + 1]), Shader.TileMode.CLAMP);
                        barPaint.setShader(gradient);
                    } else {
                        // The solid colour applies only when gradients are off; this branch never
                        // sets a shader.
                        barPaint.setColor(Color.parseColor(barColors[i % 3]));
                    }
                    //从左到右画
                    canvas.drawRect(leftX, top, rightX, bottom, barPaint);
                    // The number goes barGap after the bar's end. A zero-length bar puts it right
                    // at the label area edge with no gap.
                    float gap = barWidth == 0 ? labelAreaWidth : labelAreaWidth + barWidth + barGap;
                    canvas.drawText(number + ResourceHelper.getString2(R.string.ren), gap, labelY, valuePaint);
                }
            }
        }
    }

    /**
     * Empty body. setMainData also does not invalidate, so new data appears on the next redraw the
     * view gets.
     */
    @Override
    public void refresh() {

    }
}
