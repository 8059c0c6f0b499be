/*
 * Draws a smoothed line chart with a grid, bottom labels, dashed mark lines, ringed points and
 * value labels above each point. Data arrives through setMainData, setDataList, setBottomTextList
 * or refresh, which only store lists. onMeasure turns them into pixels in a fixed order:
 * computeXPositions first, then the measured size, then computeLayout for plot height, grid top,
 * row positions and the AnimatedPoint series. onDraw paints layers from background to labels using
 * those cached positions. A data value selects a grid row rather than a pixel height, so the
 * vertical grid count grows with the largest value.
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
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 折线图view
 */
public class LineView extends View implements ChartDataView {

    // region Attrs
    private int backgroundColor = 0;//折线图背景，不设置的时候为透明色
    private int gridColor;//绘图区域填充色

    private boolean middleDownBackground;//是否显示中间向下渐变的背景

    private int legendColor;//图例文字颜色
    private int topOffset;
    private int bottomPadding;//底部文字padding
    private int bottomTextSize;//底部文字大小
    private int bottomTextColor;//底部文字颜色
    private int topPadding;//上部padding
    private int axisColor;//坐标系颜色
    private int bottomTextOffset;//底部文字偏移

    /*折线*/
    private int popTextColor;//浮标文字颜色
    private int popTextSize;//浮标文字大小
    private int popTextPadding;//浮标文字padding
    private int popTextGap;//浮标文字之间的间距
    /**
     * Indexed by series number in each draw method, so it needs one entry per line; setMainData
     * replaces it with a one-element array.
     */
    private int[] lineColors;//颜色数组，内部循环
    private int lineWidth;//线宽
    private boolean showValues;//是否显示折点数字
    private int pointRadius;//折点半径
    private int pointOuterRadius;
    /*折线end*/

    private int chartBottomMargin;//图表距离底部的距离；

    // endregion Attrs

    // region Defines
    private final int defaultAxisLineCount = 5;
    /**
     * Lower bound for the row count from getVerticalGridlNum, so data whose largest value is 3 or
     * less still gets four rows.
     */
    private final int minGridCount = 4;//最小网格数
    private final int minGridLines = 1;
    private float pointStrokeWidth;//外圆和内圆之间的那部分的宽度
    int pointColor = Color.parseColor("#FFFFFF");
    // endregion Defines

    // region Styles
    private Paint axisPaint;
    private Paint linePaint;
    private TextPaint textPaint;//底部文字画笔
    private Paint popTextPaint;//浮标文字画笔
    private Paint backgroundPaint;//背景画笔
    private Paint areaPaint;//折线下方渐变区域画笔
    private Paint markLinePaint;
    private Paint outlinePaint;//描边画笔，宽度为lineWidth
    // endregion Styles

    // region Bounds
    private int screenWidth;//屏幕宽度
    /**
     * Distance between neighbouring x positions, a seventh of the screen width; e.g. 1080 px gives
     * 154 px, so the view's width grows with the number of labels.
     */
    private int columnWidth;//竖格子之间的间距
    /**
     * Raised in computeXPositions but never lowered, so it holds the tallest bottom label measured
     * so far; computeChartBounds subtracts it from the plot height.
     */
    private int maxLabelHeight = 0;//底部文字高度最大值
    private int maxTextBottom;//最下面一行文字的Rect的bottom
    /**
     * gridStep spaces the five drawn horizontal axis lines, while gridTop and plotHeight bound the
     * rows that data values map onto.
     */
    private int gridStep, gridLeft, gridTop, plotHeight;//绘图区域
    private int popTextYOffset;//浮标文字额外的纵向偏移
    private Rect backgroundRect;//背景区域
    private Rect areaRect;//区域
    private Point tempPoint = new Point();
    // endregion Bounds
    private Path linePath;
    // region Data
    private PathEffect dashEffect;
    private ArrayList<String> bottomTexts = new ArrayList<>();//底部文字，横坐标下面的字
    private ArrayList<String> popTexts = new ArrayList<>();//折点文字
    /**
     * Each inner list is one line. A value v is drawn on row yPositions[yCount - v], so values
     * count grid rows, not pixels, and must lie between 0 and yCount.
     */
    private ArrayList<ArrayList<Integer>> dataLists = new ArrayList<>();//横坐标格子对应的数据值
    private ArrayList<Boolean> valueFlags = new ArrayList<>();//折点要不要特殊标注
    private ArrayList<Integer> xPositions = new ArrayList<>();//竖格子的横坐标
    private ArrayList<Integer> yPositions = new ArrayList<>();//横格子的纵坐标
    /**
     * Keys are data values, like the dataLists entries; computePointSeries converts them to pixel
     * rows in markLinePixelColors, which drawMarkLines reads.
     */
    private HashMap<Integer, Integer> markLineValueColors;//标注线
    private HashMap<Integer, Integer> markLinePixelColors;

