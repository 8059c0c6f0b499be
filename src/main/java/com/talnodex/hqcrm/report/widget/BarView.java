/*
 * Draws a bar chart whose bar heights are fractions from 0 to 1 of the plot area between
 * barTopPadding and chartHeight. It also draws rotated bottom labels, an axis line, a dashed
 * average line with its label, and a value tip over the tapped bar. A press on a bar is recorded
 * on touch down and becomes the selection on release, and onDraw then builds the tip from
 * rawValues at that index. The animator runnable steps currentValues toward targetValues and
 * redraws until they match. onMeasure stores measuredWidth, which onDraw uses as the length of the
 * average line.
 */
package com.talnodex.hqcrm.report.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.application.SOSApplication;
import com.talnodex.lib.common.utils.ScreenUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图View，带平均线和选中柱的数值提示
 */

@SuppressWarnings("deprecation")
public class BarView extends View {
    // 平均线的虚线效果
    private PathEffect dashEffect = new DashPathEffect(new float[]{8, 8}, 0);
    /**
     * Labels are drawn one per bar slot starting under the first bar, so label i sits under bar i;
     * more labels also widen the desired width in measureWidth.
     */
    private List<String> bottomLabels = new ArrayList<String>();
    private final int grayColor = Color.parseColor("#999999");
    private Paint barPaint, shadowPaint, axisPaint, avgLinePaint, avgLabelPaint,
            barFillPaint;
    private TextPaint labelPaint, valuePaint;

    private int barColor = Color.parseColor("#a2ddf4");

    private boolean incline = true;
    private int barTopPadding;
    private int labelTextSize;
    private int barWidth;
    private int valuePadding;
    private int tipHeight;
    private int arrowSize;
    private final int barGap;
    private final int labelOffset;
    private final int chartHeight;
    private final int bottomExtra;
    /**
     * -1 means no bar is selected; otherwise it indexes both currentValues and rawValues.
     */
    private int selectedIndex = -1;
    /**
     * Bar hit by the last ACTION_DOWN, or -1; it is cleared when the matching ACTION_UP promotes
     * it.
     */
    private int pressedIndex = -1;
    /**
     * Unscaled values shown in the tip, indexed in step with currentValues.
     */
    private List<Double> rawValues;
    private double maxValue;
    private double avgValue = 0;
    private String unit = null;
    private Rect barRect = new Rect();

    // 目标柱高比例与当前绘制的柱高比例
    private ArrayList<Float> targetValues;
    private ArrayList<Float> currentValues;

