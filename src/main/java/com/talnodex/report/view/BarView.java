/*
 * Draws a vertical bar chart on a canvas. The constructor reads styled attributes into fields, and
 * initPaints builds the paints that those flags call for. setMainData, or the narrower list
 * setters, then store labels, legends and percentages and measure the label text. onDraw lays out
 * the plot band, grid, bars, shadows, dashed reference lines and labels from that shared state.
 * Percentages are kept inverted as 1 - p/100, so bar and reference line heights are computed as
 * barMaxHeight times (1 - stored value), and onMeasure sizes the view from the legend count and
 * the measured text heights.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.log.Logs;
import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 柱状图（竖）
 */

public class BarView extends View implements ChartDataView {

    // 条形图
    private Paint bgPaint;// 背景色
    /**
     * Color of the whole view, applied through setBackgroundColor; plotColor fills only the band
     * between the chart top and bottom.
     */
    private int backgroundColor;
    private int plotColor;
    private Paint barPaint;// 柱条画笔
    private Paint shadowPaint; // 柱条阴影
    private Paint topLabelPaint;// 柱条上方字
    private Paint labelPaint;// 柱条下方字
    private Paint valuePaint;// 柱条上面数值
    private boolean showValueText;// 是否显示数值
    private int valueTextSize;// 显示数值文字大小
    private int valueTextColor;// 显示数值文字颜色
    private int valueTextMargin;// 显示数值与bar的间距
    private int valueTextGap;// 显示数值bar间隙
    private int valueTextHeight; // 数值高度
    private int valueTextDescent; // 数值底部

    private boolean showShadow; // 显示影子
    private int shadowColor; // 影子颜色
    private int barColor;// 柱条颜色
    private int barWidth;// 柱条宽
    /**
     * Height of the plot band in pixels; bar heights are a fraction of barMaxHeight, which is
     * chartHeight less any room reserved for value text.
     */
    private int chartHeight;// 柱条高
    private int barSpacing;// 两侧边距

    /**
     * Created only when rounded is set: an x and y radius for top-left, top-right, bottom-right
     * and bottom-left, so bar tops get 4px corners and bottoms stay square.
     */
    private float[] cornerRadii;
    private boolean showGrid;
    private Paint gridPaint;
    private int gridColor;

    // 虚线
    private Paint referenceLinePaint;
    /**
     * Keys are stored inverted (1 - value/100) like targetValues, so a series value of 80 is keyed
     * 0.2 and drawn at 80% of barMaxHeight.
     */
    private HashMap<Float/*比例*/, Integer/*颜色*/> referenceLines;// 虚线map
    private Path path;
    private PathEffect dashEffect;
    private int dashedLineColor;// 虚线颜色

    private int paddingTop; // 上边距
    private int paddingBottom; // 下边距
    private int labelMargin; // 标题边距
    private int bottomTextSize; // 底部文字大小
    private int bottomTextColor; // 底部文字颜色
    private boolean showTopText; // 显示上部文字
    private int topTextSize; // 上部文字大小
    private int topTextColor; // 上部文字颜色
    private int topTextPadding; // 上文字与图之间的距离
    private int topTextHeight; // 上部文字高度
    private int topTextDescent; // 上部文字底部

    /**
     * Display width in pixels, read once in the constructor; measureWidth never reports less, and
     * the extra shadow slots are drawn only when the measured width equals it.
     */
    private int screenWidth;
    private RectF barRectF; // 柱条矩形
    private Rect barRect;

    private Rect bgRect; // 背景矩形

    private Path roundPath = new Path();
    /**
     * Chooses path-drawn rounded bars over plain rectangles; barRectF and cornerRadii exist only
     * when this is true at construction.
     */
    private Boolean rounded = Boolean.FALSE;

    /**
     * Text metrics from the last legend measurement; these starting values are used for layout
     * until setMainData or setBottomTextList measures text.
     */
    private int bottomTextBottom = 1;
    private int bottomLabelSpace = 5;
    private int bottomTextHeight = 5;