    /**
     * One AnimatedPoint list per line in dataLists, rebuilt by computePointSeries on every layout.
     */
    private ArrayList<ArrayList<AnimatedPoint>> pointSeries = new ArrayList<>();
    private Paint pointFillPaint;
    private Paint pointInnerPaint;
    private Paint pointOuterPaint;
    private Paint pointCopyPaint;
    // endregion Data

    // region Constructors

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        columnWidth = (screenWidth) / 7;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.LineChart, defStyleAttr, 0);

        // getIndexCount covers only attributes present in the XML, so an absent attribute keeps
        // its Java field default (bottomTextSize stays 0, lineColors stays null), not the fallback
        // values passed to the getters below.
        int n = mTypedArray.getIndexCount();
        for (int i = 0; i < n; ++i) {
            int index = mTypedArray.getIndex(i);
            /*图表背景色*/
            if (index == 0) {
                backgroundColor = mTypedArray.getColor(index, 0);
            } else if (index == 14) {
                /*绘图区域填充色*/
                gridColor = mTypedArray.getColor(index, 0);
            } else if (index == 12) {
                /*是否显示中间向下渐变的背景*/
                middleDownBackground = mTypedArray.getBoolean(index, false);
            } else if (index == 8) {
                /*图例文字颜色*/
                legendColor = mTypedArray.getColor(index, 0);
            } else if (index == 20) {
                topOffset = mTypedArray.getDimensionPixelOffset(index, 0);
            } else if (index == 4) {
                /*底部文字padding*/
                bottomPadding = mTypedArray.getDimensionPixelOffset(index, 0);
            } else if (index == 2) {
                /*底部文字大小*/
                bottomTextSize = mTypedArray.getDimensionPixelOffset(index, 12);
            } else if (index == 1) {
                /*底部文字颜色*/
                bottomTextColor = mTypedArray.getColor(index, Color.parseColor("#999999"));
            } else if (index == 3) {
                /*上部padding*/
                topPadding = mTypedArray.getDimensionPixelOffset(index, 0);
            } else if (index == 11) {
                /*坐标系颜色*/
                axisColor = mTypedArray.getColor(index, Color.parseColor("#999999"));
            } else if (index == 19) {
                /*底部文字偏移*/
                bottomTextOffset = mTypedArray.getDimensionPixelOffset(index, 0);
            } else if (index == 16) {
                /*浮标文字颜色*/
                popTextColor = mTypedArray.getColor(index, Color.parseColor("#999999"));
            } else if (index == 17) {
                /*浮标文字大小*/
                popTextSize = mTypedArray.getDimensionPixelOffset(index, 0);
            } else if (index == 18) {
                /*浮标文字padding*/
                popTextPadding = mTypedArray.getDimensionPixelOffset(index, 0);
            } else if (index == 15) {
                /*浮标文字之间的间距*/
                popTextGap = mTypedArray.getDimensionPixelOffset(index, 0);
            } else if (index == 9) {
                /*折线颜色*/
                lineColors = new int[]{mTypedArray.getColor(index, Color.parseColor("#999999"))};
            } else if (index == 10) {
                /*折线宽度*/
                lineWidth = mTypedArray.getDimensionPixelOffset(index, 0);
            } else if (index == 13) {
                /*是否显示折点数字*/
                showValues = mTypedArray.getBoolean(index, false);
            } else if (index == 5) {
                /*折点半径*/
                pointRadius = mTypedArray.getDimensionPixelOffset(index, 0);
            } else if (index == 6) {
                pointOuterRadius = mTypedArray.getDimensionPixelOffset(index, 0);
            } else if (index == 7) {
                chartBottomMargin = mTypedArray.getDimensionPixelOffset(index, 0);
            }

        }
        // Computed after the loop because the two radii can appear in either order; e.g. radius 4
        // and outer radius 7 give a 3 px ring.
        pointStrokeWidth = pointOuterRadius - pointRadius;
        mTypedArray.recycle();
        // The paints read the attribute fields, so this call must follow the loop.
        initPaints();
        // Gives the first measure 30 empty columns, each with value 0.
        resetToDefaultData();
    }

    // endregion Constructors


    /**
     * All the paints are being initialized here.
     */
    private void initPaints() {
        setBackgroundColor(backgroundColor);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(gridColor);
        backgroundRect = new Rect();
        // areaPaint stays null unless this flag is set; setMainData checks it for null, and
        // drawBackgroundAndAreas checks the flag before using it.
        if (middleDownBackground) {
            areaPaint = new Paint();
            areaPaint.setAntiAlias(true);
            areaRect = new Rect();
        }
        popTextPaint = new Paint();
        popTextPaint.setAntiAlias(true);
        popTextPaint.setColor(popTextColor);
        popTextPaint.setTextSize(popTextSize);
        popTextPaint.setTextAlign(Paint.Align.CENTER);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(bottomTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(bottomTextColor);

        axisPaint = new Paint();
        axisPaint.setColor(axisColor);//坐标轴颜色

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(lineWidth);

        //虚线画笔
        markLinePaint = new Paint();
        //折线路径
        linePath = new Path();
        //这个是虚线效果
        dashEffect = new DashPathEffect(new float[]{CommonUtils.dp2px(getContext(), 6.0F), CommonUtils.dp2px(getContext(), 3.0F)}, 1);
        markLinePaint.setPathEffect(dashEffect);

        //画线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);

        //点的画笔，包括内圆外圆
        pointFillPaint = new Paint();
        pointFillPaint.setAntiAlias(true);
        pointFillPaint.setColor(pointColor);

        pointInnerPaint = new Paint();
        pointInnerPaint.setAntiAlias(true);
        pointInnerPaint.setColor(Color.WHITE);

        pointOuterPaint = new Paint();
        pointOuterPaint.setAntiAlias(true);
        pointOuterPaint.setStyle(Paint.Style.STROKE);
        // The ring stroke is centered on its radius, so drawPoints offsets the radius by half this
        // width.
        pointOuterPaint.setStrokeWidth(pointStrokeWidth);

        pointCopyPaint = new Paint(pointFillPaint);
    }

    @Override
    public void setMainData(ChartConfig chartData) {
        // A zero color means unset, and drawBackgroundAndAreas then fills it from the line color
        // on its first draw.
        gradientStartColor = chartData.getGradientStartColor();
        gradientEndColor = chartData.getGradientEndColor();
        if (gradientEndColor != 0) {
            // pointColor also decides in drawPoints whether the white inner circle is drawn.
            pointColor = gradientEndColor;
            if (pointFillPaint != null) {
                pointFillPaint.setColor(gradientEndColor);//折线上折点颜色和渐变下面深的颜色一致
            }
        }
        ArrayList<String> bottomList = chartData.getLegends();
        // A zero line color keeps the current lineColors, pop text, area and ring colors.
        if (chartData.getLineColor() != 0) {
            setLineColor(new int[]{chartData.getLineColor()});//折线颜色
            int popColor;
            if (popTextPaint != null) {
                popColor = chartData.getTextColor();
                if (popColor == 0) {
                    popColor = chartData.getLineColor();
                }
                popTextPaint.setColor(popColor);//浮标文字颜色默认和线条一致
            }
            if (areaPaint != null) {
                areaPaint.setColor(chartData.getLineColor());
            }
            if (pointOuterPaint != null) {
                pointOuterPaint.setColor(chartData.getLineColor());//外圆和线条颜色一致
            }
        }

        setMiddleDownBackground(chartData.isMiddleDownBackground());//设置是否显示中间向下渐变的背景

        // Recreated on every call while the flag is set; the fill color is taken from lineColors
        // at draw time.
        if (middleDownBackground) {
            areaPaint = new Paint();
            areaPaint.setAntiAlias(true);
            areaRect = new Rect();
        }

        // Stored as given, without the length check that setDataList applies; popTexts and the
        // flags must still be at least as long as the data.
        bottomTexts = bottomList;
        popTexts = chartData.getLabels();

        ArrayList<Integer> firstData = chartData.getIndexes();
        // Null or empty indexes leave the previous data in place; otherwise the chart shows
        // exactly one line.
        if (firstData != null && firstData.size() > 0) {
            dataLists = new ArrayList<>();
            dataLists.add(firstData);
        }
        valueFlags = chartData.getFlags();
        ArrayList<BarEntry> barEntries = chartData.getSeries();
        // Likewise, an empty series list keeps the previous mark lines.
        if (barEntries != null && barEntries.size() > 0) {
            markLineValueColors = new HashMap<>();
            for (BarEntry entry : barEntries) {
                markLineValueColors.put(entry.getValue(), entry.getColor());
            }
        }
        // Pixel positions are computed only in onMeasure, so a new layout pass is needed before
        // the redraw can show the new data.
        requestLayout();
        refreshView();
    }

    /**
     * Resets the data of the {@code LineView} to 30 empty default entries.
     */
    private void resetToDefaultData() {
        bottomTexts = new ArrayList<>();
        popTexts = new ArrayList<>();
        dataLists = new ArrayList<>();
        valueFlags = new ArrayList<>();
        ArrayList<Integer> xAxisData = new ArrayList<>();
        // Runs for i = 1 to 30, giving 30 entries in each list.
        for (int i = 1; i < 31; i++) {
            bottomTexts.add("");
            popTexts.add("0");
            xAxisData.add(0);
            valueFlags.add(false);
        }
        dataLists.add(xAxisData);
        markLineValueColors = null;
    }

    @Override
    public void refresh() {
        // Restores the 30 empty columns, then lays out and redraws the same way setMainData does.
        resetToDefaultData();
        requestLayout();
        refreshView();
    }

    /**
     * Set the bottom text list of the {@code LineView}.
     */
    public void setBottomTextList(ArrayList<String> xAxisData) {
        this.bottomTexts = xAxisData;
    }

    /**
     * So far support two-dimensional data: each inner list holds the values of one line.
     */
    public void setDataList(ArrayList<ArrayList<Integer>> dataLists) {
        // Each line may be shorter than bottomTexts but not longer. No layout is requested here,
        // so the new values appear after the next measure.
        this.dataLists = dataLists;
        //dataList 的 size 必须 小&等于 xAxis 的 size
        for (ArrayList<Integer> dataList : dataLists) {
            if (dataList.size() > bottomTexts.size()) {
                throw new RuntimeException("widget.LineView error: dataList.size() > bottomTextList.size() !!!");
            }
        }
    }

    /**
     * Calculate all the values needed for drawing.
     */
    private void computeLayout() {
        // Order matters: yCount feeds all three steps, plotHeight from computeChartBounds feeds
        // computeTopOffset, and the gridTop it sets feeds computeYPositions.
        int yCount = getVerticalGridlNum();
        computeChartBounds();
        computeTopOffset(yCount);
        computeYPositions(yCount);
        // An out-of-range list index in computePointSeries is caught here so that measuring still
        // finishes. Causes include a negative value, a mark line value above yCount, or popTexts
        // shorter than a line.
        try {
            computePointSeries(yCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getVerticalGridlNum() {
        int dataMax = minGridCount;
        if (dataLists != null && !dataLists.isEmpty()) {
            for (ArrayList<Integer> dataList : dataLists) {
                for (Integer data : dataList) {
                    // Returns the largest value plus one, at least 4; e.g. values 2, 7 and 3 give
                    // 8 rows, leaving the top row empty above the peak.
                    if (dataMax < data + 1) {//数据值+1，上面空出一格
                        dataMax = data + 1;
                    }
                }
            }
        }
        return dataMax;
    }

    private int getHorizontalGridNum() {
        // Number of column gaps: labels minus one, at least 1; e.g. 30 labels give 29, while 0 or
        // 1 labels give 1.
        return (bottomTexts.size() - 1) >= 1 ? (bottomTexts.size() - 1) : 1;
    }

    /**
     * Compute the X positions for our data chart.
     */
    private void computeXPositions(int xCount) {
        Rect mTextRect = new Rect();
        maxTextBottom = 0;//最后一行文字的bottom
        int maxWidth = 0;
        // Scans every bottom label for the widest width and tallest height; each label must be
        // non-null, since its length is read.
        for (String popText : bottomTexts) {
            //获取指定文字的区域大小
            textPaint.getTextBounds(popText, 0, popText.length(), mTextRect);
            if (maxLabelHeight < mTextRect.height()) {
                maxLabelHeight = mTextRect.height();
            }
            maxWidth = maxWidth < mTextRect.width() ? mTextRect.width() : maxWidth;
            if (maxTextBottom < Math.abs(mTextRect.bottom)) {
                maxTextBottom = Math.abs(mTextRect.bottom);
            }
        }
        //与第一个值和最后一个值的浮标值比较，存在这些值宽度比较大的情况
        if (popTexts != null && popTexts.size() > 0) {
            maxWidth = maxTextWidth(mTextRect, maxWidth, popTexts.get(0));
            maxWidth = maxTextWidth(mTextRect, maxWidth, popTexts.get(popTexts.size() - 1));
            // Half the widest label keeps the first label inside the left edge; e.g. a widest
            // label of 40 px with offset 0 gives a gridLeft of 21.
            gridLeft = maxWidth / 2 + bottomTextOffset + 1;
            xPositions.clear();
            // xCount gaps need xCount + 1 positions; e.g. gridLeft 21 and columnWidth 154 give 21,
            // 175, 329 and so on.
            for (int i = 0; i < xCount + 1; i++) {
                xPositions.add((gridLeft + columnWidth * i));//设置竖格子的横坐标,从0到竖格子数
            }
        }
    }

    private int maxTextWidth(Rect rect, int maxWidth, String text) {
        textPaint.getTextBounds(text, 0, text.length(), rect);
        maxWidth = maxWidth < rect.width() ? rect.width() : maxWidth;
        return maxWidth;
    }

    /**
     * Compute the plot height and the spacing of the horizontal grid lines.
     */
    private void computeChartBounds() {
        // e.g. a measured height of 500, label height 20, paddings 0 and 30 and a bottom margin of
        // 45 give a plotHeight of 405 and a gridStep of 81.
        plotHeight = getMeasuredHeight() - maxLabelHeight - topPadding - bottomPadding - chartBottomMargin;
        gridStep = plotHeight / defaultAxisLineCount;//这个就是横格子的纵坐标差值
    }

    /**
     * Compute the top offset of the grid, leaving room for the pop texts when needed.
     */
    private void computeTopOffset(int yCount) {
        // Reads gridTop from the previous layout, which is 0 on the first pass; e.g. plotHeight
        // 405 and yCount 4 give 405 / 6 = 67 px per slot, so a pop text height of up to 67 px
        // keeps gridTop at 5.
        if ((plotHeight - gridTop) / (yCount + 2) < getPopTextHeight()) {
            //条件满足，上面空出一截
            gridTop = getPopTextHeight() + chartBottomMargin + pointRadius + 2;
        } else {
            gridTop = 5;
        }
    }

    /**
     * Compute the Y positions where the horizontal lines should be.
     */
    private void computeYPositions(int yCount) {
        yPositions.clear();
        for (int i = 0; i < yCount + 1; i++) {
            // Builds yCount + 1 rows from gridTop down to plotHeight, with row 0 at the top; e.g.
            // gridTop 5, plotHeight 405 and yCount 4 give 5, 105, 205, 305 and 405.
            yPositions.add((gridTop + (plotHeight - gridTop) * i / yCount));
        }
    }

    private void computePointSeries(int yCount) {
        if (dataLists != null && !dataLists.isEmpty()) {
            // Without pop texts nothing is rebuilt, so the previous points and mark lines stay.
            if (popTexts == null || popTexts.isEmpty()) {
                return;
            }
            // The lists are recreated on every layout, so each point below is new and starts
            // already at its target position.
            pointSeries.clear();
            for (int i = 0; i < dataLists.size(); i++) {
                pointSeries.add(new ArrayList<AnimatedPoint>());
            }
            for (int i = 0; i < dataLists.size(); i++) {//折线数
                for (int j = 0; j < dataLists.get(i).size(); j++) {//点个数
                    int x_axis = xPositions.get(j);
                    // Value v picks row yCount - v; e.g. with yCount 8, value 0 lands on the
                    // bottom row 8 and value 7 on row 1.
                    int y_axis = yPositions.get(yCount - dataLists.get(i).get(j));
                    if (j > pointSeries.get(i).size() - 1) {
                        // popTexts and valueFlags are read at the same index, so both need at
                        // least as many entries as the line.
                        pointSeries.get(i).add(new AnimatedPoint(x_axis, y_axis, x_axis, y_axis, popTexts.get(j), i, valueFlags.get(j)));
                    } else {
                        pointSeries.get(i).set(j, pointSeries.get(i).get(j).updateTarget(x_axis, y_axis, popTexts.get(j), i, valueFlags.get(j)));
                    }
                }
                int pointsMoreCount = pointSeries.get(i).size() - dataLists.get(i).size();
                for (int m = 0; m < pointsMoreCount; m++) {
                    pointSeries.get(i).remove(pointSeries.get(i).size() - 1);
                }
            }

            if (markLineValueColors != null && !markLineValueColors.isEmpty()) {
                // Mark line values use the same row mapping as data points and are keyed by pixel
                // y.
                markLinePixelColors = new HashMap<>(markLineValueColors.size());
                for (Map.Entry<Integer, Integer> entry : markLineValueColors.entrySet()) {
                    markLinePixelColors.put(yPositions.get(yCount - entry.getKey()), entry.getValue());
                }
            }
        }
    }

    // region Measurements
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // computeXPositions runs first because measureWidth needs gridLeft. computeLayout runs
        // after setMeasuredDimension because computeChartBounds reads the measured height.
        computeXPositions(getHorizontalGridNum());
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        computeLayout();
    }

    private int measureWidth(int measureSpec) {
        //获取竖格子的数目，也是横着的数据总个数-1
        int xCount = getHorizontalGridNum();
        // e.g. 29 gaps of 154 px plus two margins of 21 px give 4508 px.
        int width = (xCount * columnWidth) + gridLeft * 2;
        ViewGroup viewGroup = (ViewGroup) getParent();
        //至少和父布局一样宽
        if (viewGroup != null) {
            // The parent's width comes from its last layout, so it is 0 before the parent has been
            // laid out.
            if (width < viewGroup.getWidth()) {
                width = viewGroup.getWidth();
            }
        }
        int _width = resolveMeasuredSize(measureSpec, width);
        return _width;
    }

    private int measureHeight(int measureSpec) {
        // The height comes only from the spec and the minimum height, never from the data.
        int height = getSuggestedMinimumHeight();
        height = getDefaultSize(height, measureSpec);
        return height;
    }

    // endregion

    // region Draw

    @Override
    protected void onDraw(Canvas canvas) {
        // Each layer paints over the previous one, so the background and area go first and the
        // value labels last.
        drawBackgroundAndAreas(canvas);
        drawAxesAndLabels(canvas);
        drawMarkLines(canvas);
        drawLines(canvas);
        drawPoints(canvas);
        drawValueLabels(canvas);
    }

    private void drawBackgroundAndAreas(Canvas canvas) {
        //绘制background背景
        backgroundRect.set(0, 0, getMeasuredWidth(), plotHeight);//r.left=0,r.top=0;r.right=width;r.bottom=height;
        canvas.drawRect(backgroundRect, backgroundPaint);

        if (middleDownBackground) {
            for (int i = 0; i < pointSeries.size(); i++) {
                // X_bottom tracks the largest segment start x, and X_top tracks the smallest start
                // y, the highest point the gradient reaches.
                int X_bottom = gridLeft;
                int X_top = plotHeight;

                Path path = new Path();
                // The area outline starts at the bottom edge, below the first column.
                path.moveTo(gridLeft, plotHeight);

                ArrayList<AnimatedPoint> pointList = pointSeries.get(i);
                int jSize = pointList.size();
                for (int j = 0; j < jSize - 1; j++) {
                    int startX = pointList.get(j).x;
                    int startY = pointList.get(j).y;
                    int endX = pointList.get(j + 1).x;
                    int endY = pointList.get(j + 1).y;
                    if (j == 0) {
                        path.lineTo(startX, startY);
                    }
                    // Both control points sit at the segment's middle x, so the curve leaves and
                    // enters each point horizontally; e.g. points (21,305) and (175,105) give
                    // controls (98,305) and (98,105).
                    path.cubicTo((startX + endX) / 2, startY, (startX + endX) / 2, endY, endX, endY);

                    X_bottom = X_bottom < startX ? startX : X_bottom;
                    X_top = startY < X_top ? startY : X_top;
                    // After the last segment, the outline drops straight down to the bottom edge.
                    if (j + 1 == jSize - 1) {
                        path.lineTo(endX, plotHeight);
                    }
                }
                // With a single point the loop is skipped, and the path encloses no area.
                path.lineTo(X_bottom, plotHeight);
                path.close();
                //绘制背景渐变
                areaPaint.setColor(lineColors[i % pointSeries.size()]);
                // Unset gradient colors take the line color at alpha 18 for the top end and 76 for
                // the bottom end. They are stored in the fields, so later lines and draws reuse
                // them.
                areaPaint.setAlpha(18);
                if (gradientEndColor == 0) {
                    gradientEndColor = areaPaint.getColor();
                }

                areaPaint.setAlpha(76);
                if (gradientStartColor == 0) {
                    gradientStartColor = areaPaint.getColor();
                }

                // Full alpha, so the paint does not fade the shader colors any further.
                areaPaint.setAlpha(255);

                LinearGradient linearGradient = new LinearGradient(0, plotHeight, 0, X_top,
                        new int[]{gradientStartColor, gradientEndColor},
                        null, Shader.TileMode.CLAMP);
                areaPaint.setShader(linearGradient);
                canvas.drawPath(path, areaPaint);

            }
        }

    }

    private void drawAxesAndLabels(Canvas canvas) {
        int ill = xPositions.size();
        for (int i = 0; i < ill; i++) {
            // Draws one vertical line per x position, from the top of the view down to plotHeight.
            canvas.drawLine(xPositions.get(i), 0, xPositions.get(i), plotHeight, axisPaint);//ill根竖线
        }

        //从上到下
        int start_y = 0;
        // Six horizontal lines spaced gridStep apart from y 0, independent of yCount; e.g. a
        // gridStep of 81 gives 0, 81 and so on up to 405.
        for (int i = 0; i <= defaultAxisLineCount; i++) {
            if (i == defaultAxisLineCount) {
                //特殊绘制最下面一根横线
                axisPaint.setColor(0xffBBBBBB);
            }
            canvas.drawLine(0, start_y, getMeasuredWidth(), start_y, axisPaint);
            // Restored after every line, so only the bottom line uses the lighter gray.
            axisPaint.setColor(axisColor);
            start_y += gridStep;
        }

        if (null != bottomTexts) {
            for (int i = 0; i < bottomTexts.size(); i++) {
                // Each label wraps within one column width.
                StaticLayout sl = new StaticLayout(bottomTexts.get(i), textPaint, columnWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                canvas.save();
                // Places the layout's top so that its middle sits bottomPadding plus half the text
                // size above the view's bottom.
                canvas.translate((gridLeft + columnWidth * i), getMeasuredHeight() - bottomPadding - sl.getHeight() / 2 - bottomTextSize / 2);
                sl.draw(canvas);
                canvas.restore();
            }
        }
    }

    private void drawMarkLines(Canvas canvas) {
        if (markLinePixelColors != null && !markLinePixelColors.isEmpty()) {
            for (Map.Entry<Integer, Integer> entry : markLinePixelColors.entrySet()) {
                markLinePaint.setColor(entry.getValue());
                // Each key is a pixel row, so the dashed line spans the full width at that row.
                canvas.drawLine(0, entry.getKey(), getMeasuredWidth(), entry.getKey(), markLinePaint);
            }
        }
    }

    private void drawLines(Canvas canvas) {
        for (int i = 0; i < pointSeries.size(); i++) {
            AnimatedPoint dot;
            AnimatedPoint dotCopy;
            ArrayList<AnimatedPoint> temp = pointSeries.get(i);
            outlinePaint.setColor(lineColors[i % pointSeries.size()]);
            linePaint.setColor(lineColors[i % pointSeries.size()]);
            int tempSize = temp.size();
            for (int j = 0; j < tempSize - 1; j++) {
                dot = temp.get(j);
                dotCopy = temp.get(j + 1);
                //移动到起点
                linePath.moveTo(dot.targetX, dot.targetY);
                int xc1 = (dot.targetX + dotCopy.targetX) / 2;
                int yc1 = dot.targetY;
                int xc2 = xc1;
                int yc2 = dotCopy.targetY;
                int x = dotCopy.targetX;
                int y = dotCopy.targetY;
                //绘制曲线，起点，第一个贝塞尔控制点，第二个贝塞尔控制点，终点
                linePath.cubicTo(xc1, yc1, xc2, yc2, x, y);
                canvas.drawPath(linePath, linePaint);
                // Each segment is stroked, and the shared path is cleared before the next one.
                linePath.reset();
            }
        }
    }

    private void drawPoints(Canvas canvas) {
        if (pointSeries != null && !pointSeries.isEmpty()) {
            for (int i = 0; i < pointSeries.size(); i++) {
                pointOuterPaint.setColor(lineColors[i % pointSeries.size()]);
                for (AnimatedPoint point : pointSeries.get(i)) {
                    // A radius of pointRadius plus half the stroke centers the stroke between the
                    // two radii; e.g. radii 4 and 7 draw at 5.5, covering 4 to 7.
                    canvas.drawCircle(point.x, point.y, pointRadius + pointStrokeWidth / 2, pointOuterPaint);
                    if (pointColor != Color.WHITE) {
                        // The white inner disc is drawn under the fill circle, which has the same
                        // radius.
                        canvas.drawCircle(point.x, point.y, pointRadius, pointInnerPaint);
                    }
                    canvas.drawCircle(point.x, point.y, pointRadius, pointFillPaint);
                }
            }
        }
    }

    int gradientStartColor = 0;
    int gradientEndColor = 0;

    private void drawValueLabels(Canvas canvas) {
        for (int i = 0; i < pointSeries.size(); i++) {
            for (AnimatedPoint point : pointSeries.get(i)) {
                // tempPoint is shared by all labels; fillPoint copies the point's current x and y
                // into it.
                drawPopText(canvas, String.valueOf(point.label), point.fillPoint(tempPoint));
            }
        }
    }

    /**
     * Draw the points numbers to the {@code LineView} canvas.
     *
     * @param canvas The canvas on which the appropriate text will be drawn.
     */
    private void drawPopText(Canvas canvas, String text, Point point) {
        //画布、文本、注解点的坐标
        canvas.drawText(text, point.x, point.y - popTextGap - popTextYOffset, popTextPaint);
    }

    /**
     * Advances every point by one step, reposts itself every 25 ms while any point is short of its
     * target, and invalidates on each run.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            boolean needContinue = false;
            for (ArrayList<AnimatedPoint> pointList : pointSeries) {
                for (AnimatedPoint p : pointList) {
                    p.step();
                    if (!p.reachedTarget()) {
                        needContinue = true;
                    }
                }
            }
            if (needContinue)
                postDelayed(this, 25);
            invalidate();
        }
    };

    /**
     * Holds a point's drawn position (x, y) and its target; step moves the drawn position toward
     * the target.
     */
    class AnimatedPoint {

        int x;
        int y;
        int targetX;
        int targetY;
        String label;
        int colorIndex;

        /**
         * Pixels moved along each axis per step.
         */
        int speed = 18;

        boolean highlighted;

        AnimatedPoint(int x, int y, int targetX, int targetY, String label, int colorIndex, boolean highlighted) {
            this.x = x;
            this.y = y;
            this.colorIndex = colorIndex;

            // x and y are set only here; updateTarget fills in the target, label, color index and
            // flag.
            updateTarget(targetX, targetY, label, colorIndex, highlighted);
        }

        Point fillPoint(Point point) {
            point.set(x, y);
            return point;
        }

        AnimatedPoint updateTarget(int targetX, int targetY, String label, int colorIndex, boolean highlighted) {
            this.targetX = targetX;
            this.targetY = targetY;
            this.label = label;
            this.colorIndex = colorIndex;
            this.highlighted = highlighted;
            return this;
        }

        boolean reachedTarget() {
            return x == targetX && y == targetY;
        }

        void step() {
            x = approach(x, targetX, speed);
            y = approach(y, targetY, speed);
        }

        /**
         * Moves by step toward the target and snaps to it once within step; e.g. current 100 and
         * target 130 give 118, then 130.
         */
        private int approach(int current, int target, int step) {
            if (current < target) {
                current += step;
            } else if (current > target) {
                current -= step;
            }

            if (Math.abs(target - current) < step) {
                current = target;
            }

            return current;
        }
    }

    /**
     * Height of one pop label: the gap, plus the bounds height of the digit 9, plus the padding.
     * computeTopOffset uses it.
     */
    private int getPopTextHeight() {
        Rect pointTextRect = new Rect();
        popTextPaint.getTextBounds("9", 0, 1, pointTextRect);
        return popTextGap + pointTextRect.height() + popTextPadding;
    }

    /**
     * UNSPECIFIED keeps the content size, AT_MOST caps it at the spec size, and EXACTLY uses the
     * spec size; e.g. content of 4508 under AT_MOST 1080 gives 1080.
     */
    private int resolveMeasuredSize(int measureSpec, int contentSize) {
        int result = contentSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSizeReal = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = contentSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(contentSize, specSizeReal);
                break;
            case MeasureSpec.EXACTLY:
                result = specSizeReal;
                break;
        }
        return result;
    }

    private void refreshView() {
        // invalidate must run on the main thread; calls from other threads go through
        // postInvalidate.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    // region Setters And Getters

    public void setLineColor(int[] colors) {
        // Replaces the whole color array, so its length must cover every line.
        this.lineColors = colors;
    }

    public void setMiddleDownBackground(boolean middleDownBackground) {
        this.middleDownBackground = middleDownBackground;
    }

    /**
     * You should provide the right color data or it will draw nothing.
     */
    public void setFirstLineColor(int[] colors) {
        // Has the same effect as setLineColor.
        this.lineColors = colors;
    }

}
