/*
 * Draws a bar chart in which each column stacks positive segments upward from a zero baseline and
 * negative segments downward below it, with optional grid lines and axis text, labels above the
 * columns, rotated labels below them and a dashed average line. setDataList takes a HistogramData,
 * builds the axis ticks, widens the positive and negative maxima to the outermost ticks and splits
 * chartHeight into a positive and a negative area at that ratio. It then rewrites every item value
 * in place as a fraction of its side's maximum. onDraw turns those fractions into pixel edges
 * through getPositiveBarY and getNegativeBarY, and the getItem*X helpers place each column; touch
 * hit testing uses the same helpers. The measured width grows with the item count and is never
 * less than the screen width.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 支持正负值的多色柱状图。
 柱状图里面每根柱子上面有标签文字，下面有轴刻度文字，正值向上、负值向下绘制。
 * </pre>
 */
public class BelowZeroHistogramView extends View {
    /**
     * Used as the log tag when drawing stops at a column past the right edge of the screen.
     */
    public static final String TAG = BelowZeroHistogramView.class.getSimpleName();

    // 最小宽度
    private static final int DEFAULT_MIN_WIDTH = 2;

    // 背景色
    private int backgroundColor;

    /**
     * Fallback gradient colors, used both by the XML defaults and by setDataList when the data's
     * color is 0.
     */
    private static final int DEFAULT_START_COLOR = Color.parseColor("#f85346");
    private static final int DEFAULT_END_COLOR = Color.parseColor("#f99e75");

    /**
     * When this is null, onTouchEvent leaves touches to the default View handling.
     */
    private HistogramItemClickListener itemClickListener;

    //上方padding
    private int topPadding;
    //主表高度
    private int chartHeight;

    /**
     * Extra height below the chart, added to chartHeight in measureHeight to leave room for the
     * bottom labels.
     */
    private int bottomExtra;

    private boolean showBarLabels;

    //柱子宽度
    private int barWidth;
    /**
     * Horizontal space to the left of each bar; one column slot is itemGap + barWidth wide.
     */
    private int itemGap;
    private boolean showAvgLine;

    private int labelTextSize;
    private int labelSpacing;
    private boolean showGrid = true;
    private int positiveStartColor;
    private int positiveEndColor;
    private int labelColor;
    private boolean showGridLines;
    private int gridColor;
    private boolean showBottomLabels;
    private int avgLineColor;

    private int axisLabelSize;
    private int axisLabelColor;

    // 底部标签旋转角度
    private int labelRotation = 0;

    private List<String> bottomLabels = new ArrayList<>();
    /**
     * 最左边padding
     */
    private int leftPadding;
    /**
     * 最右边padding
     */
    private int rightPadding;

    /**
     * 柱子数据
     */
    private List<HistogramItem> items = new ArrayList<>();
    /**
     * 坐标值
     */
    private List<String> axisLabels = new ArrayList<>();
    private List<Integer> axisValues = new ArrayList<>();
    private Paint gridPaint;
    private Paint avgLinePaint;
    private Paint avgTextPaint;

    //选中第几条柱子
    private int pressedIndex = -1;
    /**
     * Column index hit on ACTION_DOWN, or -1 when the press missed every bar; it is cleared once
     * ACTION_UP reports it.
     */
    private int touchDownIndex = -1;

    /**
     * Kept in raw data units; drawAvgLine divides it by maxPositive to place the line.
     */
    private double avgValue = 0D;

    /**
     * One label per column, matched by index; drawBarLabels reads items.get(i) for each label, so
     * this list must not be longer than items.
     */
    private List<String> barLabels = new ArrayList<>();
    Paint histogramPaint;
    private TextPaint axisLabelPaint;
    private TextPaint bottomLabelPaint;