    private ArrayList<String> bottomTexts = new ArrayList<>();
    private ArrayList<String> topTexts = new ArrayList<>();
    private ArrayList<Float> targetValues;// 目标值(比例已转换)
    /**
     * One entry per bar, in the same inverted scale; onDraw takes the bar count from its size, and
     * the animation runnable steps it toward targetValues.
     */
    private ArrayList<Float> currentValues;// 当前值

    private int barMaxHeight;
    /**
     * X of the first bar's left edge; it is set to barSpacing in setMainData and pushed right when
     * a rotated first legend is wider than one bar slot.
     */
    private int barStartX;
    private int labelMode = 0;
    private int labelRotation = 0;


    /**
     * Each frame moves every current value 0.02 toward its target, and the runnable reposts itself
     * every 20 ms while anything moved; values that end up within 0.02 snap to the target. For
     * example, going from 1.0 to a target of 0.25 takes about 37 frames, roughly three quarters of
     * a second.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            boolean needNewFrame = false;
            // Reads currentValues at the target's indices; setMainData resizes currentValues to
            // match targetValues.
            for (int i = 0; i < targetValues.size(); i++) {
                if (currentValues.get(i) < targetValues.get(i)) {
                    currentValues.set(i, currentValues.get(i) + 0.02f);
                    needNewFrame = true;
                } else if (currentValues.get(i) > targetValues.get(i)) {
                    currentValues.set(i, currentValues.get(i) - 0.02f);
                    needNewFrame = true;
                }
                // Without this snap, a value left less than one step away would alternate above
                // and below the target and keep reposting.
                if (Math.abs(targetValues.get(i) - currentValues.get(i)) < 0.02f) {
                    currentValues.set(i, targetValues.get(i));
                }
            }
            // A frame that moved a value reposts even if the value then snapped; the next frame
            // finds no difference and stops.
            if (needNewFrame) {
                postDelayed(this, 20);
            }
            invalidate();
        }
    };

    public BarView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyle, which goes both to the View super constructor and to
        // obtainStyledAttributes.
        this(context, attrs, -1);
    }

    public BarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.BarChart,
                defStyle, 0);
        // getIndexCount covers only the attributes that have a value, so fields for unset
        // attributes keep Java defaults (0 or false) rather than the fallback given to each getter
        // below.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            // Each attribute is matched by its numeric index into the BarChart styleable array.
            if (attr == 0) {
                backgroundColor = ta.getColor(attr, Color.parseColor("#ffffff"));
            } else if (attr == 23) {
                plotColor = ta.getColor(attr, Color.parseColor("#ffffff"));
            } else if (attr == 27) {
                paddingTop = ta.getDimensionPixelOffset(attr, 0);
            } else if (attr == 14) {
                paddingBottom = ta.getDimensionPixelOffset(attr, 0);
            }

            // 上部文字相关
            else if (attr == 22) {
                showTopText = ta.getBoolean(attr, false);
            } else if (attr == 25) {
                topTextSize = ta.getDimensionPixelOffset(attr, 10);
            } else if (attr == 24) {
                topTextColor = ta.getColor(attr, Color.parseColor("#9B9A9B"));
            } else if (attr == 26) {
                topTextPadding = ta.getDimensionPixelOffset(attr, 0);
            }

            // 底部文字相关
            else if (attr == 12) {
                bottomTextSize = ta.getDimensionPixelOffset(attr, 0);
            } else if (attr == 11) {
                bottomTextColor = ta.getColor(attr, Color.parseColor("#9B9A9B"));
            } else if (attr == 13) {
                labelMargin = ta.getDimensionPixelOffset(attr, 0);
            } else if (attr == 10) {
                labelRotation = ta.getInteger(attr, 0);
            }

            // 柱状相关
            else if (attr == 20) {
                showShadow = ta.getBoolean(attr, false);
            } else if (attr == 1) {
                shadowColor = ta.getColor(attr, Color.parseColor("#ffffff"));
            } else if (attr == 2) {
                barColor = ta.getColor(attr, Color.parseColor("#C2C9D2"));
            } else if (attr == 9) {
                barWidth = ta.getDimensionPixelOffset(attr, 5);
            } else if (attr == 7) {
                chartHeight = ta.getDimensionPixelOffset(attr, 20);
            } else if (attr == 8) {
                barSpacing = ta.getDimensionPixelOffset(attr, 5);
            } else if (attr == 18) {
                rounded = ta.getBoolean(attr, false);
            } else if (attr == 17) {
                labelMode = ta.getInteger(attr, 0);
            }

            // 辅助虚线相关
            else if (attr == 16) {
                dashedLineColor = ta.getColor(attr, Color.parseColor("#E0E4E7"));
            }
            // 数值
            else if (attr == 21) {
                showValueText = ta.getBoolean(attr, false);
            } else if (attr == 4) {
                valueTextSize = ta.getDimensionPixelOffset(attr, 10);
            } else if (attr == 3) {
                valueTextColor = ta.getColor(attr, Color.parseColor("#9B9A9B"));
            } else if (attr == 5) {
                valueTextMargin = ta.getDimensionPixelOffset(attr, 0);
            } else if (attr == 6) {
                valueTextGap = ta.getDimensionPixelOffset(attr, 0);
            }
            // 网格相关
            else if (attr == 19) {
                showGrid = ta.getBoolean(attr, false);
            } else if (attr == 15) {
                gridColor = ta.getColor(attr, Color.parseColor("#E2E2E2"));
            }
        }
        // Recycling hands the TypedArray back for reuse, so it must not be read after this.
        ta.recycle();

        currentValues = new ArrayList<>();
        // Must come after the attribute loop, because which optional paints get created depends on
        // the flags read there.
        initPaints();
    }

    private void initPaints() {
        setBackgroundColor(backgroundColor);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(plotColor);
        bgRect = new Rect();

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(barColor);
        // The shadow, top-label, value and grid paints are created only when their flag is on, and
        // onDraw uses each one only under the same flag.
        if (showShadow) {
            // Copies barPaint's settings, such as anti-aliasing, so only the color differs.
            shadowPaint = new Paint(barPaint);
            shadowPaint.setColor(shadowColor);
        }
        barRect = new Rect();
        if (rounded) {
            barRectF = new RectF();
            cornerRadii = new float[]{4f, 4f, 4f, 4f, 0, 0, 0, 0};
        }

        if (showTopText) {
            topLabelPaint = new Paint();
            topLabelPaint.setAntiAlias(true);
            topLabelPaint.setColor(topTextColor);
            topLabelPaint.setTextSize(topTextSize);
            topLabelPaint.setTextAlign(Paint.Align.CENTER);
        }

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(bottomTextColor);
        labelPaint.setTextSize(bottomTextSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        if (showValueText) {
            valuePaint = new Paint();
            valuePaint.setAntiAlias(true);
            valuePaint.setColor(valueTextColor);
            valuePaint.setTextSize(valueTextSize);
            valuePaint.setTextAlign(Paint.Align.CENTER);
        }

        referenceLinePaint = new Paint();
        referenceLinePaint.setColor(dashedLineColor);
        path = new Path();
        // Dash pattern of 6dp drawn and 3dp gap, converted to pixels, starting at phase 1.
        dashEffect = new DashPathEffect(new float[]{
                CommonUtils.dp2px(getContext(), 6.0f),
                CommonUtils.dp2px(getContext(), 3.0f)}, 1);
        referenceLinePaint.setPathEffect(dashEffect);

        if (showGrid) {
            gridPaint = new Paint();
            gridPaint.setColor(gridColor);
        }
    }

    /**
     * Stores labels, legends, percentages and reference series from the config. Each part is
     * skipped when its list is null or empty, so earlier data of that kind stays in place. The
     * labels serve both as top texts and as the value texts drawn above the bars.
     */
    @Override
    public void setMainData(ChartConfig chartConfig) {
        // 属性赋值
        ArrayList<String> labels = chartConfig.getLabels();
        if (labels != null && labels.size() > 0) {
            this.topTexts = labels;
            if (showTopText) {
                Rect bounds = new Rect();
                // Descent is reset for each new label set but topTextHeight is not, so the height
                // only ever grows across calls.
                topTextDescent = 0;
                for (String text : topTexts) {
                    topLabelPaint.getTextBounds(text, 0, text.length(), bounds);
                    if (topTextHeight < bounds.height()) {
                        topTextHeight = bounds.height(); // 获取最大tag高度
                    }
                    if (topTextDescent < Math.abs(bounds.bottom)) {
                        topTextDescent = Math.abs(bounds.bottom); // 获取最大label的底部(用于自适应高度)
                    }
                }
            }
            if (showValueText) {
                Rect bounds = new Rect();
                valueTextDescent = 0;
                for (String text : topTexts) {
                    // Value text metrics are taken from the same label strings, at the value
                    // paint's text size.
                    valuePaint.getTextBounds(text, 0, text.length(), bounds);
                    if (valueTextHeight < bounds.height()) {
                        valueTextHeight = bounds.height(); // 获取最大tag高度
                    }
                    if (valueTextDescent < Math.abs(bounds.bottom)) {
                        valueTextDescent = Math.abs(bounds.bottom); // 获取最大label的底部(用于自适应高度)
                    }
                }
            }
        }
        ArrayList<String> legends = chartConfig.getLegends();
        if (legends != null && legends.size() > 0) {
            this.bottomTexts = legends;
            Rect bounds = new Rect();
            bottomTextBottom = 0;
            bottomTextHeight = 0;
            // The legend with the most characters is measured, starting from a resource string as
            // the minimum, so shorter labels still reserve that string's size; character count is
            // compared, not pixel width.
            final String temp = ResourceHelper.getString2(R.string.yiersan__);
            String oneLabel = temp;
            for (String text : legends) {
                if (text != null && text.length() > oneLabel.length()) {
                    oneLabel = text;
                }
            }
            labelPaint.getTextBounds(oneLabel, 0, oneLabel.length(), bounds);
            if (labelRotation != 0) {
                double sinValue = Math.sin(Math.toRadians(Math.abs(labelRotation)));
                // With rotated labels, the vertical space is the label's width plus height times
                // the sine of the angle, less twice the descent over the sine. For example, width
                // 60, height 20 and descent 4 at 30 degrees give 80 * 0.5 = 40, minus 8 / 0.5 =
                // 16, which is 24.
                bottomLabelSpace = (int) ((bounds.width() + bounds.height()) * sinValue - bounds.bottom * 2 / sinValue);
            } else {
                // Unrotated, the space only grows to the text height and never shrinks on later
                // calls.
                if (bottomLabelSpace < bounds.height()) {
                    bottomLabelSpace = bounds.height(); // 获取最大tag高度
                }
            }
            if (bottomTextHeight < Math.abs(bounds.height())) {
                bottomTextHeight = Math.abs(bounds.height()); // 获取最大tag高度
            }
            if (bottomTextBottom < Math.abs(bounds.bottom)) {
                bottomTextBottom = Math.abs(bounds.bottom); // 获取最大label的底部(用于自适应高度)
            }
            // Bars start one spacing in from the left. A rotated first legend extends left of its
            // bar, so its overhang beyond one slot shifts every bar right; for example, barWidth
            // 20, barSpacing 10 and an offset of 50 move barStartX from 10 to 30.
            barStartX = barSpacing;
            if (labelRotation != 0) {
                String firstText = legends.get(0);
                if (!TextUtils.isEmpty(firstText)) {
                    labelPaint.getTextBounds(firstText, 0, firstText.length(), bounds);
                    double sinValue = Math.sin(Math.toRadians(Math.abs(labelRotation)));
                    int offset = (int) ((bounds.width() + bounds.height()) * sinValue - bounds.bottom * 2 / sinValue);
                    if (offset > barWidth + barSpacing) {
                        barStartX = barStartX + (offset - (barWidth + barSpacing));
                    }
                }
            }
        }
        ArrayList<Integer> percent = chartConfig.getIndexes();
        if (percent != null && percent.size() > 0) {
            // 两个集合数据长度
            targetValues = new ArrayList<>();
            for (Integer integer : percent) {
                // Stored inverted: 75 becomes 0.25, which onDraw turns back into 75% of
                // barMaxHeight.
                targetValues.add(1 - (float) integer / 100);
            }
            // 进行长度赋值
            if (currentValues.isEmpty() || currentValues.size() < targetValues.size()) {
                int addCount = targetValues.size() - currentValues.size();
                for (int i = 0; i < addCount; i++) {
                    currentValues.add(1.0f);
                }
            } else if (currentValues.size() > targetValues.size()) {
                int removeCount = currentValues.size() - targetValues.size();
                for (int i = 0; i < removeCount; i++) {
                    currentValues.remove(currentValues.size() - 1);
                }
            }

            ArrayList<BarEntry> series = chartConfig.getSeries();
            if (series != null && series.size() > 0) {
                // A new map replaces the old lines only when the series is non-empty; because keys
                // are the inverted values, two entries with the same value keep only the last
                // color.
                referenceLines = new HashMap<>();
                for (BarEntry entry : series) {
                    referenceLines.put(1 - (float) entry.getValue() / 100, entry.getColor());
                }
            }
        }
        setMinimumWidth(2); // 设置最小宽度，用于下一步重绘
        postInvalidate(); // 刷新画布
    }

