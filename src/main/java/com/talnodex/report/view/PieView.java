/*
 * Draws a pie or ring chart from a list of PieSlice values and lets the user pick a slice by
 * touch. setMainDate or setMainDataWitoutSort lays the slices out as angle ranges, copies them
 * into items and clears the selection. startAnimation then drives ExpandAnimationHelper, whose
 * callbacks grow each item's end or sweep until onAnimationEnd finishes them. onMeasure fixes a
 * square size, radius and bounds that onDraw, drawLabel, drawTickLine and selectAt all share.
 * onDraw renders into an offscreen bitmap when one exists and copies it to the view canvas. A
 * touch becomes an angle that selectAt matches against each item's target range, and the listener
 * is told the result.
 */
package com.talnodex.report.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talnodex.mgm.R;
import com.talnodex.report.view.animation.ExpandAnimationHelper;
import com.talnodex.report.view.animation.ExpandAnimationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Pie chart view with optional labels, center text and touch selection of a slice.
 */

public class PieView extends View implements ExpandAnimationListener {
    // Data
    private ArrayList<PieSlice> items;
    /**
     * pieBounds is the normal drawing square; highlightBounds is the same square grown by 10 px on
     * every side and is used for a checked slice.
     */
    private RectF pieBounds, highlightBounds;
    private PointF center;
    /**
     * Pie radius in pixels, set in onMeasure; it is also the base for the hole size, the label
     * distance and the touch hit test.
     */
    private float radius;
    // Offscreen bitmap the pie is drawn into
    private Bitmap bitmap;
    private Canvas bitmapCanvas = new Canvas();
    // Drawing stuff
    private Paint clearPaint, fillPaint,  strokePaint;
    /**
     * Extra pixels past the radius that still count as a touch on the pie in selectAt.
     */
    private int touchSlop;
    private OnPieClickListener clickListener;
    private int viewWidth;
    private int viewHeight;
    /**
     * ARGB color with low alpha, used as the single slice color by setPlaceholderData.
     */
    public static final int shadowColor = Color.parseColor("#1A000000");

    // Selections
    private PointF touchPoint = new PointF();
    private PieSlice selectedItem;

    /**
     * Fraction of radius cleared as the hole and used to place the tick ring; with 0.69 and radius
     * 100 the hole has radius 69.
     */
    private float holeRatio = 0.69f; //number between 0-1
    private Paint labelPaint;
    /**
     * Gap in pixels between the pie edge and the view edge; onMeasure subtracts it from the
     * radius.
     */
    private int labelSpacing;
    private TextPaint centerMainPaint;
    private TextPaint centerTextPaint;
    /**
     * Bounds of the text "99%" in labelPaint, measured once so that onMeasure can reserve room for
     * labels and drawLabel can shift them outward.
     */
    private Rect labelBounds;
    private boolean showLabels;

    /**
     * Palette used by index when a slice has no color of its own; index i takes sliceColors[i %
     * 6], so the seventh slice reuses the first color.
     */
    private final int[] sliceColors = {
            Color.parseColor("#7179CB"),
            Color.parseColor("#4DCFFF"),
            Color.parseColor("#F7C100"),
            Color.parseColor("#FC6A4C"),
            Color.parseColor("#FFB65F"),
            Color.parseColor("#78C750")};

    /**
     * Frame loop used by setDate: it steps every item and reposts itself while any item is still
     * animating.
     */
    private Runnable invalidateTask;

