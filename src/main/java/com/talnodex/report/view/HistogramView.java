/*
 * Draws a vertical bar chart on a Canvas. setData divides each value by the dataset maximum to get
 * a 0..1 fraction, then either shows those fractions at once or steps the drawn fractions toward
 * them with a posted runnable. onDraw paints optional grid lines, then the bars, optional labels
 * above the bars, rotated labels under the chart and an optional dashed average line. Every one of
 * these uses the same item geometry: leftPadding plus index times (barGap + barWidth).
 * currentValues is the state that drawing, measuring and hit testing share, so its size sets the
 * item count and the content width. When clicks are enabled, a down on a bar followed by an up
 * reports that bar's index to the listener.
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
import android.support.annotation.ColorInt;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talnodex.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HistogramView extends View {

  public static final String TAG = HistogramView.class.getSimpleName();

  private static final int DEFAULT_BAR_START_COLOR = Color.parseColor("#f85346");
  private static final int DEFAULT_BAR_END_COLOR = Color.parseColor("#f99e75");

  private int viewHeight;
  private boolean sameColorWhenSameHeight;
  private boolean showTopLabels;
  private boolean showItemLabels;
  private int labelTextSize;
  private int labelPadding;
  private boolean useGradient;
  private int barStartColor;
  private int barEndColor;
  /**
   * When this and useGradient are both on, a bar whose current fraction is below avgValue /
   * maxValue uses avgStartColor and avgEndColor in place of the normal bar colors.
   */
  private boolean useAvgColors = false;
  private int avgStartColor;
  private int avgEndColor;
  private int bottomLabelOffset;
  private int labelColor;
  private boolean showGridLines;
  private int gridColor;
  private boolean showAvgLine;
  private int avgLineColor;
  private ItemClickListener itemClickListener;
  Paint barPaint;
  /**
   * Fractions of maxValue at which the bars should end. Each setData call builds this list anew.
   */
  private List<Float> targetValues;
  private int backgroundColor;
  private TextPaint labelPaint;
  private Paint avgLinePaint;
  private Paint avgTextPaint;
  private Paint gridPaint;
  private int barWidth;
  private int topPadding;
  private TextPaint axisLabelPaint;
  private int axisTextSize;
  private int axisLabelColor;
  private int labelRotation = 0;
  /**
   * Divisor for the values and for the average. setData never stores 0 here; it stores 1 in that
   * case.
   */
  private double maxValue;
  private int leftPadding;
  private int rightPadding;
  private int barGap;
  private int chartHeight;
  private int extraHeight;
  private int viewWidth;
  /**
   * Fractions that are drawn right now. During animation they move toward targetValues, and their
   * count drives layout, measuring and hit testing.
   */
  private List<Float> currentValues = new ArrayList<>();
  /**
   * Dash pattern for the average line: 6 dp on, 3 dp off, with a phase of 1.
   */
  private PathEffect dashEffect = new DashPathEffect(new float[]{CommonUtils.dp2px(this.getContext(), 6.0F), CommonUtils.dp2px(this.getContext(), 3.0F)}, 1);
  private List<String> bottomLabels = new ArrayList<>();
  /**
   * Index last reported to the listener, or -1 until a click completes.
   */
  private int selectedIndex = -1;
  /**
   * Bar hit by the last ACTION_DOWN, or -1. ACTION_UP consumes it.
   */
  private int pressedIndex = -1;
  private double avgValue = 0;
  private List<String> topLabels = new ArrayList<>();
  private boolean clickEnabled = false;

  public HistogramView(Context context) {
    this(context, null);
  }

  public HistogramView(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  /**
   * Attributes must be read before initPaints, because the paints copy the colors and sizes read
   * here.
   */
  public HistogramView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs, defStyle);
    initPaints(context);
  }

  public void setBarBackgroundStartColor(@ColorInt int color) {
    this.barStartColor = color;
    postInvalidate();
  }

  public void setBarBackgroundEndColor(@ColorInt int color) {
    this.barEndColor = color;
    postInvalidate();
  }

  private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
    // Values are fetched by their position in the HistogramView styleable array, so reordering
    // that declaration changes which value each line below reads.
    final TypedArray typedArray = context.obtainStyledAttributes(attrs,
        com.talnodex.mgm.R.styleable.HistogramView, defStyle, 0);
    try {
      backgroundColor = typedArray.getColor(1, Color.parseColor("#ffffff"));
      topPadding = typedArray.getDimensionPixelOffset(26, dpToPx(20));

      chartHeight = typedArray.getDimensionPixelOffset(7, dpToPx(143));

      showTopLabels = typedArray.getBoolean(18, false);

      // Bar
      barWidth = typedArray.getDimensionPixelOffset(9, dpToPx(13));
      barGap = typedArray.getDimensionPixelOffset(8, dpToPx(11));


      showItemLabels = typedArray.getBoolean(21, true);
      labelTextSize = typedArray.getDimensionPixelOffset(5, dpToPx(7));
      labelPadding = typedArray.getDimensionPixelOffset(6, dpToPx(5));


      useGradient = typedArray.getBoolean(17, false);
      barStartColor = typedArray.getColor(3, DEFAULT_BAR_START_COLOR);
      barEndColor = typedArray.getColor(2, DEFAULT_BAR_END_COLOR);

      labelColor = typedArray.getColor(4, Color.parseColor("#999999"));
      labelColor = typedArray.getColor(4, Color.parseColor("#999999"));
      showGridLines = typedArray.getBoolean(20, true);
      gridColor = typedArray.getColor(16, Color.parseColor("#d6d6d6"));
      showAvgLine = typedArray.getBoolean(19, true);
      clickEnabled = typedArray.getBoolean(15, false);
      avgLineColor = typedArray.getColor(0, Color.parseColor("#d2d0d0"));
      // Bottom Axis labels
      extraHeight = typedArray.getDimensionPixelOffset(10, dpToPx(37));
      axisTextSize = typedArray.getDimensionPixelOffset(13, dpToPx(10));
      axisLabelColor = typedArray.getColor(12, Color.parseColor("#999999"));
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


  private void initPaints(Context context) {
    setBackgroundColor(backgroundColor);

    gridPaint = new Paint();
    gridPaint.setAntiAlias(true);
    gridPaint.setColor(gridColor);
    gridPaint.setStyle(Paint.Style.FILL);

    axisLabelPaint = new TextPaint();
    axisLabelPaint.setAntiAlias(true);
    axisLabelPaint.setColor(axisLabelColor);
    axisLabelPaint.setTextSize(axisTextSize);
    axisLabelPaint.setTextAlign(Paint.Align.RIGHT);

    labelPaint = new TextPaint();
    labelPaint.setAntiAlias(true);
    labelPaint.setColor(labelColor);
    labelPaint.setTextSize(labelTextSize);
    labelPaint.setTextAlign(Paint.Align.CENTER);

    avgLinePaint = new Paint();
    avgLinePaint.setAntiAlias(true);
    avgLinePaint.setColor(avgLineColor);
    // Stroke width is in raw pixels, not dp.
    avgLinePaint.setStrokeWidth(2);
    avgLinePaint.setStyle(Paint.Style.STROKE);
    avgLinePaint.setPathEffect(dashEffect);

    avgTextPaint = new Paint();
    avgTextPaint.setAntiAlias(true);
    avgTextPaint.setColor(Color.parseColor("#ff5e5c"));
    avgTextPaint.setStrokeWidth(2);
    avgTextPaint.setTextAlign(Paint.Align.RIGHT);
    avgTextPaint.setTextSize(dpToPx(12));
  }

  public void setAvgColors(boolean useAvgColors, int avgStartColor, int avgEndColor) {
    this.useAvgColors = useAvgColors;
    this.avgStartColor = avgStartColor;
    this.avgEndColor = avgEndColor;
  }

  public void setHistogramItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * Replaces the labels, the average and the bar colors. A dataset color of 0 selects the default
   * color. Each value is stored as a fraction of the maximum; for example, maximum 200 and value
   * 50 gives 0.25.
   */
  public void setData(ChartData dataset, boolean animated) {
    bottomLabels = dataset.getBottomLabels();
    topLabels = dataset.getTopLabels();
    avgValue = dataset.getAvgValue();
    targetValues = new ArrayList<>();
    barStartColor = dataset.getStartColor() == 0 ? DEFAULT_BAR_START_COLOR : dataset.getStartColor();
    barEndColor = dataset.getEndColor() == 0 ? DEFAULT_BAR_END_COLOR : dataset.getEndColor();

    double maxValue = dataset.getMaxValue();
    // A zero maximum becomes 1, which avoids dividing by zero. The values are then used as
    // fractions directly, so 0.3 draws 30% of the usable height.
    if (Double.compare(maxValue, 0) == 0) {
      maxValue = 1;
    }

    this.maxValue = maxValue;
    for (Double d : dataset.getValues()) {
      targetValues.add((float) (d / maxValue));
    }
    if (animated) {
      // currentValues is padded with zeros, or trimmed from the end, until it has the same length
      // as targetValues. The runnable can then index both lists with the same i. Bars that already
      // exist animate from their old height, and new bars grow from zero.
      if (currentValues.isEmpty() || currentValues.size() < targetValues.size()) {
        int sizeDiff = targetValues.size() - currentValues.size();
        for (int i = 0; i < sizeDiff; i++) {
          currentValues.add(0f);
        }
      } else if (currentValues.size() > targetValues.size()) {
        int sizeDiff = currentValues.size() - targetValues.size();
        for (int i = 0; i < sizeDiff; i++) {
          currentValues.remove(currentValues.size() - 1);
        }
      }
      setMinimumWidth(2);
      // Removing the pending runnable before posting keeps repeated setData calls from running two
      // stepping loops at once, which would double the speed.
      removeCallbacks(animationRunnable);
      post(animationRunnable);
    } else {
      // The drawn list becomes the same list object as the target, so no stepping is needed.
      currentValues = targetValues;
      setMinimumWidth(2);
      postInvalidate();
    }
  }

  /**
   * Each run moves every fraction 0.02 toward its target and snaps it once the gap is under 0.02,
   * then reposts itself after 20 ms while anything moved. Going from 0 to 0.5 takes about 25 runs,
   * roughly half a second. The step that snaps also counts as a move, so one last run finds
   * nothing to change and stops reposting.
   */
  private Runnable animationRunnable = new Runnable() {
    @Override
    public void run() {
      // flag to further animation
      boolean displayPendingData = false;
      // moves the visual data towards the target by 2% per step
      for (int i = 0; i < targetValues.size(); i++) {
        if (currentValues.get(i) < targetValues.get(i)) {
          currentValues.set(i, currentValues.get(i) + 0.02f);
          displayPendingData = true;
        } else if (currentValues.get(i) > targetValues.get(i)) {
          currentValues.set(i, currentValues.get(i) - 0.02f);
          displayPendingData = true;
        }
        // snap to the target once it is closer than one step
        if (Math.abs(targetValues.get(i) - currentValues.get(i)) < 0.02f) {
          currentValues.set(i, targetValues.get(i));
        }
      }
      //animate if not finished animating
      if (displayPendingData)
        postDelayed(this, 20);
      // Invalidates on every run, including the last, so the final snapped heights get drawn.
      invalidate();
    }
  };

  @Override
  protected void onDraw(Canvas canvas) {
    // The screen position lets software-rendered drawing skip items left of the screen and stop at
    // the right edge. With hardware acceleration every item is drawn.
    int[] location = new int[2];
    this.getLocationOnScreen(location);
    int screenWidth = getScreenWidth(this.getContext());
    // Grid lines are drawn first so bars paint over them. The average line is drawn last so it
    // stays on top.
    if (showGridLines) {
      drawGridLines(canvas, location, screenWidth);
    }
    drawBars(canvas, location, screenWidth);
    if (showItemLabels) {
      drawTopLabels(canvas, location, screenWidth);
    }
    drawBottomLabels(canvas, location, screenWidth);
    if (showAvgLine) {
      drawAvgLine(canvas);
    }
  }

  /**
   * 线
   *
   * @param canvas
   * @param location
   * @param screenWidth
   */
  private void drawGridLines(Canvas canvas, int[] location, int screenWidth) {
    int availableHeight = chartHeight - 0;
    int lineNum = 5;
    // Six horizontal lines split chartHeight into five bands from y = 0 down to chartHeight. For
    // example, chartHeight 143 gives lines every 28.6 px. The bottom line is drawn in a darker
    // color, and the paint color is then restored.
    float step = availableHeight * 1.0f / lineNum;
    float h = 0;
    for (float i = 0; i < lineNum + 1; i++) {
      //最后一条线颜色特殊处理
      if (i == lineNum) {
        gridPaint.setColor(Color.parseColor("#bbbbbb"));
      }
      canvas.drawLine(0, h, this.getMeasuredWidth(), h, this.gridPaint);
      if (i == lineNum) {
        gridPaint.setColor(gridColor);
      }
      h = h + step;
    }


    //绘制图表的左边线
    canvas.drawLine(0, 0, 0, chartHeight, this.gridPaint);

    // Vertical dividers start at the right edge of bar 0 and repeat every two items, so they
    // bracket pairs of items. For example, with leftPadding 4 and an item width of 24 they fall at
    // x = 28, 76, 124 and so on.
    int startIndex = getBarRight(0);
    int step2 = getItemWidth() * 2;
    for (float x = startIndex; x < this.getMeasuredWidth(); x += step2) {
      if (!isHardwareAccelerated()) {
        float horizontalPadding = 0;
        if (location[0] + x < horizontalPadding) {
          continue;
        }
        if (location[0] + x > screenWidth) {
          Log.d(TAG, "drawGridDividerItems out of showing area not to draw");
          break;
        }
      }
      canvas.drawLine(x, 0, x, chartHeight, this.gridPaint);
    }
  }

  private void drawTopLabels(Canvas canvas, int[] location, int screenWidth) {
    if (topLabels != null && !topLabels.isEmpty()) {
      for (int i = 0; i < topLabels.size(); i++) {
        // Each label is centred on its bar. It reads getBarTop(i) from currentValues, so every top
        // label needs a bar at the same index.
        int x = (int) (getBarLeft(i) + barWidth * 0.5f);
        if (!isHardwareAccelerated()) {
          float horizontalPadding = 0;
          if (location[0] + x < horizontalPadding) {
            continue;
          }
          if (location[0] + x > screenWidth) {
            Log.d(TAG, "drawHistogramLabelItems out of showing area not to draw");
            break;
          }
        }
        int y = getBarTop(i);
        String text = topLabels.get(i);
        Rect textBounds = new Rect();
        labelPaint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        float asc = textBounds.height();
        //偏差修正量
        int correctY = (int) (asc / 2f + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent);


        canvas.drawText(text, x, y - labelPadding - asc + correctY, this.labelPaint);
      }
    }
  }

  /**
   * 柱子
   *
   * @param canvas
   * @param location
   * @param screenWidth
   */
  private void drawBars(Canvas canvas, int[] location, int screenWidth) {
    Rect rect = new Rect();

    if (currentValues == null || currentValues.isEmpty()) {
      return;
    }

    for (int i = 0; i < currentValues.size(); i++) {
      int left = getBarLeft(i);
      if (!isHardwareAccelerated()) {
        float horizontalPadding = 0;
        if (location[0] + left < horizontalPadding) {
          continue;
        }
        if (location[0] + left > screenWidth) {
          Log.d(TAG, "drawHistogramItems out of showing area not to draw");
          break;
        }
      }
      // The bar fills from its scaled top down to chartHeight, the chart's bottom line.
      int top = getBarTop(i);
      int right = getBarRight(i);
      int bottom = chartHeight;

      rect.set(left, top, right, bottom);
      RectF rectF = new RectF();
      // The gradient's span can differ from the bar itself. With sameColorWhenSameHeight it runs
      // from topPadding to the bottom, so a given y gets the same color in every bar. Otherwise
      // each bar's gradient is stretched over its own height.
      if (isSameColorWhenSameHeight()) {
        rectF.set(left, topPadding, right, bottom);
      } else {
        rectF.set(left, top, right, bottom);
      }
      // A single Paint is shared by all bars, and the shader set for one bar stays on it until the
      // next bar replaces it.
      Paint barPaint = getHistogramPaint();
      if (useGradient) {
        int startColor = barStartColor;
        int endColor = barEndColor;
        if (useAvgColors) {
          float s = currentValues.get(i);
          double p = getAvgPercent();
          // Compares the average fraction with the bar's current, animating fraction, so a bar can
          // switch color while it grows past the average.
          if (p > s) {
            startColor = avgStartColor;
            endColor = avgEndColor;
          }
        }
        // The gradient runs diagonally, from the rect's top-left to its bottom-right corner.
        Shader shader = new LinearGradient(rectF.left, rectF.top, rectF.right, rectF.bottom, startColor, endColor,
                Shader.TileMode.REPEAT);
        barPaint.setShader(shader);
      }
      canvas.drawRect(rect, barPaint);
    }
  }

  private double getAvgPercent() {
    return avgValue / maxValue;
  }

  private void drawAvgLine(Canvas canvas) {
    double percent = avgValue / maxValue;

    if (!currentValues.isEmpty()) {
      Path path = new Path();


      int availableHeight = chartHeight - topPadding;
      // Uses the same scaling as getBarTop. For example, chartHeight 143, topPadding 20 and an
      // average at half the maximum give 123 × 0.5 = 61, plus 20, so y = 81.
      int h = (int) (availableHeight * (1 - percent)) + topPadding;
      path.moveTo(0, h);
      // The line spans the width stored by onMeasure.
      path.lineTo(getViewWidth(), h);
      canvas.drawPath(path, avgLinePaint);
    }
  }


  /**
   * 横坐标label
   *
   * @param canvas
   * @param location
   * @param screenWidth
   */
  private void drawBottomLabels(Canvas canvas, int[] location, int screenWidth) {
    // Draw the rotated labels below the chart.
    if (bottomLabels == null || bottomLabels.isEmpty()) {
      return;
    }

    // The canvas starts at the first bar's centre under the chart and moves one item width per
    // label. Each label is rotated about that point and then rotated back.
    int x = getBarLeft(0) + barWidth / 2;
    int y = chartHeight + bottomLabelOffset;
    // save and restore undo all the translations made in the loop.
    canvas.save();
    canvas.translate(x, y);
    for (int i = 0; i < bottomLabels.size(); i++) {
      if (!isHardwareAccelerated()) {
        float left = getBarLeft(i);
        float horizontalPadding = 0;
        if (location[0] + left < horizontalPadding) {
          // A skipped label still advances the translation, so the labels that follow stay under
          // their bars.
          canvas.translate(getItemWidth(), 0);
          continue;
        }
        if (left + location[0] > screenWidth) {
          Log.d(TAG, "drawBottomLabelItems out of showing area not to draw");
          break;
        }
      }
      String label = bottomLabels.get(i);
      // The layout width is the label length times the text size, and it asks StaticLayout to
      // ellipsize at the end against a width of four text sizes.
      StaticLayout staticLayout = new StaticLayout(label, 0, label.length(), this.axisLabelPaint,
          axisTextSize * label.length(), Layout.Alignment.ALIGN_NORMAL, 1.0F,
          0.0F, true, TextUtils.TruncateAt.END, axisTextSize * 4);
      canvas.rotate(labelRotation, 0, 0);
      staticLayout.draw(canvas);
      canvas.rotate(-labelRotation, 0, 0);
      canvas.translate(getItemWidth(), 0);
    }
    canvas.restore();
  }


  /**
   * The bar Paint is created lazily and reused. Its solid color is used only while no shader has
   * been set.
   */
  private Paint getHistogramPaint() {
    if (barPaint == null) {
      barPaint = new Paint();
      barPaint.setAntiAlias(true);
      barPaint.setStyle(Paint.Style.FILL);
      barPaint.setColor(Color.parseColor("#ff8745"));
    }
    return barPaint;
  }


  /**
   * Takes effect at the next draw, and the next setData call overwrites it.
   */
  public void setAvgValue(double avgValue) {
    this.avgValue = avgValue;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean b = true;
    // With clicks enabled, every event is consumed (true), so ACTION_UP also reaches this view.
    // ACTION_UP reports only when the preceding down landed on a bar.
    if (clickEnabled) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        pressedIndex = indexAtPoint((int) event.getX(), (int) event.getY());
      } else if (event.getAction() == MotionEvent.ACTION_UP){
        if (pressedIndex != -1) {
          selectedIndex = pressedIndex;
          pressedIndex = -1;
          if (itemClickListener != null) {
            itemClickListener.onItemClick(selectedIndex);
          }
        }
      }
    } else {
      b = super.onTouchEvent(event);
    }
    return b;
  }

  /**
   * Example with leftPadding 4, barGap 11 and barWidth 13: x = 45 gives index 41 / 24 = 1 and
   * offset 45 − 28 = 17, which lies strictly between 11 and 24, so y is then checked against the
   * bar. x = 30 gives offset 2, which is in the gap, so the result is -1. Touches exactly on a bar
   * edge also miss.
   */
  private int indexAtPoint(int x, int y) {
    // 控制粒度为柱(不包括柱子间空间)
    int index = getIndexForX(x);
    int itemStart = getItemStart(index);
    int offset = x - itemStart;
    if (barGap < offset && offset < barGap + barWidth && index < currentValues.size()) {
      float barStart = getBarTop(index);
      float barEnd = chartHeight;
      // 点击处不在柱子上
      if (!(barStart < y) || !(y < barEnd)) {
        index = -1;
      }
    } else {
      // 点击处在空白
      index = -1;
    }
    return index;
  }

  private int getItemCount() {
    return currentValues == null ? 0 : currentValues.size();
  }

  private int getItemWidth() {
    // An item is a gap followed by a bar, so the bar occupies [start + barGap, start + barGap +
    // barWidth].
    return barGap + barWidth;
  }

  //chart item left bound
  private int getBarLeft(int index) {
    return getItemStart(index) + barGap;
  }

  //chart item right bound
  private int getBarRight(int index) {
    // The bar's right edge is the same as the next item's start, because the gap comes before the
    // bar.
    return getItemStart(index + 1);
  }

  private int getItemStart(int index) {
    return leftPadding + getItemWidth() * index;
  }


  private int getIndexForX(int x) {
    // 虽然在左padding区域但是依然可以算在柱1上
    if (x < leftPadding) {
      return 0;
    }
    return (x - leftPadding) / getItemWidth();
  }

  private int getBarTop(int index) {
    // A fraction of 1 puts the top at topPadding and 0 puts it at chartHeight. Math.min stops
    // negative fractions from going below the bottom; for example, -0.2 gives a zero-height bar.
    int availableHeight = chartHeight - topPadding;
    int barHeight = (int) (availableHeight * (1 - currentValues.get(index)));
    return Math.min(topPadding + barHeight, chartHeight );
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    viewWidth = measureWidth(widthMeasureSpec);
    viewHeight = measureHeight(heightMeasureSpec);
    setMeasuredDimension(viewWidth, viewHeight);
  }

  protected int getViewWidth() {
    return viewWidth;
  }

  protected int getViewHeight() {
    return viewHeight;
  }

  private int measureWidth(int widthMeasureSpec) {
    // Content width is the item count times the item width plus both paddings, but never less than
    // the screen width. For example, 10 items × 24 + 4 + 15 = 259, which is raised to the screen
    // width if the screen is wider.
    int min = getItemCount() * getItemWidth() + leftPadding + rightPadding;
    return resolveMeasuredSize(widthMeasureSpec, Math.max(min, getScreenWidth(getContext())));
  }

  private int measureHeight(int heightMeasureSpec) {
    // extraHeight reserves room under the chart for the rotated bottom labels.
    int min = chartHeight + extraHeight;
    return resolveMeasuredSize(heightMeasureSpec, min);
  }

  /**
   * AT_MOST takes the smaller of the wanted and available size, EXACTLY takes the parent's size,
   * and UNSPECIFIED takes the wanted size.
   */
  private int resolveMeasuredSize(int measureSpec, int min) {
    int drawSize = View.MeasureSpec.getSize(measureSpec);
    switch (View.MeasureSpec.getMode(measureSpec)) {
      case MeasureSpec.AT_MOST:
        return Math.min(min, drawSize);
      case MeasureSpec.EXACTLY:
        return drawSize;
      case MeasureSpec.UNSPECIFIED:
      default:
        return min;
    }
  }

  private boolean isSameColorWhenSameHeight() {
    return sameColorWhenSameHeight;
  }

  public void setSameColorWhenSameHeight(boolean sameColor) {
    this.sameColorWhenSameHeight = sameColor;
  }

  int getScreenWidth(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    return display.getWidth();
  }

  int dpToPx(float dp) {
    // Adding 0.5 rounds to the nearest pixel instead of truncating.
    return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
  }


  public static interface ItemClickListener {
    void onItemClick(int pos);
  }

  /**
   * Plain holder passed to setData. A maxValue of 0 is treated as 1, and colors of 0 mean the
   * defaults are used.
   */
  public static class ChartData {
    private List<String> topLabels;
    private List<Double> values;
    private double maxValue;
    private List<String> bottomLabels;
    private double avgValue;
    private int startColor;
    private int endColor;

    public int getStartColor() {
      return startColor;
    }

    public void setStartColor(int startColor) {
      this.startColor = startColor;
    }

    public int getEndColor() {
      return endColor;
    }

    public void setEndColor(int endColor) {
      this.endColor = endColor;
    }

    public List<String> getTopLabels() {
      return topLabels;
    }

    public void setTopLabels(List<String> topLabels) {
      this.topLabels = topLabels;
    }

    public List<Double> getValues() {
      return values;
    }

    public void setValues(List<Double> values) {
      this.values = values;
    }

    public double getMaxValue() {
      return maxValue;
    }

    public void setMaxValue(double maxValue) {
      this.maxValue = maxValue;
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
  }
}