    //正向渐变start
    private int[] positiveStartColors = {
            ResourceHelper.getColorValue(R.color.bar_gift),
            ResourceHelper.getColorValue(R.color.bar_quality_goods)
    };
    //正向渐变end
    private int[] positiveEndColors = {
            ResourceHelper.getColorValue(R.color.bar_gift),
            ResourceHelper.getColorValue(R.color.bar_quality_goods)
    };
    //负向渐变start
    private int[] negativeStartColors = {
            ResourceHelper.getColorValue(R.color.bar_return)
    };
    //负向渐变end
    private int[] negativeEndColors = {
            ResourceHelper.getColorValue(R.color.bar_return)
    };

    /**
     * Average line dash pattern of 6dp on and 3dp off, with a phase of 1.
     */
    private PathEffect dashEffect = new DashPathEffect(new float[]{CommonUtils.dp2px(getContext(), 6.0F), CommonUtils.dp2px(getContext(), 3.0F)}, 1);
    /**
     * After setDataList these hold the outermost tick values, both as non-negative magnitudes, and
     * every item value is divided by them.
     */
    private double maxPositive = 0D;
    private double maxNegative = 0D;
    /**
     * Pixel heights of the areas above and below the zero baseline; setDataList sets them so that
     * together they make up chartHeight.
     */
    private int positiveHeight;
    private int negativeHeight;
    /**
     * Space between leftPadding and the first column slot, where the axis tick text drawn at
     * leftPadding sits.
     */
    private int edgeOffset = ViewUtils.dpToPx(SOSApplication.getAppContext(), 20);
    /**
     * Cached in onMeasure so that drawAvgLine can run its line across the full measured width.
     */
    private int measuredWidth;
    private int measuredHeight;