    /**
     * Empties all data lists and drops the reference lines, so the next draw shows only the
     * background and grid; measured text sizes, barStartX and bottomLabelSpace are left as they
     * were.
     */
    @Override
    public void refresh() {
        topTexts = new ArrayList<>();
        bottomTexts = new ArrayList<>();
        targetValues = new ArrayList<>();
        currentValues = new ArrayList<>();
        referenceLines = null;
        setMinimumWidth(2); // 设置最小宽度，用于下一步重绘
        postInvalidate(); // 刷新画布
    }

    /**
     * Replaces the top texts and remeasures them; topLabelPaint exists only when showTopText was
     * set, so this requires that flag. The list is kept as given.
     */
    public void setTopTextList(ArrayList<String> topTexts) {
        this.topTexts = topTexts;
        Rect bounds = new Rect();
        topTextDescent = 0;
        for (String text : topTexts) {
            topLabelPaint.getTextBounds(text, 0, text.length(), bounds);
            if (topTextHeight < bounds.height()) {
                topTextHeight = bounds.height(); // 获取最大tag高度
            }
            if (topTextDescent < Math.abs(bounds.bottom)) {
                topTextDescent = Math.abs(bounds.bottom); // 获取最大label的底部(用于自适应高度)
            }
        }
        setMinimumWidth(2); // 设置最小宽度，用于下一步重绘
        postInvalidate(); // 刷新画布
    }