    // 柱高动画：每次向目标高度逼近0.02，直到全部到位
    private Runnable animator = new Runnable() {
        @Override
        public void run() {
            boolean invalidate = false;
            // Each pass moves every bar 0.02 toward its target; going from 0.30 to 0.50 takes
            // about ten passes, roughly 200 ms at the 20 ms delay.
            for (int i = 0; i < targetValues.size(); i++) {
                if (currentValues.get(i) < targetValues.get(i)) {
                    currentValues.set(i, currentValues.get(i) + .02f);
                    invalidate = true;
                } else if (currentValues.get(i) > targetValues.get(i)) {
                    currentValues.set(i, currentValues.get(i) - .02f);
                    invalidate = true;
                }
                // Snapping once a bar is within 0.02 keeps it from overshooting and stepping back
                // and forth around its target.
                if (Math.abs(targetValues.get(i) - currentValues.get(i)) < 0.02f) {
                    currentValues.set(i, targetValues.get(i));
                }
            }
            // Reposts only while some bar moved in this pass; the final invalidate still draws the
            // settled heights.
            if (invalidate) {
                postDelayed(this, 20);
            }
            invalidate();
        }
    };

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are converted from dp once here; the bar slot geometry they fix is shared by
        // drawing, hit testing and measuring.
        barTopPadding = ViewUtils.dpToPx(context, 24);
        labelTextSize = ViewUtils.dpToPx(context, 10);
        barWidth = ViewUtils.dpToPx(context, 28);
        valuePadding = ViewUtils.dpToPx(context, 8);
        tipHeight = ViewUtils.dpToPx(context, 24);
        arrowSize = ViewUtils.dpToPx(context, 8);
        barGap = ViewUtils.dpToPx(context, 12);
        labelOffset = ViewUtils.dpToPx(context, 5);
        chartHeight = ViewUtils.dpToPx(context, 160);
        bottomExtra = ViewUtils.dpToPx(context, 50);
        currentValues = new ArrayList<Float>();
        initPaints(context);
    }

    private void initPaints(Context ctx) {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(Color.parseColor("#ffffff"));
        barPaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.parseColor("#87000000"));
        shadowPaint.setStyle(Paint.Style.FILL);
        BlurMaskFilter maskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER);
        shadowPaint.setMaskFilter(maskFilter);

        barFillPaint = new Paint();
        barFillPaint.setAntiAlias(true);
        barFillPaint.setStyle(Paint.Style.FILL);
        barFillPaint.setColor(barColor);

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(grayColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTextAlign(Paint.Align.RIGHT);

        valuePaint = new TextPaint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.parseColor("#333333"));
        valuePaint.setTextSize(ViewUtils.dpToPx(ctx, 12));
        valuePaint.setTextAlign(Paint.Align.CENTER);

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.parseColor("#e6e8ea"));
        axisPaint.setStrokeWidth(2);

        avgLinePaint = new Paint();
        avgLinePaint.setAntiAlias(true);
        avgLinePaint.setColor(Color.parseColor("#ff5e5c"));
        avgLinePaint.setStrokeWidth(2);
        avgLinePaint.setStyle(Paint.Style.STROKE);
        avgLinePaint.setPathEffect(dashEffect);

        avgLabelPaint = new Paint();
        avgLabelPaint.setAntiAlias(true);
        avgLabelPaint.setColor(Color.parseColor("#ff5e5c"));
        avgLabelPaint.setStrokeWidth(2);
        avgLabelPaint.setTextAlign(Paint.Align.RIGHT);
        avgLabelPaint.setTextSize(ViewUtils.dpToPx(ctx, 12));
    }

    public void setBottomTextList(List<String> list) {
        this.bottomLabels = list;
        setMinimumWidth(2);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] position = new int[2];
        getLocationOnScreen(position);
        int screenWidth = ScreenUtils.getScreenWidth(getContext());

        if (currentValues != null && !currentValues.isEmpty()) {
            for (int i = 0; i < currentValues.size(); i++) {
                // Bar i spans x from barGap*(i+1)+barWidth*i to (barGap+barWidth)*(i+1). At 1 px
                // per dp, bar 0 covers 12..40 and bar 1 covers 52..80.
                int left = barGap * (i + 1) + barWidth * i;
                // In software rendering, a bar whose left edge lies left of the screen is skipped.
                // Drawing stops at the first bar starting past the right screen edge, judged from
                // the view's on-screen x.
                if (!isHardwareAccelerated()) {
                    if (position[0] + left < 0) {
                        continue;
                    }
                    if (position[0] + left > screenWidth) {
                        break;
                    }
                }
                // A value v maps to top = barTopPadding + (chartHeight - barTopPadding) * (1 - v).
                // At 1 px per dp, v = 0.5 gives 24 + 136 * 0.5 = 92, and v = 1 reaches
                // barTopPadding.
                int top = (int) ((chartHeight - barTopPadding)
                        * (1 - currentValues.get(i))) + barTopPadding;

                barRect.set(left, top, (barGap + barWidth) * (i + 1),
                        chartHeight);
                canvas.drawRect(barRect, barFillPaint);
            }
        }

        if (bottomLabels != null && !bottomLabels.isEmpty()) {
            canvas.save();
            // The origin starts at the first bar's centre just below the axis and advances one
            // slot per label, so skipped labels still translate and later labels stay aligned.
            canvas.translate(barGap + barWidth / 2, chartHeight + labelOffset);
            for (int i = 0; i < bottomLabels.size(); i++) {
                if (!isHardwareAccelerated()) {
                    int left = barGap * (i + 1) + barWidth * i;
                    if (position[0] + left < 0) {
                        canvas.translate(barGap + barWidth, 0);
                        continue;
                    }
                    if (left + position[0] > screenWidth) {
                        break;
                    }
                }

                String text = bottomLabels.get(i);

                // Each label wraps at labelTextSize per character of width and is cut with an
                // ellipsis beyond labelTextSize * 4 in height.
                StaticLayout labelLayout = new StaticLayout(text, 0,
                        text.length(), labelPaint, labelTextSize * text.length(),
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true,
                        TextUtils.TruncateAt.END, labelTextSize * 4);
                // Rotating about the current origin tilts the label 45 degrees; rotating back
                // restores the axis direction before the next slot translation.
                canvas.rotate(-45, 0, 0);
                labelLayout.draw(canvas);
                canvas.rotate(45, 0, 0);
                canvas.translate(barGap + barWidth, 0);
            }
            canvas.restore();
        }
        canvas.drawLine(0, chartHeight, getWidth(), chartHeight, axisPaint);
        //设置平均线的位置
        double scale = avgValue / maxValue;
        if (!currentValues.isEmpty()) {
            Path avgLine = new Path();
            float avgHeight = barTopPadding + (int) ((chartHeight - barTopPadding)
                    * (1 - scale));
            avgLine.moveTo(0, avgHeight);
            avgLine.lineTo(measuredWidth, avgHeight);
            canvas.drawPath(avgLine, avgLinePaint);
            // Falls back to a default unit string resource when no unit has been set.
            String unitText = unit == null ? SOSApplication.getAppContext().getResources().getString(R.string.ren) : unit;
            String textAvg = SOSApplication.getAppContext().getResources().getString(R.string.junzhi) + String.valueOf(NumberFormatUtil.round(avgValue)) + "/" + unitText;
            // The label is drawn right-aligned 20 px in from measuredWidth and 10 px above the
            // line.
            canvas.drawText(textAvg, measuredWidth - 20, (int) ((chartHeight - barTopPadding) * (1 - scale)) + barTopPadding - 10, avgLabelPaint);

            if (selectedIndex != -1) {
                if (selectedIndex < currentValues.size()) {
                    float height = currentValues.get(selectedIndex);
                    int top = (int) ((chartHeight - barTopPadding)
                            * (1 - height)) + barTopPadding;
                    // The arrow tip is pushed 20 px into the bar but never below the axis at
                    // chartHeight.
                    top = Math.min(top + 20, chartHeight);
                    // Bar centre; at 1 px per dp, selectedIndex 1 gives 12 * 2 + 28 * 1.5 = 66.
                    int centerX = (int) (barGap * (selectedIndex + 1) + barWidth
                            * (selectedIndex + 0.5f));
                    drawValueTip(canvas, centerX, top,
                            rawValues.get(selectedIndex));
                }
            }
        }
    }

    /**
     * Does not trigger a redraw; the new value shows on the next draw.
     */
    public void setAvgValue(double avgValue) {
        this.avgValue = avgValue;
    }

    private void drawValueTip(Canvas canvas, int centerX, int arrowTop, double value) {
        // 信息提示框的文本
        String text;
        // Whole values get integer formatting and others get amount formatting, so 12.0 takes the
        // first branch and 12.5 the second.
        if (Double.compare(value % 1, 0) == 0) {
            text = NumberFormatUtil.formatInteger(value);
        } else {
            text = NumberFormatUtil.formatAmount(value);
        }
        // The full box width: the text width plus padding on both sides.
        float boxWidth = valuePaint.measureText(text) + valuePadding * 2;
        float textHeight = valuePaint.getFontMetrics().descent
                - valuePaint.getFontMetrics().ascent;
        Path path = new Path();
        // The rounded box fills the tipHeight band ending arrowSize above arrowTop, and the
        // triangle below it points down to arrowTop.
        path.addRoundRect(
                new RectF(centerX - boxWidth / 2, arrowTop - arrowSize
                        - tipHeight, boxWidth / 2 + centerX, arrowTop
                        - arrowSize), 4, 4, Path.Direction.CW);
        path.moveTo(centerX, arrowTop);
        path.lineTo(centerX - arrowSize, arrowTop - arrowSize);
        path.lineTo(centerX + arrowSize, arrowTop - arrowSize);
        path.lineTo(centerX, arrowTop);
        path.close();
        // The blurred OUTER shadow is drawn first, so only its halo stays visible around the white
        // fill.
        canvas.drawPath(path, shadowPaint);
        canvas.drawPath(path, barPaint);

        // The baseline is the box's vertical centre plus half the text height, raised 4 px.
        canvas.drawText(text, centerX,
                (arrowTop - arrowSize - tipHeight / 2 + textHeight / 2) - 4,
                valuePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the view keeps receiving the gesture and sees ACTION_UP. The UP
        // position is not tested again, so a press that starts on a bar selects it wherever it is
        // released, and move or cancel events change nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedIndex = hitTestBar((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && pressedIndex != -1) {
            selectedIndex = pressedIndex;
            pressedIndex = -1;
            postInvalidate();
        }
        return true;
    }

    /**
     * 返回触点所在柱子的下标，未命中时返回-1
     */
    private int hitTestBar(int eventX, int eventY) {
        // Splits x into bar slots. With 40 px slots, eventX 60 gives slot 1 with offset 20, which
        // falls inside that slot's 12..40 bar band (borders excluded). The touch must also lie
        // below the bar's current top and above the axis.
        int leftBorderIndex = eventX / (barWidth + barGap);
        int xOffset = eventX - (barWidth + barGap) * leftBorderIndex;
        if (barGap < xOffset && xOffset < barGap + barWidth
                && currentValues.size() > leftBorderIndex) {
            float height = currentValues.get(leftBorderIndex);
            float top = barTopPadding + (chartHeight - barTopPadding)
                    * (1 - height);
            if (top < eventY && eventY < chartHeight) {
                return leftBorderIndex;
            }
        }
        return -1;
    }

    private int measuredWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measuredWidth is kept so onDraw can size the average line.
        measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        int desired = 0;
        // The desired width is the larger of one slot per label and the screen width less 24 dp.
        // For example, 10 labels at 40 px give 400 against 360 - 24 = 336, so 400. With no label
        // list the desired width stays 0.
        if (bottomLabels != null) {
            desired = Math.max(bottomLabels.size() * (barWidth + barGap),
                    DeviceInfo.getScreenWidth() - ViewUtils.dpToPx(SOSApplication.getAppContext(), 24f));
        }
        return resolveMeasure(measureSpec, desired);
    }

    private int measureHeight(int measureSpec) {
        // The height covers the plot area plus bottomExtra for the rotated labels below the axis.
        int desired = chartHeight + bottomExtra;
        return resolveMeasure(measureSpec, desired);
    }

    private int resolveMeasure(int specSize, int desired) {
        int result;
        int specMode = MeasureSpec.getMode(specSize);
        int specValue = MeasureSpec.getSize(specSize);
        // EXACTLY takes the parent's size, AT_MOST caps the desired size by it, and any other mode
        // uses the desired size.
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specValue;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(desired, specValue);
                break;
            default:
                result = desired;
                break;
        }
        return result;
    }

    /**
     * Changes the paint but does not invalidate, so the colour appears on the next draw.
     */
    public void setForgroundColor(int color) {
        barColor = color;
        barFillPaint.setColor(color);
    }

    public void setIncline(boolean incline) {
        this.incline = incline;
    }
}