    //从xml读取的属性
    private int labelTextSize;
    private int labelOffset;
    private boolean showSliceLabels;
    private boolean hasCenterCircle;
    private boolean touchDisabled;
    private boolean hasCenterText;
    private int centerMainTextSize;
    private int centerSubTextSize;
    private String centerMainText = "";
    private String centerSubText = "";
    /**
     * Height of one line of sub text plus 2 px, used as the distance from center.y down to the sub
     * text baseline.
     */
    private float centerLineHeight;
    private Boolean hasTickLine = false;
    private ExpandAnimationHelper animationDriver;
    private int startAngle;
    private boolean clockwiseFromStart;
    /**
     * Degrees the animation covers in total: 360 for clockwise layout, otherwise the largest slice
     * range.
     */
    private float totalSweep;
    /**
     * Degrees per millisecond, computed in onAnimationStart from totalSweep and the animation
     * duration.
     */
    private float sweepPerMillis;
    /**
     * Set by startAnimation so that repeated calls do not restart the animation; setData clears it
     * so new data can animate again.
     */
    private boolean animScheduled;


    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        invalidateTask = new Runnable() {
            @Override
            public void run() {
                // Advance animations on every item in the view
                boolean shouldInvalidate = false;
                // Each step calls animateStep on every item, and the view keeps looping until all
                // items report complete.
                for (PieSlice item : items) {
                    item.animateStep();
                    shouldInvalidate = !item.isComplete() || shouldInvalidate;
                }

                // Only invalidate if an item is animating
                if (shouldInvalidate) {
                    // Repost about every 10 ms while any item is still moving; the final
                    // invalidate below still runs once after the last step.
                    postDelayed(this, 10);
                }
                invalidate();
            }
        };
        animScheduled = false;
        centerMainTextSize = 24;
        centerSubTextSize = 12;
        startAngle = -90;
        clockwiseFromStart = true;
        //初始化属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieChart,
                defStyleAttr, 0);
        int attrCount = a.getIndexCount();
        // Only attributes present in the set are visited, so any field whose attribute is absent
        // keeps its initializer or the value assigned above, and the default arguments of the
        // getters are not used.
        for (int i = 0; i < attrCount; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.PieChart_pie_label_spacing) {
                labelSpacing = a.getDimensionPixelOffset(attr, 5);
            } else if (attr == R.styleable.PieChart_pie_show_label) {
                showLabels = a.getBoolean(attr, false);
            } else if (attr == R.styleable.PieChart_pie_label_size) {
                labelTextSize = a.getDimensionPixelOffset(attr, 10);
            } else if (attr == R.styleable.PieChart_pie_label_distance_pieview) {
                labelOffset = a.getDimensionPixelOffset(attr, 5);
            } else if (attr == R.styleable.PieChart_pie_show_slice_label) {
                showSliceLabels = a.getBoolean(attr, false);
            } else if (attr == R.styleable.PieChart_pie_hasCenterCircle) {
                hasCenterCircle = a.getBoolean(attr, false);
            } else if (attr == R.styleable.PieChart_pie_touchDisabled) {
                touchDisabled = a.getBoolean(attr, false);
            } else if (attr == R.styleable.PieChart_pie_has_center_text) {
                hasCenterText = a.getBoolean(attr, false);
            } else if (attr == R.styleable.PieChart_pie_center_main_text) {
                centerMainText = a.getString(attr);
            } else if (attr == R.styleable.PieChart_pie_center_sub_text) {
                centerSubText = a.getString(attr);
            } else if (attr == R.styleable.PieChart_pie_hasTickLine) {
                hasTickLine = a.getBoolean(attr, false);
            } else if (attr == R.styleable.PieChart_pie_start_angle) {
                // Angle in degrees, in drawArc convention where 0 points right and angles grow
                // clockwise, so the default -90 starts at the top.
                startAngle = a.getInt(attr, -90);
            } else if (attr == R.styleable.PieChart_pie_hole_ratio) {
                holeRatio = a.getFloat(attr, 0.55f);
            }else if(attr==R.styleable.PieChart_pie_clockwise){
                clockwiseFromStart=a.getBoolean(attr,true);
            }
        }
        a.recycle();
        animationDriver = new ExpandAnimationHelper(this);
        // Touch slop from the platform configuration, used as tolerance beyond the radius in
        // selectAt.
        touchSlop=ViewConfiguration.get(context).getScaledTouchSlop();
        // Must run after the attributes are read. The label and center-text paints are created
        // only when showLabels or hasCenterText is already true, and stay null otherwise until
        // setIsPieHasCenterText enables center text.
        initPaints();
    }

    public PieView(Context context) {
        this(context, null, 0);
    }

    public PieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the data list, geometry objects and paints; the label paint and center-text paints
     * exist only when their flags were set by the attributes.
     */
    private void initPaints()
    {
        //Initialize data
        items = new ArrayList<>();
        center = new PointF();
        pieBounds = new RectF();
        highlightBounds = new RectF();

        // Set up our Paint objects
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // clearPaint copies fillPaint's settings and uses SRC mode with a transparent color, so
        // drawing with it replaces pixels with transparency instead of blending; onDraw uses it to
        // cut the hole.
        clearPaint = new Paint(fillPaint);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        strokePaint = new Paint(fillPaint);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(2);

        if (showLabels) {      //defaultly, labels show the percentage
            labelPaint = new Paint();
            labelPaint.setAntiAlias(true);
            labelPaint.setColor(Color.WHITE);
            labelPaint.setTextSize(labelTextSize);
            labelPaint.setStrokeWidth(5);
            labelPaint.setTextAlign(Paint.Align.CENTER);
            labelBounds = new Rect();
            // The bounds of "99%" serve as the reserved label size for every slice.
            labelPaint.getTextBounds("99%", 0, "99%".length(), labelBounds);
        }
        if (hasCenterText) {
            initCenterTextPaints();
        }
    }

    /**
     * Builds the two center-text paints and converts the two sizes from sp to pixels; for example,
     * 24 sp becomes 48 px on a screen with a scaled density of 2.
     */
    private void initCenterTextPaints() {
        centerTextPaint = new TextPaint();
        centerTextPaint.setAntiAlias(true);
        int centerTxtColor = Color.parseColor("#333333");
        centerTextPaint.setColor(centerTxtColor);
        centerTextPaint.density = getContext().getResources().getDisplayMetrics().density;
        centerMainTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, centerMainTextSize, getContext().getResources().getDisplayMetrics());
        centerSubTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, centerSubTextSize, getContext().getResources().getDisplayMetrics());
        centerTextPaint.getFontMetrics();
        centerTextPaint.setTextSize(centerSubTextSize);
        Paint.FontMetrics centerSubFontMetrics = centerTextPaint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height of the sub text
        // size.
        centerLineHeight = centerSubFontMetrics.descent - centerSubFontMetrics.ascent + 2;

        centerMainPaint = new TextPaint();
        centerMainPaint.setAntiAlias(true);
        centerMainPaint.setFakeBoldText(true);
        centerMainPaint.setColor(centerTxtColor);
        centerMainPaint.density = getContext().getResources().getDisplayMetrics().density;
        centerMainPaint.setTextSize(centerMainTextSize);
    }

    /**
     * Also changes hit testing: with a center circle, touches inside the hole select nothing.
     */
    public void setPieHasCenterCircle(boolean hasCenterCircle) {
        this.hasCenterCircle = hasCenterCircle;
    }

    // Listen for events on the pie graph
    public void setOnPieClickListener(OnPieClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public void setMainDate(final List<PieSlice> data) {
        setData(data, true);
    }

    public void setMainDataWitoutSort(final List<PieSlice> data) {
        setData(data, false);
    }

    /**
     * Lays out angles, rebuilds items from data with palette colors filled in, decides the total
     * sweep for the animation and asks for a redraw. A null or empty list returns early and leaves
     * the current items as they are.
     */
    private void setData(final List<PieSlice> data, boolean isSorted) {
        if (data == null || data.size() <= 0) {
            return;
        }

        // Runs before the copies are made, so each copy is built from a slice whose range has
        // already been set.
        assignAngles(data, isSorted);
        animScheduled = false;

        // Initialize the models
        items.clear();      //这里如果前面有东西，用set这个方法再传新的数据来画，就会把前面的都干掉
        // Also calls onPieClick(null) on any listener, because the old selection no longer exists.
        resetSelection();

        // Initialize our data set with any incoming values
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                PieSlice cur = data.get(i);
                if (!cur.hasCount()) {
                    // The color is written back into the caller's slice, so the same list keeps
                    // its palette colors on the next call.
                    cur.setCount(sliceColors[i % sliceColors.length]);
                }
                // Each item is a new PieSlice built from the source, with its start passed for
                // both of the first two arguments and its checked state carried over.
                PieSlice item = new PieSlice(cur.getStart(), cur.getStart(), cur, cur.isChecked());
                items.add(item);
            }
        } else {
            items.clear();
        }

        if (clockwiseFromStart) {
            totalSweep = 360;
        } else {
            PercentComparator percentComparator = new PercentComparator();
            // PercentComparator orders by range ascending, so max returns the slice with the
            // largest range; items is never empty here because empty data returned early.
            PieSlice pieSlice = Collections.max(items, percentComparator);
            totalSweep = pieSlice.getRange();
        }

        refresh();
    }

    /**
     * Shows one slice in the shadow color and starts the animation, for example while real data is
     * not yet available.
     */
    public void setPlaceholderData() {
        PieSlice pieSlice = new PieSlice(100, shadowColor, false);
        ArrayList<PieSlice> data = new ArrayList<PieSlice>();
        data.add(pieSlice);
        setMainDate(data);
        startAnimation();
    }

    // Set the data backing the view and update it to animate changes
    public void setDate(ArrayList<PieSlice> data) {
        assignAngles(data, true);

        // Initialize the models
        items.clear();
        resetSelection();

        // Initialize our data set with any incoming values
        if (data != null && !data.isEmpty()) {
            for (PieSlice cur : data) {
                PieSlice item = new PieSlice(cur.getStart(), cur.getStart(), cur);
                items.add(item);
            }
        } else {
            items.clear();
        }

        // Removing any pending run first keeps only one frame loop active.
        removeCallbacks(invalidateTask);
        post(invalidateTask);
    }

    /**
     * Sets each slice's range from its sweep, starting at startAngle. Clockwise: sweeps 180, 120,
     * 60 from -90 give -90..90, 90..210, 210..270. Otherwise the first slice goes forward from the
     * start and the rest fill backward from startAngle + 360, so the same sweeps give -90..90,
     * 150..270, 90..150.
     */
    private void assignAngles(final List<PieSlice> data, boolean isSorted) {
        if (isSorted) {
            // SweepComparator puts larger sweeps first, so the biggest slice starts at startAngle.
            Collections.sort(data, new SweepComparator());
        }

        float start = startAngle;
        float end = startAngle + 360;
        for (int i = 0, len = data.size(); i < len; i++) {
            PieSlice pieSlice = data.get(i);
            if (clockwiseFromStart) {
                pieSlice.setRange(start, start + pieSlice.getSweep());
                start += pieSlice.getSweep();
            } else {
                if (i == 0) {
                    pieSlice.setRange(start, start + pieSlice.getSweep());
                    start += pieSlice.getSweep();
                } else {
                    pieSlice.setRange(end - pieSlice.getSweep(), end);
                    end -= pieSlice.getSweep();
                }
            }
        }
    }

    // Reset the current selection
    public void resetSelection() {
        selectedItem = null;
        if (clickListener != null) {
            clickListener.onPieClick(null);
        }

        postInvalidate();
    }

    /**
     * Makes the view square with the smaller measured side, unless the height is 0, in which case
     * the width is used. It then derives radius, center and both bounds rectangles. Example: width
     * 400, spacing 5, labels 30 px wide and offset 5 give radius 200 - 5 - 30 - 5 - 10 = 150.
     */
    @Override
    protected void onMeasure(final int wSpecs, final int hSpecs) {
        // Get the view size and adjust as needed
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), wSpecs);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), hSpecs);
        if (viewHeight == 0 || viewWidth <= viewHeight) {
            viewHeight = viewWidth;
        } else {
            viewWidth = viewHeight;
        }
        if (showLabels) {
            radius = ((float) viewWidth / 2) - (labelSpacing * 1.0f) - (labelBounds.width() * 1.0f) - (labelOffset * 1.0f) - 10;
        } else {
            radius = ((float) viewWidth / 2) - (labelSpacing * 1.0f) - 10;
        }

        // Both coordinates use viewWidth because the view is square by this point.
        center.set(((float) viewWidth / 2), ((float) viewWidth / 2));
        pieBounds.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);

        // Pieces will expand by 10 pixels in the highlighted state
        highlightBounds.set(pieBounds.left - 10, pieBounds.top - 10, pieBounds.right + 10,
                pieBounds.bottom + 10);

        // Finish measurement
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Regenerate the bitmap behind the canvas
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            // The bitmap matches the measured size so it can be drawn at 0,0 over the whole view;
            // it is replaced on every size change.
            bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            bitmapCanvas.setBitmap(bitmap);
        }
    }

    /**
     * Draws every slice, its optional label and tick lines, then the hole, the middle ring and the
     * center text, in that order, so later layers cover earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }

        Canvas pieCanvas = canvas;
        if (bitmap != null)
        {
            pieCanvas = bitmapCanvas;
            // CLEAR wipes the whole bitmap so the previous frame does not show through.
            pieCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);         //empty bitmapcanvas in the beginning
        }

        // draw pie
        float lastsweep = 11;
        for (int i = 0, len = items.size(); i < len; i++) {
            PieSlice cur = items.get(i);
            boolean isHighlighted = cur.isChecked();

            // set the size depending on selection状态
            RectF bounds = isHighlighted ? highlightBounds : pieBounds;

            // Use the slice's own color, or fall back to the palette
            if (!cur.hasCount()) {
                // Colors again come from the palette by index when the slice has none, matching
                // the colors setData assigns.
                fillPaint.setColor(sliceColors[i % sliceColors.length]);
            } else {
                fillPaint.setColor(cur.getCount());
            }

            // useCenter true draws a filled wedge from the center, not just the arc.
            pieCanvas.drawArc(bounds, cur.getStart(), cur.getSweep(), true, fillPaint);
            float range = cur.getRange();
            //draw labels
            if (showLabels && lastsweep > 10 ) {
                drawLabel(pieCanvas, cur);
            }

            // Draw a group divider indicator if needed
            if (showSliceLabels) {
                drawTickLine(pieCanvas, cur.getStart(), isHighlighted);
                drawTickLine(pieCanvas, cur.getEnd(), isHighlighted);
            }
            lastsweep = range;
        }

        // Clear the center to make the pie a ring, if needed
        if (hasCenterCircle) {
            // Drawn after all slices so the transparent SRC circle removes their centers; doing
            // this in the offscreen bitmap keeps the cut within the pie layer before it is copied
            // to the view.
            pieCanvas.drawCircle(center.x, center.y, radius * holeRatio, clearPaint);
        }

        //画中间一圈
        if (hasTickLine) {
            // The ring is 40% as thick as the band between hole and edge and sits in the middle of
            // that band. With radius 100 and holeRatio 0.69 the stroke is 12.4 px and the line
            // radius is 84.5.
            float CircleStrokeWidth = radius * (1 - holeRatio) * 0.4f;

            // fillPaint still holds the color of the last slice drawn, so the ring takes that
            // color.
            fillPaint.setStrokeWidth(CircleStrokeWidth);
            fillPaint.setStyle(Paint.Style.STROKE);
            float lineRadius = radius * (holeRatio + (1 - holeRatio) / 2.0f);
            pieCanvas.drawCircle(center.x, center.y, lineRadius, fillPaint);
            fillPaint.setStyle(Paint.Style.FILL);//把style改回来避免后续画arc都是空心的
        }

        //draw the center words
        if (hasCenterText) {
            float maxSubWidth = 0;
            //mainText
            if (!TextUtils.isEmpty(centerMainText)) {
                if (centerMainText.endsWith("%")) {
                    // The number part is drawn with the bold main paint and the "%" with the sub
                    // text paint, so the sign is smaller; their combined width is centered on
                    // center.x.
                    String temp = centerMainText.substring(0, centerMainText.indexOf("%"));
                    float percentSignWidth = centerTextPaint.measureText("%");
                    float textWidth = (centerMainPaint.measureText(temp) + percentSignWidth) / 2;
                    // The main baseline sits 4 px above center, and the sub text baseline one sub
                    // line height below it, stacking the two lines around the middle.
                    float textBaseLine = center.y - 4;
                    float left = center.x - textWidth;
                    float rihgtPercentSignLeft = center.x + textWidth - percentSignWidth;
                    pieCanvas.drawText(temp, left, textBaseLine, centerMainPaint);
                    pieCanvas.drawText("%", rihgtPercentSignLeft, textBaseLine, centerTextPaint);
                } else {
                    float textWidth = centerMainPaint.measureText(centerMainText) / 2;
                    float textBaseLine = center.y - 4;
                    pieCanvas.drawText(centerMainText, center.x - textWidth, textBaseLine, centerMainPaint);
                }
            }
            if (!TextUtils.isEmpty(centerSubText)) {
                // Resets the sub size before measuring, so the width matches the size used for
                // drawing.
                centerTextPaint.setTextSize(centerSubTextSize);
                maxSubWidth = centerTextPaint.measureText(centerSubText);
            }

            //subText

            if (!TextUtils.isEmpty(centerSubText)) {
                float textBaseLine = center.y + centerLineHeight;
                pieCanvas.drawText(centerSubText, center.x - maxSubWidth / 2, textBaseLine, centerTextPaint);
            }

        }
        if (bitmap != null)
        {
            // The finished offscreen frame is copied onto the real canvas in one step.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    /**
     * Places a percent label just outside the pie at the slice's middle angle, then shifts it by
     * half or all of the label size depending on the quadrant so the text sits clear of the edge.
     */
    private void drawLabel(Canvas canvas, PieSlice cur) {
        double xLabel = 0;
        double yLabel = 0;
        //作圆上的点做label
        float y = (cur.getStart() + cur.getEnd()) / 2;
        // The angle is first folded into 0..360; above 180 the label goes above the center,
        // otherwise below, matching screen coordinates where y grows downward.
        int sign = ((y % 360) + 360) % 360 > 180 ? -1 : 1;

        xLabel = Math.cos(Math.toRadians(-1 * y)) * (radius + labelOffset);
        // For a middle angle of 45 and a distance of 100 this gives x = 70.7 and y = +70.7, a
        // point down and to the right of the center.
        yLabel = sign * Math.abs(Math.sin((Math.toRadians(-1 * y)))) * (radius + labelOffset);

        labelPaint.setTextAlign(Paint.Align.CENTER);


        // These tests use the raw, unfolded angle, so with startAngle -90 a middle angle of -45
        // takes the y < 10 branch.
        if (y >= 10 && y <= 80) {
            xLabel = xLabel + labelBounds.width() / 2;
            yLabel = yLabel + labelBounds.height();
        } else if (y >= 100 && y <= 170) {
            xLabel = xLabel - labelBounds.width() / 2;
            yLabel = yLabel + labelBounds.height();
        } else if (y >= 190 && y <= 260) {
            xLabel = xLabel - labelBounds.width() / 2;
        } else if (y >= 280 && y <= 350) {
            xLabel = xLabel + labelBounds.width() / 2;
        } else if (y < 10 || y > 350) {
            xLabel = xLabel + labelBounds.width() / 2;
            yLabel = yLabel + labelBounds.height() / 2;
        } else if (y > 80 && y < 100) {
            yLabel = yLabel + labelBounds.height();
        } else if (y > 170 && y < 190) {
            xLabel = xLabel - labelBounds.width() / 2;
            yLabel = yLabel + labelBounds.height() / 2;
        } else if (y > 260 && y < 280) {
            // keep the point on the circle
        } else {
            // no matching range: draw at the center
            xLabel = 0;
            yLabel = 0;
        }

        xLabel += center.x;
        yLabel += center.y;
        // The label takes the slice's own color value in place of the white set in initPaints.
        labelPaint.setColor(cur.getCount());
        canvas.drawText(cur.formatPercent(), (float) xLabel, (float) yLabel, labelPaint);
    }

    /**
     * Draws a divider from the center to a point at the given angle: at the radius normally, or
     * half the view height when the slice is highlighted. The end point uses viewHeight / 2 as the
     * center coordinate, which equals center because the view is square.
     */
    private void drawTickLine(Canvas canvas, final float degree, final boolean shouldHighlight) {
        // Get the end point of the line, and draw a line from the center to
        // there

        int len = shouldHighlight ? viewHeight / 2 : (int) radius;

        float y = degree;
        int sign = ((y % 360) + 360) % 360 > 180 ? -1 : 1;

        float aX = (float) ((viewHeight / 2) + ((float) len * Math.cos(Math.toRadians(-1 * y))));
        float aY = (float) ((viewHeight / 2)
                + (float) len * (sign * Math.abs(Math.sin(Math.toRadians(-1 * y)))));

        canvas.drawLine(center.x, center.y, aX, aY, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Selection runs unless touchDisabled is set. Returning false on ACTION_DOWN means the
        // rest of that gesture is not delivered to this view.
        if (!touchDisabled) {
            if(e.getAction()==MotionEvent.ACTION_DOWN||e.getAction()==MotionEvent.ACTION_MOVE){
                float x = e.getX();
                float y = e.getY();
                // selectAt clears the old selection and checks the slice under the finger, so
                // dragging moves the highlight from slice to slice.
                selectAt(x, y);
                // Update the listener
                if (clickListener != null){
                    clickListener.onPieClick(selectedItem);
                }
                // Signal our view is dirty
                refresh();
            }
            return false;
        }

        return super.onTouchEvent(e);
    }


    /**
     * Clears the previous selection, then checks and returns the slice whose target range holds
     * the touch angle, or null when the point is outside the pie, inside the hole or matches no
     * range. Only the first matching slice is chosen.
     */
    public PieSlice selectAt(float x, float y) {
        // Deselect the previously selected item
        if (selectedItem != null) {
            selectedItem.setChecked(false);
            selectedItem = null;
        }
        // The touch is made relative to the pie center so that its length is the distance from the
        // center.
        touchPoint.set(x - center.x, y - center.y);

        // No item selected if touch point is outside our radius
        if (touchPoint.length() > radius + touchSlop
                || (hasCenterCircle && touchPoint.length() < radius * holeRatio)) {
            return selectedItem;
        }

        float touchAngle = angleOf(touchPoint.x, touchPoint.y);
        // Slices lie between startAngle and startAngle + 360, so the angle is taken into that turn.
        touchAngle = startAngle + ((touchAngle - startAngle) % 360 + 360) % 360;
        for (PieSlice cur : items) {
            if (touchAngle >= cur.getTargetStart() && touchAngle < cur.getTargetEnd()) {
                cur.setChecked(true);
                selectedItem = cur;
                break;
            }
        }

        return selectedItem;
    }

    // Helper to get the angle for a vector. Takes angle quadrants into account
    private float angleOf(float x, float y) {
        float angle = 0f;

        if (x > 0 && y == 0) {
            angle = 0f;
        } else if (x < 0 && y == 0) {
            angle = 180f;
        } else if (x == 0 && y > 0) {
            angle = 90f;
        } else if (x == 0 && y < 0) {
            angle = 270f;
        } else {
            angle = (float) Math.toDegrees(Math.atan2(y, x));
            if (y < 0) {
                angle += 360f;
            }
        }

        return angle;
    }

    /**
     * invalidate may be called only on the main thread, so other threads use postInvalidate, which
     * schedules the redraw on it.
     */
    public void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        long animationDuration = animation.getDuration();
        // Example: a 360 degree sweep over 1500 ms gives 0.24 degrees per millisecond.
        sweepPerMillis = totalSweep / (float) animationDuration;

    }

    /**
     * Sets every item's end (clockwise) or sweep (otherwise) to the angle reached so far; after
     * 750 ms at 0.24 per ms that is 180 degrees for each item.
     */
    @Override
    public void onAnimationUpdate(float animationProgress, float animationValue,
                                  long millisPassed) {
        for (PieSlice item : items) {
            if (clockwiseFromStart) {
                item.setEnd(sweepPerMillis * (float) millisPassed);
            } else {
                item.setSweep(sweepPerMillis * (float) millisPassed);

            }
        }
        refresh();
    }

    @Override
    public void onAnimationEnd() {
        // finish on each item is called so the slices end in their final shape whatever the last
        // update reached.
        for (PieSlice item : items) {
            item.finish();
        }
        refresh();
    }

    public void startAnimation() {
        if (!animScheduled) {
            // Fixed duration of 1500 ms.
            animationDriver.start(1500L);
            animScheduled = true;
        }
    }

    // inner helper classes
    public static interface OnPieClickListener {
        public void onPieClick(PieSlice item);
    }

    /**
     * Orders slices by sweep, largest first; equal sweeps compare as 0, so they keep their
     * relative order under Collections.sort.
     */
    private class SweepComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareSweep((PieSlice) o1, (PieSlice) o2);
        }

        //    从大到小排序
        public int compareSweep(PieSlice o1, PieSlice o2) {
            if (o1.getSweep() > o2.getSweep()) {
                return -1;
            } else if (o1.getSweep() < o2.getSweep()) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * Builds the center-text paints on first enable, because initPaints created them only if
     * center text was on from the attributes.
     */
    public void setIsPieHasCenterText(boolean hasCenterText) {
        this.hasCenterText = hasCenterText;
        if (hasCenterText && centerTextPaint == null) {
            initCenterTextPaints();
        }
    }

    public String getPieCenterMainText() {
        return this.centerMainText;
    }

    /**
     * The new text appears at the next onDraw; this setter does not invalidate the view itself.
     */
    public void setPieCenterMainText(String centerText) {
        this.centerMainText = centerText;
    }

    public String getPieCenterSubText() {
        return this.centerSubText;
    }

    public void setPieCenterSubText(String CenterSubText) {
        this.centerSubText = CenterSubText;
    }

    public class PercentComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return comparePercent((PieSlice) o1, (PieSlice) o2);
        }

        // ascending by range
        public int comparePercent(PieSlice o1, PieSlice o2) {
            return Float.valueOf(o1.getRange()).compareTo(o2.getRange());
        }
    }


}