    /**
     * Stores the texts but measures only the resource string, so the reserved label space does not
     * follow the size of the given texts. Unlike setMainData, it calls requestLayout, so onMeasure
     * runs again with the new height.
     */
    public void setBottomTextList(ArrayList<String> bottomTexts) {
        this.bottomTexts = bottomTexts;
        Rect bounds = new Rect();
        bottomTextBottom = 0;
        bottomTextHeight = 0;
        final String temp = ResourceHelper.getString2(R.string.yiersan__);
        labelPaint.getTextBounds(temp, 0, temp.length(), bounds);
        if (labelRotation != 0) {
            double sinValue = Math.sin(Math.toRadians(Math.abs(labelRotation)));
            bottomLabelSpace = (int) ((bounds.width() + bounds.height()) * sinValue - bounds.bottom * 2 / sinValue);
        } else {
            if (bottomLabelSpace < bounds.height()) {
                bottomLabelSpace = bounds.height(); // 获取最大tag高度
            }
        }
        if (bottomTextHeight < Math.abs(bounds.height())) {
            bottomTextHeight = Math.abs(bounds.height()); // 获取最大tag高度
        }
        if (bottomTextBottom < Math.abs(bounds.bottom)) {
            bottomTextBottom = Math.abs(bounds.bottom); // 获取最大label的底部(用于自适应高度)
        }
        requestLayout();
        invalidateSafely();
    }