    public BelowZeroHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read first because initPaints builds its paints from the colors and sizes
        // they set.
        initAttributes(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public BelowZeroHistogramView(Context context) {
        this(context, null);
    }


    public BelowZeroHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * 设置柱状图柱子的起始背景色
     *
     * @param startColor
     */
    public void setBarBackgroundStartColor(@ColorInt int startColor) {
        positiveStartColor = startColor;
        // postInvalidate can be called from any thread; the view is redrawn on the UI thread.
        postInvalidate();
    }

    /**
     * 设置柱状图柱子结束背景色
     *
     * @param endColor
     */
    public void setBarBackgroundEndColor(@ColorInt int endColor) {
        positiveEndColor = endColor;
        postInvalidate();
    }

    /**
     * 拿到xml文件中写的属性值，放到程序中使用。
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {


        // Each value is read by its position in the HistogramView attribute array and falls back
        // to the dp default shown; the finally block recycles the TypedArray even if a read
        // throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.HistogramView,
                defStyleAttr, 0);
        try {
            backgroundColor = typedArray.getColor(1, Color.argb(0, 0, 0, 0));
            topPadding = typedArray.getDimensionPixelOffset(26, dpToPx(20));
            chartHeight = typedArray.getDimensionPixelOffset(7, dpToPx(143));
            showBarLabels = typedArray.getBoolean(18, false);
            barWidth = typedArray.getDimensionPixelOffset(9, dpToPx(13));
            itemGap = typedArray.getDimensionPixelOffset(8, dpToPx(11));
            showAvgLine = typedArray.getBoolean(21, true);
            labelTextSize = typedArray.getDimensionPixelOffset(5, dpToPx(7));
            labelSpacing = typedArray.getDimensionPixelOffset(6, dpToPx(5));
            showGrid = typedArray.getBoolean(17, false);
            positiveStartColor = typedArray.getColor(3, DEFAULT_START_COLOR);
            positiveEndColor = typedArray.getColor(2, DEFAULT_END_COLOR);
            labelColor = typedArray.getColor(4, Color.parseColor("#999999"));
            labelColor = typedArray.getColor(4, Color.parseColor("#999999"));
            showGridLines = typedArray.getBoolean(20, true);
            gridColor = typedArray.getColor(16, Color.parseColor("#d6d6d6"));
            showBottomLabels = typedArray.getBoolean(19, true);
            avgLineColor = typedArray.getColor(0, Color.parseColor("#d2d0d0"));
            bottomExtra = typedArray.getDimensionPixelOffset(10, dpToPx(37));
            axisLabelSize = typedArray.getDimensionPixelOffset(13, dpToPx(10));
            axisLabelColor = typedArray.getColor(12, Color.parseColor("#999999"));
            // Negative angles turn the bottom labels counter-clockwise, so the default -45 tilts
            // them up to the right.
            labelRotation = typedArray.getInteger(11, -45);
            bottomLabelOffset = typedArray.getDimensionPixelOffset(14, dpToPx(0));
            leftPadding = typedArray.getDimensionPixelOffset(23, dpToPx(4));
            rightPadding = typedArray.getDimensionPixelOffset(25, dpToPx(15));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }


    /**
     * 初始化各种画笔配置
     *
     * @param context
     */
    private void initPaints(Context context) {
        // 设置背景色
        this.setBackgroundColor(backgroundColor);

        // 图例栅格线的画笔
        this.gridPaint = new Paint();
        this.gridPaint.setAntiAlias(true);
        this.gridPaint.setColor(gridColor);
        this.gridPaint.setStyle(Paint.Style.FILL);
        // The same paint also draws the axis tick text in drawGridLines, so this text size applies
        // to the tick labels.
        this.gridPaint.setTextSize(ViewUtils.dpToPx(SOSApplication.getAppContext(), 8));


        axisLabelPaint = new TextPaint();
        axisLabelPaint.setAntiAlias(true);
        axisLabelPaint.setColor(axisLabelColor);
        axisLabelPaint.setTextSize(axisLabelSize);
        // Used as the text paint of the StaticLayout built for each bottom label.
        axisLabelPaint.setTextAlign(Paint.Align.RIGHT);

        bottomLabelPaint = new TextPaint();
        bottomLabelPaint.setAntiAlias(true);
        bottomLabelPaint.setColor(labelColor);
        bottomLabelPaint.setTextSize(labelTextSize);
        // Centered so that the labels drawn at the middle of a bar come out centered over it.
        bottomLabelPaint.setTextAlign(Paint.Align.CENTER);

        // 初始化平均线的画笔
        this.avgLinePaint = new Paint();
        //　抗锯齿
        this.avgLinePaint.setAntiAlias(true);
        //　画笔颜色
        this.avgLinePaint.setColor(avgLineColor);
        // 画笔宽度
        this.avgLinePaint.setStrokeWidth(2f);
        // 画笔风格的设定：实线、虚线等
        this.avgLinePaint.setStyle(Paint.Style.STROKE);
        // 设定虚线大小及间距
        this.avgLinePaint.setPathEffect(dashEffect);

        // 初始化平均线的标题栏
        this.avgTextPaint = new Paint();
        // 初始化字体大小及颜色
        this.avgTextPaint.setAntiAlias(true);
        this.avgTextPaint.setColor(Color.parseColor("#ff5e5c"));
        this.avgTextPaint.setStrokeWidth(2);
        this.avgTextPaint.setTextAlign(Paint.Align.RIGHT);
        this.avgTextPaint.setTextSize(dpToPx(12));
    }

    public void setHistogramItemClickListener(HistogramItemClickListener histogramItemClickListener) {
        this.itemClickListener = histogramItemClickListener;
    }

    /**
     * These setters do not trigger a redraw; the arrays are read on the next draw and must be
     * non-empty, because drawBars indexes them with j % length.
     */
    public void setPositiveStartColorArr(int[] aaArr) {
        this.positiveStartColors = aaArr;

    }

    public void setPositiveEndColorArr(int[] aa) {
        this.positiveEndColors = aa;

    }

    public void setNegativeStartColorArr(int[] ab) {
        this.negativeStartColors = ab;

    }

    public void setNegativeEndColorArr(int[] ac) {
        this.negativeEndColors = ac;
    }

    /**
     * 外部传入数据
     *
     * @param data
     */
    public void setDataList(HistogramData data) {
        // The label lists are kept by reference, not copied.
        this.barLabels = data.getBarLabels();
        this.bottomLabels = data.getBottomLabels();
        this.avgValue = data.getAvgValue();
        // A fresh list, so items from an earlier call are dropped.
        this.items = new ArrayList<>();
        //positiveColor
        this.positiveStartColor = data.getPositiveColor() == 0 ? DEFAULT_START_COLOR : data.getPositiveColor();
        //negativeColor
        this.positiveEndColor = data.getNegativeColor() == 0 ? DEFAULT_END_COLOR : data.getNegativeColor();

        maxPositive = data.getMaxPositive();
        maxNegative = data.getMaxNegative();
        // Ticks span the range from -maxNegative to maxPositive, with 5 requested. The loop widens
        // both maxima to the outermost ticks so that the bars scale to the printed axis. For
        // example, with data maxima of 87 and 12 and ticks of -20, 0, 20 … 100, maxPositive
        // becomes 100 and maxNegative becomes 20.
        double[] doubles = NumberFormatUtil.buildTicks(0 - maxNegative, maxPositive, 5);
        if (doubles != null) {
            axisLabels.clear();
            for (int i = 0; i < doubles.length; i++) {
                System.out.println("i = " + i + ", dArr[i] = " + doubles[i]);
                axisLabels.add(NumberFormatUtil.formatChinese(doubles[i]));
                if (doubles[i] > maxPositive) {
                    maxPositive = doubles[i];
                }
                if (0 - doubles[i] > maxNegative) {
                    maxNegative = 0 - doubles[i];
                }
            }
        } else {
            axisLabels.clear();
            for (int i = 0; i < 5; i++) {
                axisLabels.add(String.valueOf(i));
            }
        }
        // With no data on either side, the whole chart height becomes the positive area.
        if (maxPositive == 0 && maxNegative == 0) {
            positiveHeight = chartHeight;
            maxNegative = 0;
        } else {
            // For example, chartHeight 143 with maxima 100 and 20 gives 143 * 100 / 120 = 119.17,
            // truncated to 119, which leaves 24 px below the baseline. Math.max(1, …) keeps the
            // divisor at 1 or more.
            positiveHeight = (int) (chartHeight * maxPositive / (Math.max(1, maxPositive + maxNegative)));
            negativeHeight = chartHeight - positiveHeight;

        }
        // The values are overwritten inside the caller's HistogramItem lists, so afterwards they
        // hold fractions, for example 50 with maxPositive 100 becomes 0.5.
        for (HistogramItem item : data.getItems()) {
            if (item.positiveValues != null) {
                for (int i = 0; i < item.positiveValues.size(); i++) {
                    double val = item.positiveValues.get(i);
                    item.positiveValues.set(i, val / (Math.max(1, maxPositive)));
                }
            }
            if (item.negativeValues != null) {
                for (int i = 0; i < item.negativeValues.size(); i++) {
                    double val = item.negativeValues.get(i);
                    item.negativeValues.set(i, val / (Math.max(1, maxNegative)));
                }
            }
            items.add(item);
        }
        setMinimumWidth(DEFAULT_MIN_WIDTH);

        postInvalidate();
    }


    /**
     * 进行绘制
     *
     * @param canvas
     */
    protected void onDraw(Canvas canvas) {
        // Without hardware acceleration the view switches to a software layer; the drawing helpers
        // then skip columns that are off screen.
        if (!isHardwareAccelerated() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        // 获取控件距离屏幕的位置
        int[] startPoint = new int[2];
        // The view's position on screen lets the software path tell which columns lie outside the
        // visible screen width.
        getLocationOnScreen(startPoint);
        int screenWidth = getScreenWidth(getContext());
        // Drawing order sets the stacking: grid first, then bars over it, then text, and the
        // average line last on top of everything.
        if (showGridLines) {
            drawGridLines(canvas, startPoint, screenWidth);
        }
        // 绘制柱子
        drawBars(canvas, startPoint, screenWidth);

        if (showBarLabels) {
            // 绘制柱子标签
            drawBarLabels(canvas, startPoint, screenWidth);
        }
        if (showBottomLabels) {
            // 绘制底部标签
            drawBottomLabels(canvas, startPoint, screenWidth);
        }
        if (showAvgLine) {
            // 绘制平均线
            drawAvgLine(canvas);
        }


    }


    /**
     * Draws one line per axis label, evenly spaced from the baseline at topPadding + chartHeight
     * up to topPadding, with label 0 at the bottom. For example, 5 labels over 143 px are 35.75 px
     * apart. The topmost line is drawn darker and the grid color is restored afterwards. The text
     * starts at leftPadding, left of the lines, which begin edgeOffset further right.
     */
    private void drawGridLines(Canvas canvas, int[] startPoint, int screenWidth) {
        int topPadding = this.topPadding;
        int height = this.chartHeight;
        float dashHeight = height * 1f / (axisLabels.size() - 1);
        float startHeight = topPadding + height;
        for (int i = 0; i < axisLabels.size(); i++) {
            if (i == axisLabels.size() - 1) {
                gridPaint.setColor(Color.parseColor("#bbbbbb"));
            }
            canvas.drawLine(leftPadding + edgeOffset, startHeight, getMeasuredWidth(), startHeight, gridPaint);
            canvas.drawText(axisLabels.get(i), leftPadding, startHeight, gridPaint);
            if (i == axisLabels.size() - 1) {
                gridPaint.setColor(gridColor);
            }
            startHeight -= dashHeight;
        }
    }


    /**
     * Centers each label over its bar, just above the top of the stacked positive segments. In
     * software mode, columns left of the screen are skipped, and drawing stops at the first column
     * past the right edge, because every later column lies further right.
     */
    private void drawBarLabels(Canvas canvas, int[] startPoint, int screenWidth) {
        if (barLabels == null || barLabels.isEmpty()) {
            return;
        }
        for (int i = 0; i < barLabels.size(); i++) {
            int labelX = (int) (getItemX(i) + (this.barWidth * 0.5f));
            if (!isHardwareAccelerated()) {
                if (startPoint[0] + labelX < 0) {
                    continue;
                }
                if (startPoint[0] + labelX > screenWidth) {
                    Log.d(TAG, "drawHistogramLabelItems out of showing area not to draw");
                    return;
                }
            }

            // With an empty positive list, j is -1, so the sum is 0 and the label sits just above
            // the baseline; a null list would throw here.
            int barTopY = getPositiveBarY(i, items.get(i).positiveValues.size() - 1);
            String tmpLabel = barLabels.get(i);
            Rect r = new Rect();
            bottomLabelPaint.getTextBounds(tmpLabel, 0, tmpLabel.length(), r);
            Paint.FontMetrics fontMetrics = bottomLabelPaint.getFontMetrics();
            float w = r.height();
            // 基线y
            int baseLineY = (int) (w / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent);
            canvas.drawText(tmpLabel, labelX, barTopY - labelSpacing - w + baseLineY, bottomLabelPaint);
        }
    }

    /**
     * Draws each column as stacked rectangles, reusing one shared paint and giving each segment
     * its own top-left to bottom-right gradient.
     */
    private void drawBars(Canvas canvas, int[] startPoint, int screenWidth) {

        Rect rect = new Rect();
        if (items == null || items.isEmpty()) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            int barLeftX = getItemX(i);
            // 判断是否是看得到的，如果不是，就不画填充
            if (!isHardwareAccelerated()) {
                if (startPoint[0] + barLeftX < 0) {
                    continue;
                }
                if (startPoint[0] + barLeftX > screenWidth) {
                    Log.d(TAG, "drawHistogramItems out of showing area not to draw");
                    return;
                }
            }


            HistogramItem item = items.get(i);
            // Positive segments grow upward from the baseline; each new segment's bottom is the
            // previous segment's top. For example, with topPadding 20, positiveHeight 119 and
            // fractions 0.3 and 0.2, the segments span 103–139 and then 79–103.
            int barBottomY = topPadding + positiveHeight;
            if (item.positiveValues != null) {
                for (int j = 0; j < item.positiveValues.size(); j++) {

                    int barTopY = getPositiveBarY(i, j);
                    // The right edge is the start of the next slot, so the bar covers the last
                    // barWidth pixels of its slot.
                    int barRightX = getItemRightX(i);
                    rect.set(barLeftX, barTopY, barRightX, barBottomY);
                    RectF rectF0 = new RectF();
                    rectF0.set(barLeftX, barTopY, barRightX, barBottomY);
                    Paint paint = getHistogramPaint();

                    LinearGradient gradient = new LinearGradient(rectF0.left, rectF0.top, rectF0.right, rectF0.bottom
                            , positiveStartColors[j % (positiveStartColors.length)], positiveEndColors[j % (positiveEndColors.length)], Shader.TileMode.REPEAT);
                    paint.setShader(gradient);
                    canvas.drawRect(rect, paint);

                    barBottomY = barTopY;

                }
            }


            if (item.negativeValues != null) {
                // Negative segments start again at the baseline and grow downward. Here barTopY
                // holds each segment's lower edge, which is why it is the bottom argument of
                // rect.set.
                barBottomY = topPadding + positiveHeight + 0;
                for (int j = 0; j < item.negativeValues.size(); j++) {
                    int barRightX = getItemRightX(i);
                    int barTopY = getNegativeBarY(i, j);
                    rect.set(barLeftX, barBottomY, barRightX, barTopY);
                    RectF rectF0 = new RectF();
                    rectF0.set(barLeftX, barBottomY, barRightX, barTopY);
                    Paint paint = getHistogramPaint();
                    LinearGradient gradient = new LinearGradient(rectF0.left, rectF0.top, rectF0.right, rectF0.bottom
                            , negativeStartColors[j % (negativeStartColors.length)], negativeEndColors[j % (negativeEndColors.length)], Shader.TileMode.REPEAT);
                    paint.setShader(gradient);
                    canvas.drawRect(rect, paint);

                    barBottomY = barTopY;
                }
            }

        }
    }


    /**
     * @param i
     * @param j
     * @return top 坐标
     */

    private int getPositiveBarY(int i, int j) {
        HistogramItem item = items.get(i);
        double val = 0D;
        for (int k = 0; k <= j; k++) {
            val += item.positiveValues.get(k);
        }
        return Math.min(topPadding + (int) (positiveHeight * (1 - val)), positiveHeight + topPadding);
    }

    /**
     * Mirror of getPositiveBarY: the cumulative fraction of negativeHeight is measured down from
     * the baseline and clamped at the chart bottom.
     */
    private int getNegativeBarY(int i, int j) {
        HistogramItem item = items.get(i);
        double val = 0D;
        for (int k = 0; k <= j; k++) {
            val += item.negativeValues.get(k);
        }
        return Math.min(topPadding + positiveHeight + (int) (negativeHeight * val), chartHeight + topPadding);
    }

    /**
     * 画平均线
     *
     * @param canvas
     */
    private void drawAvgLine(Canvas canvas) {

        double avgRatio = avgValue / maxPositive;

        if (!items.isEmpty()) {
            Path p = new Path();
            int avgTopY = topPadding + (int) (positiveHeight * (1 - avgRatio));
            p.moveTo(0, avgTopY);
            p.lineTo(getViewWidth(), avgTopY);
            canvas.drawPath(p, avgLinePaint);
        }

    }

    /**
     * Vertical gap between the chart bottom and the bottom labels, taken from the XML attributes.
     */
    private int bottomLabelOffset;
    private void drawBottomLabels(Canvas canvas, int[] startPoint, int screenWidth) {

        if (bottomLabels == null || bottomLabels.isEmpty()) {
            return;
        }
        canvas.save();
        // Moves the origin to the center of the first bar at the chart bottom. Each pass shifts it
        // by one slot width, so the origin always sits under bar i; skipped labels still shift,
        // which keeps later labels aligned.
        canvas.translate(getItemX(0) + barWidth / 2, topPadding + chartHeight + bottomLabelOffset);

        for (int i = 0; i < bottomLabels.size(); i++) {
            if (!isHardwareAccelerated()) {
                int childStartX = getItemX(i);
                if (startPoint[0] + childStartX < 0) {
                    canvas.translate(getItemWidth(), 0);
                    continue;
                }
                if (childStartX + startPoint[0] > screenWidth) {
                    Log.d(TAG, "drawBottomLabelItems out of showing area not to draw");
                    break;
                }
            }

            String text = bottomLabels.get(i);

            // The layout is axisLabelSize px wide per character and ellipsizes at the end beyond
            // four times that size.
            StaticLayout staticLayout = new StaticLayout(text, 0, text.length(), axisLabelPaint,
                    axisLabelSize * text.length(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true, TextUtils.TruncateAt.END, axisLabelSize * 4);

            // Turns the canvas about the current origin only while drawing this label, then turns
            // it back so the next translate stays horizontal.
            canvas.rotate(labelRotation, 0, 0);
            staticLayout.draw(canvas);
            canvas.rotate(-labelRotation, 0, 0);
            canvas.translate(getItemWidth(), 0);
        }
        // Restores the canvas state saved before the first translate, which also undoes the shifts
        // left over from a break.
        canvas.restore();
    }

    /**
     * Created once on first use and shared by every segment; each segment sets its own gradient
     * shader on it, which replaces the color set here.
     */
    private Paint getHistogramPaint() {
        if (histogramPaint == null) {
            histogramPaint = new Paint();
            histogramPaint.setAntiAlias(true);
            histogramPaint.setStyle(Paint.Style.FILL);
            histogramPaint.setColor(Color.parseColor("#ff8745"));
        }
        return histogramPaint;
    }


    /**
     * Takes raw data units and does not trigger a redraw; the new value is used on the next draw.
     */
    public void setAvgValue(double val) {
        this.avgValue = val;
    }

    /**
     * 处理柱子的点击
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemClickListener == null) {
            return super.onTouchEvent(event);
        } else {
            // While a listener is set, every event is consumed, which makes sure ACTION_UP reaches
            // this view. The click reports the column hit on ACTION_DOWN, wherever the finger is
            // lifted.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownIndex = getTouchedIndex((int) event.getX(), (int) event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (touchDownIndex != -1) {
                    pressedIndex = touchDownIndex;
                    touchDownIndex = -1;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(pressedIndex);
                    }
                }
            }
            return true;

        }
    }

    /**
     * Finds the slot under x, then accepts the point only when it lies strictly inside that slot's
     * bar span and between the top of the stacked positive segments and the baseline. For example,
     * with a slot start of 60, itemGap 11 and barWidth 13, x = 100 gives slot 1 starting at 84, an
     * offset of 16, which is a hit. The negative area never counts as a hit.
     */
    private int getTouchedIndex(int x, int y) {
        int clickedIndex = getIndexAtX(x);

        int offset = x - getItemLeftX(clickedIndex);


        if (itemGap < offset && offset < itemGap + barWidth) {

            if (clickedIndex < items.size()) {

                float itemTopY = getItemTopY(clickedIndex);

                if (itemTopY < y && y < topPadding + positiveHeight) {

                    return clickedIndex;
                }
            }
        }
        return -1;
    }


    private int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private int getItemWidth() {
        return itemGap + barWidth;
    }

    /**
     * Left edge of the bar itself: the slot start plus the gap.
     */
    private int getItemX(int index) {
        return getItemLeftX(index) + itemGap;

    }

    private int getItemRightX(int index) {
        return getItemLeftX(index + 1);

    }

    /**
     * Slot i begins at leftPadding + edgeOffset + i * (itemGap + barWidth).
     */
    private int getItemLeftX(int index) {
        return leftPadding + edgeOffset + getItemWidth() * index;
    }

    private int getIndexAtX(int x) {
        // Points left of the first slot map to index 0; their negative offset then fails the
        // bar-span test in getTouchedIndex.
        return x < (leftPadding + edgeOffset) ? 0 : (x - leftPadding - edgeOffset) / getItemWidth();
    }

    private int getItemTopY(int index) {

        HistogramItem item = items.get(index);
        // A column with no positive values returns the baseline, which leaves no y range that can
        // hit it.
        if (item.positiveValues == null || item.positiveValues.isEmpty()) {
            return topPadding + positiveHeight;
        }
        return getPositiveBarY(index, item.positiveValues.size() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = measureWidth(widthMeasureSpec);
        measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    protected int getViewWidth() {
        return measuredWidth;
    }

    protected int getViewHeight() {
        return measuredHeight;
    }

    private int measureWidth(int widthMeasureSpec) {

        //wrap_content的情况下
        int desire = getItemCount() * getItemWidth() + leftPadding + edgeOffset + rightPadding;
        int screenWidth = getScreenWidth(getContext());
        if (desire < screenWidth) {
            desire = screenWidth;
        }

        return resolveMeasureSize(widthMeasureSpec, desire);
    }

    private int measureHeight(int heightMeasureSpec) {
        // The desired height is chartHeight plus bottomExtra; topPadding is not added.
        return resolveMeasureSize(heightMeasureSpec, bottomExtra + chartHeight);
    }

    /**
     * AT_MOST takes the smaller of the desired size and the limit, for example a desire of 1500
     * against a limit of 1080 gives 1080; EXACTLY keeps the given size; UNSPECIFIED uses the
     * desired size.
     */
    private int resolveMeasureSize(int measureSpec, int defaultSize) {
        int resultSize = MeasureSpec.getSize(measureSpec);

        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.AT_MOST:
                //wrap_content
                resultSize = Math.min(defaultSize, resultSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                resultSize = defaultSize;
        }

        return resultSize;
    }

    public void setSameColorWhenSameHeight(boolean sameColorWhenSameHeight) {
        this.sameColorWhenSameHeight = sameColorWhenSameHeight;
    }

    private boolean sameColorWhenSameHeight;


    /**
     * Receives the zero-based index of the clicked column.
     */
    public interface HistogramItemClickListener {
        void onItemClick(int index);
    }


    /**
     * Segment values in list order, bottom segment first. They hold raw values until setDataList
     * turns them into fractions.
     */
    public static class HistogramItem {
        public List<Double> positiveValues;
        public List<Double> negativeValues;
    }

    /**
     * Input for setDataList; the getters return the lists as stored, and nothing copies them.
     */
    public static class HistogramData {
        private int negativeColor;
        private int positiveColor;
        private List<String> barLabels;
        private List<HistogramItem> items;
        private List<String> bottomLabels;
        private double avgValue;
        /**
         * setDataList uses 0 - maxNegative as the lower end of the tick range, so maxNegative is
         * given as a non-negative magnitude.
         */
        private double maxPositive;
        private double maxNegative;
        private boolean sorted = false;

        public int getPositiveColor() {
            return positiveColor;
        }

        public int getNegativeColor() {
            return negativeColor;
        }

        public List<String> getBarLabels() {
            return barLabels;
        }

        public void setBarLabels(List<String> barLabels) {
            this.barLabels = barLabels;
        }

        public List<HistogramItem> getItems() {
            return items;
        }

        public void setItems(List<HistogramItem> items) {
            this.items = items;
        }

        public double getMaxPositive() {
            return maxPositive;
        }

        public void setMaxPositive(double max) {
            this.maxPositive = max;
        }

        public List<String> getBottomLabels() {
            return bottomLabels;
        }

        public void setBottomLabels(List<String> bottomLabels) {
            this.bottomLabels = bottomLabels;
        }

        public double getAvgValue() {
            return avgValue;
        }

        public void setAvgValue(double avgValue) {
            this.avgValue = avgValue;
        }

        public double getMaxNegative() {
            return maxNegative;
        }

        public void setMaxNegative(double maxNegative) {
            this.maxNegative = maxNegative;
        }
    }

    int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width of the default display in pixels, used both for culling columns and as the minimum
        // measured width.
        return wm.getDefaultDisplay().getWidth();
    }

    int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, to round to the nearest pixel; for example, 13dp at density
        // 2.75 gives 35.75 + 0.5, which truncates to 36.
        return (int) (dp * scale + 0.5f);
    }



}