    /**
     * Draws in this order: background band, grid, bars with shadows, reference lines, bottom
     * labels, then top labels, so later layers paint over earlier ones. Any exception is printed
     * and the rest of that frame is skipped.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // 绘图区的顶部与底部
            int itemHeight = showTopText ? (paddingTop + topTextPadding + topTextHeight) : paddingTop;
            int itemBottom = showTopText ? (paddingTop + chartHeight + topTextPadding + topTextHeight) : paddingTop + chartHeight;
            // Room for value text comes off the bar scale: chartHeight 200, value height 12, gap 4
            // and margin 6 leave 178.
            barMaxHeight = showValueText ? chartHeight - valueTextHeight - valueTextGap - valueTextMargin : chartHeight;
            // 绘制背景
            bgRect.set(0, itemHeight, getWidth(), itemBottom);
            canvas.drawRect(bgRect, bgPaint);

            if (showGrid) {
                // 绘制横网格
                float itemY = itemHeight;
                // Six lines split the band into five equal parts, with the last line at
                // itemBottom.
                float itemIncrement = (itemBottom - itemHeight) * 1.0f / 5.0f;
                for (float i = 0; i < 6; i++) {
                    canvas.drawLine(0, itemY, getMeasuredWidth(), itemY, gridPaint);
                    itemY += itemIncrement;
                }

                // 绘制竖网格
                int itemX = barWidth + barSpacing;
                // Vertical lines start at barStartX and skip every other slot, giving one line per
                // two bar slots.
                for (float startX = barStartX; startX < getMeasuredWidth(); startX += 2 * itemX) {
                    canvas.drawLine(startX, itemHeight, startX, itemBottom, gridPaint);
                }
            }

            if (currentValues != null && !currentValues.isEmpty()) {
                // 绘制
                int barCount = 1;
                for (int i = 0; i < currentValues.size(); i++) {
                    // Left edges step by one slot: barStartX 10, width 20 and spacing 10 give 10,
                    // 40, 70.
                    final int left = barStartX + (barSpacing + barWidth) * (barCount - 1);
                    // Rounded bars are drawn as a path that reaches 98% of the height a square bar
                    // gets; value text is drawn only in the square branch.
                    if (rounded) {
                        // 绘制阴影
                        if (showShadow) {
                            // The shadow fills 98% of chartHeight whatever the bar's value,
                            // marking the full track behind the bar.
                            barRectF.set(left, itemBottom - (int) (chartHeight * 0.98f), left + barWidth, itemBottom);
                            roundPath.addRoundRect(barRectF, cornerRadii, Path.Direction.CW);
                            canvas.drawPath(roundPath, shadowPaint);
                            // The path is reset after each draw so the next addRoundRect does not
                            // add onto the earlier rectangles.
                            roundPath.reset();
                        }
                        // 绘制bar
                        barRectF.set(left, itemBottom - (int) (0.98f * barMaxHeight * (1 - targetValues.get(barCount - 1))),
                                left + barWidth, itemBottom);
                        roundPath.addRoundRect(barRectF, cornerRadii, Path.Direction.CW);
                        canvas.drawPath(roundPath, barPaint);
                        roundPath.reset();
                    } else {
                        // 绘制阴影
                        if (showShadow) {
                            barRect.set(left, itemBottom - (int) (0.98f * chartHeight), left + barWidth, itemBottom);
                            canvas.drawRect(barRect, shadowPaint);
                        }
                        // 绘制bar
                        final int top = itemBottom - (int) (barMaxHeight * (1 - targetValues.get(barCount - 1)));
                        // Height is barMaxHeight times the stored percentage, read from
                        // targetValues at this index, so the drawn height follows the target
                        // directly. For example, barMaxHeight 178 at 75% puts the top 133 pixels
                        // above itemBottom.
                        barRect.set(left, top, left + barWidth, itemBottom);
                        canvas.drawRect(barRect, barPaint);
                        // 绘制bar上的数值
                        if (showValueText && topTexts != null && !topTexts.isEmpty()) {
                            // Value text is centered on the bar and sits valueTextMargin above its
                            // top; texts are matched to bars by index.
                            canvas.drawText(topTexts.get(barCount - 1), barStartX + (barSpacing + barWidth) * (barCount - 1) + barWidth / 2, top - valueTextMargin, valuePaint);
                        }
                    }
                    barCount++;
                }
                // 将剩余的绘制阴影背景
                if (showShadow && getMeasuredWidth() == screenWidth) {
                    // Empty tracks fill the remaining slots that fit in the screen width, e.g.
                    // 1080 / 30 = 36 slots, so with 5 bars shadows go in slots 6 to 36. This
                    // happens only when the measured width equals the screen width.
                    int shadowIndex = screenWidth / (barSpacing + barWidth);
                    for (int i = currentValues.size() + 1; i <= shadowIndex; i++) {
                        final int left = barStartX + (barSpacing + barWidth) * (i - 1);
                        if (rounded) {
                            // 绘制阴影
                            barRectF.set(left, itemBottom - (int) (chartHeight * 0.98f), left + barWidth, itemBottom);
                            roundPath.addRoundRect(barRectF, cornerRadii, Path.Direction.CW);
                            canvas.drawPath(roundPath, shadowPaint);
                            roundPath.reset();
                        } else {
                            barRect.set(left, itemBottom - (int) (chartHeight * 0.98f), left + barWidth, itemBottom);
                            canvas.drawRect(barRect, shadowPaint);
                        }
                    }
                }
            }

            if (referenceLines != null && referenceLines.size() > 0) {
                // 绘制虚线
                for (Map.Entry<Float, Integer> floatIntegerEntry : referenceLines.entrySet()) {
                    // Lines use the same scale as the square bars, with no 0.98 factor: a key of
                    // 0.2 puts the line at 80% of barMaxHeight.
                    int y = itemBottom - (int) (barMaxHeight * (1 - floatIntegerEntry.getKey()));
                    referenceLinePaint.setColor(floatIntegerEntry.getValue());
                    // The end point is one pixel lower, so the line drops by one pixel across the
                    // width.
                    canvas.drawLine(0, y, getWidth(), y + 1, referenceLinePaint);
                }
            }
            // bar底部文字
            if (bottomTexts != null && !bottomTexts.isEmpty()) {
                if (labelRotation != 0) {
                    // Rotated labels are right-aligned and rotated about their anchor, so each one
                    // ends at its bar and extends away from it.
                    labelPaint.setTextAlign(Paint.Align.RIGHT);
                    // The anchor moves down and right by sin(angle) times the text height; at 30
                    // degrees with height 20, that is 10 pixels.
                    int deltaY = (int) (Math.sin(Math.toRadians(Math.abs(labelRotation))) * bottomTextHeight);
                    int y = getHeight() - paddingBottom - bottomLabelSpace + deltaY;
                    int whichBar = 1;
                    for (String bottomText : bottomTexts) {
                        int x = barStartX + (barSpacing + barWidth) * (whichBar - 1) + barWidth / 2 + deltaY;
                        // The canvas is rotated back after each label, so later drawing is
                        // unaffected.
                        canvas.rotate(labelRotation, x, y);
                        canvas.drawText(bottomText, x, y, labelPaint);
                        canvas.rotate(-labelRotation, x, y);
                        whichBar++;
                    }
                } else {
                    int whichBar = 1;
                    for (String bottomText : bottomTexts) {
                        // Unrotated label x is barSpacing + barWidth/2 for the first bar and one
                        // slot further per bar, without the barStartX shift; the baseline sits
                        // bottomTextBottom above the bottom padding.
                        canvas.drawText(bottomText, barWidth * (whichBar - 1) + barSpacing * whichBar + barWidth / 2, getHeight() - bottomTextBottom - paddingBottom, labelPaint);
                        whichBar++;
                    }
                }
            }
            // bar顶部文字
            if (showTopText && topTexts != null && !topTexts.isEmpty()) {
                int whichBar = 1;
                for (String topText : topTexts) {
                    // Top texts share one baseline, the text height below paddingTop, raised by
                    // the largest descent so descenders stay inside.
                    canvas.drawText(topText, barStartX + (barSpacing + barWidth) * (whichBar - 1) + barWidth / 2, paddingTop + topTextHeight - topTextDescent, topLabelPaint);
                    whichBar++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The desired sizes are computed first, then reconciled with the parent's constraints by
     * resolveMeasure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        if (bottomTexts != null) {
            // Width fits one slot per legend after barStartX and is never less than screenWidth:
            // barStartX 10, 40 legends and a slot of 30 give 1210, which exceeds a 1080 screen.
            result = barStartX + ((barWidth + barSpacing) * bottomTexts.size());
        }
        if (result < screenWidth) {
            result = screenWidth;
        }
        return resolveMeasure(measureSpec, result);
    }

    private int measureHeight(int measureSpec) {
        // 主图高度+底部文字高度+主图paddingTop+文字paddingTop（上部）+图顶部文字高度+图顶部文字padding
        int h = paddingTop + chartHeight + labelMargin + bottomLabelSpace + paddingBottom;
        if (showTopText) {
            h += topTextPadding + topTextHeight;
        }
        return resolveMeasure(measureSpec, h);
    }

    /**
     * UNSPECIFIED takes the desired size, AT_MOST caps it at the parent's size, and EXACTLY uses
     * the parent's size as is.
     */
    private int resolveMeasure(int origin, int desire) {
        int result = desire;
        int specMode = MeasureSpec.getMode(origin);
        int specSize = MeasureSpec.getSize(origin);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(desire, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    private void invalidateSafely() {
        // invalidate must run on the main thread; from other threads, postInvalidate queues the
        // redraw there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Logs the action name and leaves dispatch to View; actions other than down, up, move and
        // cancel are logged with the bare prefix.
        int action = event.getAction();
        String prefix = "TextTouch_dispatchTouchEvent-";
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                prefix = prefix + "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                prefix = prefix + "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                prefix = prefix + "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_CANCEL:
                prefix = prefix + "ACTION_CANCEL";
                break;
        }
        Logs.info("BarView", prefix);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        String prefix = "TextTouch_onTouchEvent-";
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                prefix = prefix + "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                prefix = prefix + "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                prefix = prefix + "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_CANCEL:
                prefix = prefix + "ACTION_CANCEL";
                break;
        }
        // On ACTION_UP, View still handles the event, but false is returned and nothing is logged;
        // other actions are logged and return View's result.
        if (action == MotionEvent.ACTION_UP) {
            super.onTouchEvent(event);
            return false;
        }
        Logs.info("BarView", prefix);
        return super.onTouchEvent(event);
    }
}
