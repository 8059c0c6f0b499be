/*
 * Draws a scrollable one-day schedule grid on a SurfaceView from a background render thread: a
 * header of times, a column of row titles, one row per DayTimeline with its busy slices shaded,
 * and a selection box for one TimeRegion that is tinted differently when it overlaps busy slices.
 * Touches are split by the area they land in: the header and name column scroll the grid, and a
 * long press in the record area picks a drag mode that moves or resizes the region.
 * FlingController adds velocity flings and animated scrolls. Every data or size change runs
 * refreshTimeline, which fills defaults, sizes the LayoutBox areas, picks a scroll position and
 * recomputes conflicts. Changes are reported through OnTimeChangedListener, and the render loop
 * and the UI thread read and write the same scroll, region and flag fields.
 */
package com.talnodex.visit.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.animation.DecelerateInterpolator;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.entity.DayTimeline;
import com.talnodex.visit.entity.TimeParticle;
import com.talnodex.visit.entity.TimeRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is its own SurfaceHolder callback and its own render Runnable, so the surface lifecycle
 * starts and stops the thread that executes run().
 */
public class TimeSelectView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable {
    /**
     * Only its measured width in rightPaint is used: it becomes labelWidth, the blank margin kept
     * left of the day start and right of the day end so edge time labels fit.
     */
    private static final String sampleText = "88888";

    /**
     * Values for dragMode, set by LongPressChecker after a long press and cleared to 0 by
     * resetTouchState; onDragGesture branches on them.
     */
    private static final int DRAG_LEFT = 1;
    private static final int DRAG_RIGHT = 2;
    private static final int DRAG_REGION = 3;

    /**
     * Values for touchArea, chosen in onFirstTouchDown from the box under the first finger; 0 and
     * TOUCH_SUMMARY make the move and pointer handlers ignore the gesture.
     */
    private static final int TOUCH_SUMMARY = 1;// 按住左上角说明区
    private static final int TOUCH_HEADER = 2;// 按住时间轴
    private static final int TOUCH_NAME = 3;// 按住名字列
    private static final int TOUCH_RECORD = 4;// 按住记录区

    /**
     * Minimum scroll distance in pixels, from the gesture start or from its turning point, before
     * a release counts as a fling.
     */
    private static final int DEFAULT_MOVE_AWAY = 100;
    /**
     * Length of both the fling animation in flingBy and the scroll animation in animateTo.
     */
    private static final long DEFAULT_ANIMATION_DURATION = 1000;
    private static final long DEFAULT_LONG_PRESS_MILLIS = 1000;
    /**
     * Number of extra frames the render loop keeps drawing after the last reason to draw; at
     * FRAME_MILL 60 this is 18 × 60 = 1080 ms of trailing frames.
     */
    private static final int REPAINT_COUNT = 18;
    /**
     * Target period of one render loop pass; the loop sleeps whatever part of it drawing did not
     * use.
     */
    private static final long FRAME_MILL = 60;

    private SurfaceHolder surfaceHolder;
    private Canvas canvas;
    private Context context;
    private int maxWidth;// 画布宽度
    private int canvasHeight;// 画布高度

    /**
     * scrollX and scrollY are the live content offsets used by the grid, header and name column;
     * they change on every move and are kept inside clampScrollTo's limits.
     */
    private int scrollX, scrollY;// 当前界面移动实际xy坐标
    /**
     * Offsets at the last snap; drawRegionPaint places the selection box with these, so the box
     * stays still on screen while the grid scrolls under it until gotoNearestDate moves both
     * together.
     */
    private int savedScrollX, savedScrollY;// 保存移动后的xy坐标
    /**
     * Pixels per time slice, recomputed in adjustSizing as the axis width divided by the zoom
     * level's scaled slice count.
     */
    private int sliceWidth;// 单格宽度
    /**
     * 15 dp in pixels; the same distance serves as the move that cancels a long press, the hit
     * tolerance around the box edges, and the minimum finger spread for pinch reporting.
     */
    private int touchSlop;
    private int headerHeight;// 时间轴高度
    private int rowHeight;// 行高
    private int nameColumnWidth;// 名字列宽度
    private int textPadding;

    /**
     * Baselines are offsets added to a vertical center so that a line of text appears centered on
     * it; each is derived from its paint's font metrics in initPaint.
     */
    private float headerTextBaseline;
    private float summaryTextBaseline;
    private float nameTextBaseline;
    private float selectedNameBaseline;
    private float axisTextHeight;

    private String selectedRegionText;
    private String conflictText;

    private LayoutBox summaryBox;// 左上角说明区
    private LayoutBox headerBox;// 时间轴
    private LayoutBox nameBox;// 名字列
    private LayoutBox axisBox;// 主要记录区域
    private LayoutBox selectionBox;// 选择框

    private Paint textPaintGray;// 时间轴文字
    private Paint fillPaintGray;// 时间轴背景
    private Paint summaryTextPaint;// 说明区文字
    private Paint fillPaintGray2;// 说明区背景
    private Paint textPaintBlack;// 人名
    private Paint conflictTextPaint;// 冲突的人名
    private Paint fillPaintBack;// 名字列背景
    private Paint nameLinePaint;// 人名分割线
    private Paint gridBackPaint;// 记录区背景
    private Paint tickPaint;// 细竖线
    private Paint lineTimePaint;// 粗竖线
    private Paint rowLinePaint;// 记录区行分割线
    private Paint busyRectPaint;// 已占用的时间段
    private Paint selectBackPaint;// 选择框背景
    private Paint selectRegionBackPaint;// 整体拖动时的选择框背景
    private Paint conflictBackPaint;// 有冲突时的选择框背景
    private Paint conflictRegionBackPaint;// 有冲突且整体拖动时的选择框背景
    private Paint edgeLinePaint;// 拖动时选择框的边线
    private Paint timeFlagPaint;// 选择框两端的三角形
    private Paint leftPaint, rightPaint;// 选择框起止时间文字

    private Handler mainHandler;
    private LongPressChecker longPressChecker;// 长按判断
    private FlingController flingController;// 滑动惯性控制器
    private RedrawCounter rCounter;// 绘制计数器

    private TimeParticle timeParticle;
    private List<DayTimeline> timeLines;
    private List<DayTimeline> confictDayTimelines;// 冲突的行程
    private TimeRegion selectedRegion;

    /**
     * The only volatile field: surfaceDestroyed clears it on the UI thread and the render loop
     * checks it each pass.
     */
    private volatile boolean threadResult = true;// 线程循环标记
    private Thread renderThread;// 绘制线程
    /**
     * True from the first accepted touch until resetTouchState; while true the render loop draws
     * every pass, which also keeps frames coming during a fling since resetTouchState runs only
     * when the fling ends.
     */
    private boolean touchActive = false;// 是否正在触摸
    /**
     * Set by resetTouchState; the render loop draws once for it and then zeroes it.
     */
    private long lastTouchTime = 0L;// 最近一次触摸结束的时间
    private boolean redrawFlag = false;// 触摸结束后补绘一帧的标记
    /**
     * Set by the data setters and requestRedraw so the render loop draws even when nothing is
     * being touched.
     */
    private boolean isRepaintForce = false;// 强制重绘标记
    /**
     * Set by LongPressChecker so the new drag styling appears without waiting for a finger move.
     */
    private boolean needRepaint = false;// 长按确定拖动方式后重绘
    /**
     * Set by surfaceChanged so initBoxes re-places every LayoutBox for the new surface size
     * instead of keeping the old frames.
     */
    private boolean needInitial = false;// 画布尺寸变化后重新布局

    private ZoomLevel zoomLevel = ZoomLevel.DEFAULT;
    private int labelWidth = 0;// 时间轴左侧留白宽度
    private int dragMode = 0;// 时间框调整：3-整体拖动，1-左调整，2-右调整，0-无操作
    private boolean regionDragging = false;// 拖动到边缘时是否在滚动画布
    private int lastScrolledSlice = 0;// 上次滚动到的时间格
    /**
     * Recomputed in adjustSizing as the number of slices needed to cover labelWidth, rounded up.
     */
    private int minSelectedSlice = 3;// 时间框两侧至少保留的时间格
    private int wantedSliceOffset = 5;// 时间框起点前保留的时间格
    /**
     * Assigned straight to scrollY by calculateHorizontalMove; it comes from the minTopIndex
     * argument of setDataWithOffsets and is 0 otherwise.
     */
    private int minWantedScrollY = 0;
    /**
     * Consumed once by calculateHorizontalMove, which clears it after running
     * fitCurrentSliceInSurface.
     */
    private boolean isFitSlice = false;// 设置时间框时，是否调整使其显示在可见范围内
    /**
     * Size of confictDayTimelines after the last conflict scan; drawRegionPaint uses it to choose
     * the red or blue box fill.
     */
    private int conflictCount = 0;// 所有冲突数量

    /**
     * Both arrays are indexed by pointer id, so ids must stay below 256; a slot counts as an
     * active finger while its x or y is above zero, and lifting a finger zeroes its slot.
     */
    private float[] pointerX = new float[256];// 当前触碰点集数组的X
    private float[] pointerY = new float[256];// 当前触碰点集数组的Y
    /**
     * Centroid of the active fingers at the last handled step; onDragGesture measures each move
     * from here and only advances it once a step is applied, so sub-slice motion accumulates.
     */
    private int tocentX, tocentY;// 当前触碰点的中心坐标
    /**
     * Centroid at the first touch; used for the touch-slop tests and by LongPressChecker to find
     * which edge of the box was pressed.
     */
    private int downX, downY;// 按下时的中心坐标
    /**
     * Slot whose horizontal distance from the centroid is measured as the pinch spread.
     */
    private int activePointerId = 0;
    /**
     * Last measured horizontal spread between activePointerId and the centroid; 0 while a single
     * finger is down, which turns pinch reporting off.
     */
    private double scale = 0.0;
    private int touchArea = 0;

    private OnTimeChangedListener onTimeChangedListener = null;
    /**
     * When set, refreshTimeline animates from previousScrollX to the newly computed scrollX
     * instead of jumping.
     */
    private boolean isWantedRepaint = false;// 设置数据后是否以动画滚动到目标位置
    private int previousScrollX = 0;
    /**
     * Set by clampScrollTo when the requested offset hit a limit; the fling update listener stops
     * feeding moves on that axis once it is true.
     */
    private boolean clampedX = false;
    private boolean clampedY = false;

    /**
     * Both constructors build paints first because initPaint also computes labelWidth and the row
     * and header sizes that initViews and later layout rely on.
     */
    public TimeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
        initViews();
    }

    public TimeSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
        initViews();
    }

    /**
     * Converts the fixed dp sizes to pixels and builds every paint; besides paints it sets the
     * header, row and name-column sizes, the text baselines, axisTextHeight and labelWidth.
     */
    private void initPaint() {
        headerHeight = TimeUtils.dpToPx(context, 45.0F);
        rowHeight = TimeUtils.dpToPx(context, 45.0F);
        nameColumnWidth = TimeUtils.dpToPx(context, 85.0F);

        textPaintGray = new Paint();
        textPaintGray.setColor(0xFF888888);
        textPaintGray.setTextSize(TimeUtils.dpToPx(context, 12.0F));
        textPaintGray.setTextAlign(Paint.Align.CENTER);
        textPaintGray.setAntiAlias(true);
        Paint.FontMetrics tm = textPaintGray.getFontMetrics();
        // Half of -(top + bottom) moves the baseline so the glyph box is centered on the y it is
        // added to; for example top -14 and bottom 4 give 5, so the baseline sits 5 px below the
        // center.
        headerTextBaseline = -tm.top / 2 - tm.bottom / 2;

        fillPaintGray = new Paint();
        fillPaintGray.setColor(0xFFE5E5E5);
        fillPaintGray.setStrokeWidth(0);
        fillPaintGray.setStyle(Paint.Style.FILL);
        fillPaintGray.setAntiAlias(true); // 抗锯齿

        summaryTextPaint = new Paint();
        summaryTextPaint.setColor(0xFFE15151);
        summaryTextPaint.setTextSize(TimeUtils.dpToPx(context, 11.0F));
        summaryTextPaint.setTextAlign(Paint.Align.LEFT);
        summaryTextPaint.setAntiAlias(true);
        Paint.FontMetrics tm2 = summaryTextPaint.getFontMetrics();
        // Unlike the other baselines this averages top and ascent; drawSummary then scales it by
        // 3/4 and 1/8 when placing its two lines.
        summaryTextBaseline = -tm2.top / 2 - tm2.ascent / 2;

        textPadding = TimeUtils.dpToPx(context, 15.0F);

        fillPaintGray2 = new Paint();
        fillPaintGray2.setColor(0xFFE5E5E5);
        fillPaintGray2.setStrokeWidth(0);
        fillPaintGray2.setStyle(Paint.Style.FILL);
        fillPaintGray2.setAntiAlias(true); // 抗锯齿

        textPaintBlack = new Paint();
        textPaintBlack.setColor(0xFF333333);
        textPaintBlack.setTextSize(TimeUtils.dpToPx(context, 15.0F));
        textPaintBlack.setTextAlign(Paint.Align.CENTER);
        textPaintBlack.setAntiAlias(true);
        Paint.FontMetrics tmBlack = textPaintBlack.getFontMetrics();
        nameTextBaseline = -tmBlack.top / 2 - tmBlack.bottom / 2;

        conflictTextPaint = new Paint();
        conflictTextPaint.setColor(0xFFE15151);
        conflictTextPaint.setTextSize(TimeUtils.dpToPx(context, 15.0F));
        conflictTextPaint.setTextAlign(Paint.Align.CENTER);
        conflictTextPaint.setAntiAlias(true);
        Paint.FontMetrics tmw = conflictTextPaint.getFontMetrics();
        selectedNameBaseline = -tmw.top / 2 - tmw.bottom / 2;

        fillPaintBack = new Paint();
        fillPaintBack.setColor(0xFFEFEFEF);
        fillPaintBack.setStrokeWidth(0);
        fillPaintBack.setStyle(Paint.Style.FILL);
        fillPaintBack.setAntiAlias(true); // 抗锯齿

        nameLinePaint = new Paint();
        nameLinePaint.setColor(0xFFDDDDDD);
        nameLinePaint.setStyle(Paint.Style.STROKE);
        nameLinePaint.setStrokeWidth(1);
        nameLinePaint.setAntiAlias(true);

        gridBackPaint = new Paint();
        gridBackPaint.setColor(0xFFFFFFFF);
        gridBackPaint.setStrokeWidth(0);
        gridBackPaint.setStyle(Paint.Style.FILL);
        gridBackPaint.setAntiAlias(true); // 抗锯齿

        tickPaint = new Paint();
        tickPaint.setColor(0xFFDDDDDD);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(1);
        tickPaint.setAntiAlias(true);

        lineTimePaint = new Paint();
        lineTimePaint.setColor(0xB2888888);
        lineTimePaint.setStyle(Paint.Style.STROKE);
        lineTimePaint.setStrokeWidth(2);
        lineTimePaint.setAntiAlias(true);

        rowLinePaint = new Paint();
        rowLinePaint.setColor(0xFFDDDDDD);
        rowLinePaint.setStyle(Paint.Style.STROKE);
        rowLinePaint.setStrokeWidth(1);
        rowLinePaint.setAntiAlias(true);

        busyRectPaint = new Paint();
        busyRectPaint.setColor(0x34000000);
        busyRectPaint.setStyle(Paint.Style.FILL);
        busyRectPaint.setStrokeWidth(0);
        busyRectPaint.setAntiAlias(true); // 抗锯齿

        selectBackPaint = new Paint();
        selectBackPaint.setColor(0x1951D9EA);
        selectBackPaint.setStrokeWidth(0);
        selectBackPaint.setStyle(Paint.Style.FILL);
        selectBackPaint.setAntiAlias(true);

        selectRegionBackPaint = new Paint();
        selectRegionBackPaint.setColor(0x4051D9E1);
        selectRegionBackPaint.setStrokeWidth(0);
        selectRegionBackPaint.setStyle(Paint.Style.FILL);
        selectRegionBackPaint.setAntiAlias(true);

        conflictBackPaint = new Paint();
        conflictBackPaint.setColor(0x19DF5255);
        conflictBackPaint.setStrokeWidth(0);
        conflictBackPaint.setStyle(Paint.Style.FILL);
        conflictBackPaint.setAntiAlias(true);

        conflictRegionBackPaint = new Paint();
        conflictRegionBackPaint.setColor(0x4CDF5255);
        conflictRegionBackPaint.setStrokeWidth(0);
        conflictRegionBackPaint.setStyle(Paint.Style.FILL);
        conflictRegionBackPaint.setAntiAlias(true);

        edgeLinePaint = new Paint();
        edgeLinePaint.setColor(0xFF888888);
        edgeLinePaint.setStyle(Paint.Style.STROKE);
        edgeLinePaint.setStrokeWidth(8);
        edgeLinePaint.setAntiAlias(true);

        timeFlagPaint = new Paint();
        timeFlagPaint.setColor(0xFF000000);
        timeFlagPaint.setAntiAlias(true);

        leftPaint = new Paint();
        leftPaint.setColor(0xFFE15151);
        leftPaint.setTextSize(TimeUtils.dpToPx(context, 12.0F));
        leftPaint.setTextAlign(Paint.Align.RIGHT);
        leftPaint.setAntiAlias(true);

        rightPaint = new Paint();
        rightPaint.setColor(0xFFE15151);
        rightPaint.setTextSize(TimeUtils.dpToPx(context, 12.0F));
        rightPaint.setTextAlign(Paint.Align.LEFT);
        rightPaint.setAntiAlias(true);

        Paint.FontMetrics leftFontMetrics = leftPaint.getFontMetrics();
        // Full line height of the edge labels; drawRegionPaint adds it below the 10 px triangle
        // flag so the start and end times sit under the flags.
        axisTextHeight = leftFontMetrics.descent - leftFontMetrics.ascent;
        // Width of the sample string in the 12 dp label font, used as the margin on both ends of
        // the day content.
        labelWidth = (int) rightPaint.measureText(sampleText);
    }

    /**
     * Records the new surface size and reruns the whole layout; wantedSliceOffset goes back to 5
     * so the region start is again placed five slices from the left edge.
     */
    @Override
    public void surfaceChanged(SurfaceHolder arg0, int format, int width,
                               int height) {
        canvasHeight = height;
        maxWidth = width;
        needInitial = true;
        wantedSliceOffset = 5;
        refreshTimeline();
    }

    /**
     * The flag is set before the thread starts so the loop's first check passes; the main-looper
     * handler created here is the one scheduleLongPress posts LongPressChecker to.
     */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        threadResult = true;
        renderThread = new Thread(this);
        renderThread.start();

        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Joining waits for the current pass of run() to finish, so no frame locks the surface after
     * this returns; the interrupt status is restored if the join is interrupted.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        threadResult = false;
        if (renderThread != null) {
            try {
                renderThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
        // Pending long-press callbacks are removed while mainHandler still exists, because
        // cancelLongPress calls removeCallbacks on it.
        cancelLongPress();
        mainHandler = null;
    }

    /**
     * Registers the surface callback, makes the view focusable, sets the initial slice granularity
     * and installs a no-op listener so every listener call can be made without a null check.
     */
    private void initViews() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        this.setFocusable(true);
        this.setKeepScreenOn(true);
        this.setFocusableInTouchMode(true);

        // timeParticle fixes the slice length and the slice count that every pixel-to-time
        // conversion in the view uses.
        timeParticle = TimeParticle.PARTICLE_SIZE_5;

        // 设置默认监听
        onTimeChangedListener = new NoopTimeChangedListener() {
        };

        // The fling and redraw helpers are created once per view and reused across gestures.
        touchSlop = TimeUtils.dpToPx(context, 15.0F);

        flingController = new FlingController();
        rCounter = new RedrawCounter();
    }

    /**
     * Each pass decides whether to draw from several sources: a forced redraw, a touch that is
     * active or just ended, a one-shot redraw, a drag-mode change and a running scroll animation.
     * Any of them resets the trailing counter; when none is present, the counter grants up to
     * REPAINT_COUNT more frames. The pass then sleeps so it lasts FRAME_MILL; for example a 20 ms
     * draw leads to a 40 ms sleep.
     */
    @Override
    public void run() {
        long start, end;
        while (threadResult) {
            start = System.currentTimeMillis();

            boolean drawFlag = false;

            // Flags are cleared by this thread right after reading, so a flag the UI thread sets
            // during the draw is seen on the next pass.
            if (isRepaintForce) {// 强制重绘
                isRepaintForce = false;
                drawFlag = true;
            } else if (touchActive || lastTouchTime > 0) {// 正在触摸或刚结束触摸
                drawFlag = true;
                if (!touchActive) {
                    lastTouchTime = 0;
                }
            } else if (redrawFlag) {
                redrawFlag = false;
                drawFlag = true;
            }

            if (needRepaint) {
                needRepaint = false;
                drawFlag = true;
            }

            // isAnimating is true only during animateTo's scroll, not during a fling from flingBy.
            if (flingController.isAnimating()) {
                drawFlag = true;
            }

            // 有绘制时重置计数器，之后再继续绘制若干帧
            if (drawFlag) {
                rCounter.resetCounter();
            } else if (rCounter.tick()) {
                drawFlag = true;
            }

            if (drawFlag) {
                drawFrame();
            }

            end = System.currentTimeMillis();
            if (end - start < FRAME_MILL) {
                try {
                    Thread.sleep(FRAME_MILL - (end - start));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills any missing data with empty defaults so sizing and drawing never see a null list,
     * region or zoom level; setDataFull can pass a null zoom and a null region, and both end up
     * replaced here or in setTimeRegion.
     */
    private void ensureDefaults() {
        if (timeLines == null)// 默认空数据
            timeLines = new ArrayList<DayTimeline>();
        if (timeParticle == null)// 默认时间粒度:15分钟
            timeParticle = TimeParticle.PARTICLE_SIZE_15;
        if (selectedRegion == null)// 默认选择区域
            selectedRegion = new TimeRegion();
        if (confictDayTimelines == null)// 默认冲突列表
            confictDayTimelines = new ArrayList<>();
        if (zoomLevel == null) {
            zoomLevel = ZoomLevel.DEFAULT;
        }
    }

    /**
     * 根据画布尺寸设置各区域的位置
     */
    private void initBoxes() {
        // Each box is created on first use and re-placed only when needInitial is set: summary in
        // the top-left corner, header to its right, name column below it, and the record area and
        // selection frame filling the rest.
        if (summaryBox == null || needInitial) {
            if (summaryBox == null) {
                summaryBox = new LayoutBox();
            }
            summaryBox.setTop(0).setLeft(0).setBottom(headerHeight).setRight(nameColumnWidth)
                    .setScrollTop(0).setScrollLeft(0).setContentHeight(headerHeight)
                    .setContentWidth(nameColumnWidth);
        }
        if (headerBox == null || needInitial) {
            if (headerBox == null) {
                headerBox = new LayoutBox();
            }
            // Header and record area both start their content at labelWidth, so getRectAt puts the
            // day start labelWidth to the right of the content origin.
            headerBox.setTop(0).setLeft(nameColumnWidth).setBottom(headerHeight).setRight(maxWidth)
                    .setScrollTop(0).setScrollLeft(labelWidth).setContentHeight(headerHeight);
        }
        if (nameBox == null || needInitial) {
            if (nameBox == null) {
                nameBox = new LayoutBox();
            }
            nameBox.setTop(headerHeight).setLeft(0).setBottom(canvasHeight).setRight(nameColumnWidth)
                    .setScrollTop(0).setScrollLeft(0).setContentWidth(nameColumnWidth);
        }
        if (axisBox == null || needInitial) {
            if (axisBox == null) {
                axisBox = new LayoutBox();
            }
            axisBox.setLeft(nameColumnWidth).setTop(headerHeight).setBottom(canvasHeight).setRight(maxWidth)
                    .setScrollTop(0).setScrollLeft(labelWidth);
        }
        if (selectionBox == null || needInitial) {
            if (selectionBox == null) {
                selectionBox = new LayoutBox();
            }
            selectionBox.setLeft(nameColumnWidth).setTop(headerHeight).setBottom(canvasHeight).setRight(maxWidth)
                    .setScrollTop(0);
        }
        // Cleared only after all five boxes are updated, so one size change re-places every box.
        needInitial = false;
    }

    /**
     * sliceWidth is the axis width divided by the scaled zoom, so the zoom value is the number of
     * slices visible at once; a 640 px axis at zoom 32 gives 20 px slices. With labelWidth 45 that
     * makes 45 / 20 = 2 with remainder 5, so minSelectedSlice is 3. The content width is one
     * sliceWidth per slice of the day plus labelWidth; a slice of 900000 ms gives 96 slices.
     */
    private void adjustSizing() {
        initBoxes();
        // The axis must be at least getScaledZoom pixels wide, otherwise sliceWidth is 0 and the
        // divisions by it below throw.
        sliceWidth = axisBox.getWidth() / zoomLevel.getScaledZoom();
        int count = labelWidth / sliceWidth;
        minSelectedSlice = (labelWidth % sliceWidth > 0 ? 1 : 0) + count;

        // Content height grows by one rowHeight per timeline; the record area and selection frame
        // share it so they scroll vertically together with the name column.
        nameBox.setContentHeight(timeLines.size() * rowHeight);
        axisBox.setContentHeight(nameBox.getContentHeight())
                .setContentWidth(sliceWidth * (int) (86400000L / timeParticle.getTimeMillis()) + labelWidth);

        headerBox.setContentWidth(axisBox.getContentWidth() + labelWidth);
        // The selection box's horizontal extent is kept in content coordinates: its scrollLeft is
        // the start slice's x and its contentWidth the end slice's x, both shifted by labelWidth,
        // so getRectAt with a scroll offset gives its on-screen edges.
        selectionBox.setScrollLeft(getSelectStartSlice() * sliceWidth
                + labelWidth);
        selectionBox.setContentWidth(getSelectEndSlice() * sliceWidth
                + labelWidth);
        selectionBox.setContentHeight(nameBox.getContentHeight());
    }

    /**
     * Writes into the caller's array, which needs at least two slots: index 0 gets the box's left
     * edge at the saved scroll, index 1 the vertical middle of the selection frame, not of the
     * rows.
     */
    public void getSelectionCenter(int[] result) {
        Rect r = selectionBox.toRect();
        Rect rc = selectionBox.getRectAt(savedScrollX, savedScrollY);
        result[0] = rc.left;
        result[1] = (r.top + r.bottom) / 2;
    }

    /**
     * Truncating division rounds down to the slice containing the start; with 900000 ms slices a
     * start of 9:10 (33000000 ms) gives slice 36, which begins at 9:00.
     */
    private int getSelectStartSlice() {
        return (int) (selectedRegion.getStartMillisInDay() / timeParticle
                .getTimeMillis());
    }

    private int getSelectEndSlice() {
        return (int) (selectedRegion.getEndMillisInDay() / timeParticle
                .getTimeMillis());
    }

    /**
     * Puts the region start wantedSliceOffset slices from the visible left edge. With a 640 px
     * axis, 20 px slices and minSelectedSlice 3, an offset of 5 fits since (5 + 3) × 20 = 160 ≤
     * 640. A start slice of 36 then gives slice 31 at the left edge and scrollX = 31 × 20 +
     * labelWidth. A start slice below the offset leaves the view at the day start. The result is
     * capped at the right scroll limit and copied to the saved offsets.
     */
    private void calculateHorizontalMove() {
        int tmpSlice = 0;
        int selectStartSlice = getSelectStartSlice();
        final int currentWidth = axisBox.getWidth();
        // Shrinks the offset when it plus the margin would not fit in the visible width; at 20
        // slices across with margin 3, an offset of 25 drops to 17.
        if ((wantedSliceOffset + minSelectedSlice) * sliceWidth > currentWidth)
            wantedSliceOffset = currentWidth / sliceWidth - minSelectedSlice;

        if (isFitSlice) {
            isFitSlice = false;
            fitCurrentSliceInSurface();
        }
        int wantedSlice = selectStartSlice - wantedSliceOffset;
        if (wantedSlice >= 0) {
            tmpSlice = wantedSlice;
        }

        // Keeps the pre-change position only when an animated scroll was requested; animateTo
        // starts from it.
        if (isWantedRepaint)
            previousScrollX = scrollX;
        int offset = tmpSlice * sliceWidth;
        scrollX = offset + labelWidth;

        if (scrollX > axisBox.getScrollWidth() + 2 * labelWidth
                - axisBox.getWidth()) {
            scrollX = axisBox.getScrollWidth() + 2 * labelWidth
                    - axisBox.getWidth();
        }
        // The vertical offset is taken as given and not clamped here; clampScrollTo limits it on
        // the next scroll.
        scrollY = minWantedScrollY;
        savedScrollX = scrollX;
        savedScrollY = scrollY;
    }

    /**
     * Adjusts wantedSliceOffset so the region, measured in visible slices from the left edge,
     * keeps minSelectedSlice slices of margin where it can. start is the current offset and end is
     * start plus the region length in slices. Each branch covers one combination of the region
     * crossing the left edge (start ≤ 0) or the right edge (end ≥ slices across). A start of 0
     * with an end past the right edge matches no branch and leaves the offset unchanged.
     */
    private void fitCurrentSliceInSurface() {
        int sliceInWidth = axisBox.getWidth() / sliceWidth;
        int start = wantedSliceOffset;
        int end = start + (int) (selectedRegion.getLastedTime() / timeParticle
                .getTimeMillis());

        // Region fully visible: a start inside the margin moves to the margin. If the end lacks
        // margin, the region shifts left by the shortfall while that leaves room; for example 32
        // slices across, margin 3, start 8, end 30: the shortfall is 1, 8 - 3 - 1 = 4 > 0, so the
        // offset becomes 7.
        if (start > 0 && end < sliceInWidth) {
            if (start < minSelectedSlice) {
                wantedSliceOffset = minSelectedSlice;
            } else if (minSelectedSlice + end > sliceInWidth) {
                if (start - minSelectedSlice
                        - (minSelectedSlice + end - sliceInWidth) > 0)
                    wantedSliceOffset = start
                            - (minSelectedSlice + end - sliceInWidth);
            }
        } else if (start <= 0 && end < sliceInWidth) {// left
            int leftDragSlice = Math.abs(start);
            int totalEmptySlice = Math.abs(end - sliceInWidth)
                    - minSelectedSlice;
            if (totalEmptySlice >= leftDragSlice) {
                wantedSliceOffset = minSelectedSlice;
            } else {
                wantedSliceOffset = totalEmptySlice + wantedSliceOffset;
            }
        } else if (start > 0 && end >= sliceInWidth) {// right
            int topDragSlice = Math.abs(start) - minSelectedSlice;
            int bottomDragSlice = Math.abs(end - sliceInWidth);
            if (topDragSlice >= bottomDragSlice) {
                wantedSliceOffset = wantedSliceOffset - bottomDragSlice;
                wantedSliceOffset = wantedSliceOffset - minSelectedSlice;
            } else {
                wantedSliceOffset = minSelectedSlice;
            }
        } else if (start < 0 && end > sliceInWidth) {
            int topDragSlice = Math.abs(start);
            int bottomDragSlice = Math.abs(end - sliceInWidth);
            if (topDragSlice > bottomDragSlice) {
                wantedSliceOffset = wantedSliceOffset - (bottomDragSlice
                        + minSelectedSlice);
            } else {
                wantedSliceOffset = minSelectedSlice;
            }
        }

    }

    /**
     * Rounds the content offset, less labelWidth, to the nearest slice boundary with halves
     * rounding up; with 20 px slices and labelWidth 45, scrollX 678 gives 633 = 31 × 20 + 13, and
     * 13 ≥ 10 so scrollX becomes 32 × 20 + 45 = 685.
     */
    private void snapScrollXToDate() {
        int count = (scrollX - labelWidth) / sliceWidth;
        int tmp = sliceWidth * count;
        tmp = tmp
                + (((scrollX - labelWidth) % sliceWidth >= (sliceWidth / 2)) ? (sliceWidth)
                : 0) + labelWidth;
        scrollX = tmp;
    }

    /**
     * Uses the same rounding as snapScrollXToDate and returns the slice count instead of pixels,
     * so 678 in that example gives 32; updateSelectedRegin compares successive values of it.
     */
    private int getScrolledSlice() {
        int result = (scrollX - labelWidth) / sliceWidth
                + (((scrollX - labelWidth) % sliceWidth >= (sliceWidth / 2)) ? (1)
                : 0);
        return result;
    }

    /**
     * The order matters: defaults come before sizing, sizing sets sliceWidth before the scroll
     * position is computed, and lastScrolledSlice is taken from the new scrollX so the following
     * region update sees a zero slice offset. That update therefore only recomputes conflicts and
     * texts without shifting the region.
     */
    private void refreshTimeline() {
        ensureDefaults();
        adjustSizing();
        calculateHorizontalMove();
        lastScrolledSlice = getScrolledSlice();
        refreshSelectedRegin();
        if (isWantedRepaint)
            flingController.animateTo(previousScrollX, scrollX);
    }

    /**
     * Ends a gesture or animation by snapping to a slice boundary, saving it as the box's
     * reference offset and shifting the region by however many slices the snap and the preceding
     * scroll moved.
     */
    private void gotoNearestDate() {
        snapScrollXToDate();
        savedScrollX = scrollX;
        savedScrollY = scrollY;
        updateSelectedRegin(true);
    }

    private void refreshSelectedRegin() {
        updateSelectedRegin(false);
    }

    /**
     * Both wrappers pass forceUpdate false, the only value under which the body of the full
     * overload runs.
     */
    private void updateSelectedRegin(boolean useAnimation) {
        updateSelectedRegin(useAnimation, false);
    }

    /**
     * Keeps the region at the same screen slot while the grid scrolls: the slice difference since
     * the last call is added to both ends. Below the day start the region is pinned at 0 with its
     * length kept; for example start 10, end 14 and offset -12 give start 0 and end 4 slices. Past
     * the last slice it is pinned to end at 24:00; with 96 slices, start 90, end 94 and offset 5
     * it becomes 92 to 96.
     */
    private void updateSelectedRegin(boolean useAnimation, boolean forceUpdate) {
        if (!forceUpdate) {
            int slice = getScrolledSlice();
            int selectedOffset = slice - lastScrolledSlice;// 单位为格
            // Updated right after measuring the difference so the next call measures only new
            // scrolling.
            lastScrolledSlice = getScrolledSlice();
            int selectStartSlice = getSelectStartSlice();
            int selectEndSlice = getSelectEndSlice();
            if (selectStartSlice + selectedOffset <= 0) {
                selectedRegion.setCurrentStartTimeOfday(0L).setCurrentEndTimeOfday(
                        ((0 - selectStartSlice) + selectEndSlice)
                                * timeParticle.getTimeMillis());
            } else if (selectEndSlice + selectedOffset > timeParticle
                    .getSliceCount()) {
                int last = timeParticle.getSliceCount() - selectEndSlice;
                selectedRegion.setCurrentStartTimeOfday(
                        (last + selectStartSlice) * timeParticle.getTimeMillis())
                        .setCurrentEndTimeOfday(86400000L);
            } else {
                selectedRegion.setCurrentStartTimeOfday(
                        (selectStartSlice + selectedOffset)
                                * timeParticle.getTimeMillis()).setCurrentEndTimeOfday(
                        (selectEndSlice + selectedOffset)
                                * timeParticle.getTimeMillis());
            }

            // The listener gets the region after the shift; the horizontal value is the region
            // start slice minus the truncated left-edge slice, which is how many slices the region
            // begins right of the visible left edge.
            onTimeChangedListener.onRegionChanged(selectedRegion);
            onTimeChangedListener.onHorizontalScrollChanged((int) ((selectedRegion
                    .getStartMillisInDay() / timeParticle.getTimeMillis()) - ((scrollX - labelWidth) / sliceWidth)));

            // The box's content coordinates move only on an animated update or when the region
            // sits at a day edge; otherwise they stay put and the box is drawn at savedScrollX, so
            // it holds still on screen during a plain scroll.
            if (useAnimation || selectedRegion.getStartMillisInDay() == 0
                    || selectedRegion.getEndMillisInDay() == 86400000L) {
                selectionBox.setScrollLeft(getSelectStartSlice() * sliceWidth
                        + labelWidth);
                selectionBox.setContentWidth(getSelectEndSlice() * sliceWidth
                        + labelWidth);
            }

            selectedRegionText = ResourceHelper.getString2(R.string.selected_region);

            // Conflicts are rebuilt from scratch each time: a row is added once, as soon as any
            // slice in the shifted range has a positive value; slices outside that row's own slice
            // count are skipped.
            confictDayTimelines.clear();

            for (int j = 0; j < timeLines.size(); j++) {
                DayTimeline daytimeline = timeLines.get(j);

                // Row slice indexes are compared directly with this view's slice indexes, so rows
                // are expected to use the view's granularity.
                for (int i = selectStartSlice + selectedOffset; i < selectEndSlice
                        + selectedOffset; i++) {
                    if (i < 0 || i >= daytimeline.getTimeParticleSize().getSliceCount()) {
                        continue;
                    }
                    if (daytimeline.getLineSetValue(i) > 0) {
                        confictDayTimelines.add(daytimeline);
                        break;
                    }
                }
            }
            // The summary text and conflictCount both come from the list just built, so the box
            // colour and the red row titles agree.
            conflictText = ResourceHelper.getStringWithArgs(R.string.some_people_confict,
                    new Object[]{confictDayTimelines.size()});

            conflictCount = confictDayTimelines.size();
        }
    }

    /**
     * 开始画图
     */
    private void drawFrame() {
        // Layers are painted back to front: grid, selection box, header, name column and the
        // summary corner last, so the fixed panels cover grid content drawn past the record area.
        // Any exception abandons the frame, and the finally block posts the canvas only if one was
        // locked.
        try {
            canvas = surfaceHolder.lockCanvas();
            canvas.drawColor(0xFF000000);

            drawGrid(canvas);// 画数据
            drawRegionPaint(canvas);// 画时间框
            drawTimeline(canvas);// 画时间轴
            drawDetailLine(canvas);// 画人名
            drawSummary(canvas);// 画说明

        } catch (Exception e) {
            return;
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);// 并显示到屏幕上
            }
        }

    }

    /**
     * 绘画时间行程
     */
    private void drawGrid(Canvas canvas) {
        // Fills the record area, then draws vertical lines at slice boundaries and per-row busy
        // bars. r is the content rectangle at the live scroll, so r.left is the screen x of the
        // day start and r.top that of the first row.
        if (canvas == null)
            return;

        Rect gridRect = axisBox.toRect();
        canvas.drawRect(gridRect, gridBackPaint);
        Rect r = axisBox.getRectAt(scrollX, scrollY);
        if (r.left > gridRect.left)
            canvas.drawLine(r.left, gridRect.top, r.left, gridRect.bottom,
                    lineTimePaint);

        // A line is drawn at the end of each slice that lands inside the area; every twelfth
        // boundary uses the darker, thicker paint.
        for (int i = 0; i < timeParticle.getSliceCount(); i++) {

            if (r.left + (i + 1) * sliceWidth < gridRect.left
                    || r.left + (i + 1) * sliceWidth > gridRect.right)
                continue;

            if ((i + 1) % 12 == 0) {// 粗线
                canvas.drawLine(r.left + (i + 1) * sliceWidth, gridRect.top, r.left
                        + (i + 1) * sliceWidth, gridRect.bottom, lineTimePaint);
            } else {// 细线
                canvas.drawLine(r.left + (i + 1) * sliceWidth, gridRect.top, r.left
                        + (i + 1) * sliceWidth, gridRect.bottom, tickPaint);
            }

        }

        for (int i = 0; i < timeLines.size(); i++) {

            // Rows entirely above or below the area are skipped before drawing their separator and
            // bars.
            if (r.top + (i + 1) * rowHeight < gridRect.top
                    || r.top + (i) * rowHeight > gridRect.bottom)
                continue;

            canvas.drawLine(gridRect.left, r.top + (i + 1) * rowHeight,
                    gridRect.right, r.top + (i + 1) * rowHeight, rowLinePaint);

            DayTimeline dtt = timeLines.get(i);
            // Consecutive busy slices are merged into one rectangle from the first to one past the
            // last; values 0,1,1,0 give one bar over slices 1 to 3. The j-- undoes the loop's
            // increment so the slice that ended the run is examined again. Bars are not clipped;
            // the header and name column drawn later cover any overflow.
            for (int j = 0; j < dtt.getTimeParticleSize().getSliceCount(); j++) {
                if (dtt.getLineSetValue(j) > 0) {
                    int start = j;
                    j++;
                    while (j < dtt.getTimeParticleSize().getSliceCount()
                            && dtt.getLineSetValue(j) > 0) {
                        j++;
                    }
                    int end = j;

                    canvas.drawRect(new Rect(
                                    r.left + start * sliceWidth,
                                    r.top + i * rowHeight,
                                    r.left + end * sliceWidth,
                                    r.top + i * rowHeight + rowHeight),
                            busyRectPaint);
                    j--;
                }
            }
        }

    }

    /**
     * 画选择的时间框
     */
    private void drawRegionPaint(Canvas canvas) {
        // timeRect is the fixed selection frame and timeRectVisual the box at the saved scroll.
        // When the region touches 0 or 24:00 the live scroll is used and saved instead, so the
        // pinned box moves with the grid. The fill is cut to the visible frame and spans the whole
        // frame height. Edge lines appear only in the matching drag mode; each visible edge gets a
        // 10 px triangle and its time, placed outside the box by right or left alignment.
        if (canvas == null)
            return;

        Rect timeRect = selectionBox.toRect();
        Rect timeRectVisual = selectionBox.getRectAt(savedScrollX, savedScrollY);

        if (selectedRegion.getStartMillisInDay() == 0
                || selectedRegion.getEndMillisInDay() == 86400000L) {

            timeRectVisual = selectionBox.getRectAt(scrollX, scrollY);
            savedScrollX = scrollX;
            savedScrollY = scrollY;
        }

        int left = 0;
        if (timeRect.left < timeRectVisual.left) {
            left = timeRectVisual.left;
        } else {
            left = timeRect.left;
        }
        int right = 0;
        if (timeRect.right > timeRectVisual.right) {
            right = timeRectVisual.right;
        } else {
            right = timeRect.right;
        }

        // Red fills mark a range with conflicting rows, blue a free range; the stronger alpha
        // variant is used while the whole box is being dragged.
        if (conflictCount > 0) {// 冲突
            if (DRAG_REGION == dragMode) {
                canvas.drawRect(new Rect(left, timeRect.top, right, timeRect.bottom),
                        conflictRegionBackPaint);

            } else {
                canvas.drawRect(new Rect(left, timeRect.top, right, timeRect.bottom),
                        conflictBackPaint);

            }
        } else {

            if (DRAG_REGION == dragMode) {
                canvas.drawRect(new Rect(left, timeRect.top, right, timeRect.bottom),
                        selectRegionBackPaint);

            } else {
                canvas.drawRect(new Rect(left, timeRect.top, right, timeRect.bottom),
                        selectBackPaint);
            }
        }

        if ((dragMode == DRAG_LEFT || DRAG_REGION == dragMode)
                && timeRectVisual.left >= timeRect.left) {// 左边选中框的竖线
            canvas.drawLine(timeRectVisual.left, timeRect.top, timeRectVisual.left,
                    timeRect.bottom, edgeLinePaint);
        }
        if ((dragMode == DRAG_RIGHT || DRAG_REGION == dragMode)
                && timeRectVisual.right <= timeRect.right) {// 右边选中框的竖线
            canvas.drawLine(timeRectVisual.right, timeRect.top, timeRectVisual.right,
                    timeRect.bottom, edgeLinePaint);
        }

        if (timeRectVisual.left >= timeRect.left) {

            Path path = new Path();
            path.moveTo(timeRectVisual.left - 5, timeRect.top);
            path.lineTo(timeRectVisual.left, timeRect.top + 10);
            path.lineTo(timeRectVisual.left + 5, timeRect.top);
            path.close();
            canvas.drawPath(path, timeFlagPaint);

            // 开始时间
            canvas.drawText(
                    TimeUtils.formatTimestamp(selectedRegion.getStartTime(),
                            "HH:mm"), timeRectVisual.left,
                    timeRect.top + 15 + axisTextHeight, leftPaint);
        }

        if (timeRectVisual.right <= timeRect.right) {

            Path path = new Path();
            path.moveTo(timeRectVisual.right - 5, timeRect.top);
            path.lineTo(timeRectVisual.right, timeRect.top + 10);
            path.lineTo(timeRectVisual.right + 5, timeRect.top);
            path.close();
            canvas.drawPath(path, timeFlagPaint);

            // 结束时间
            if (selectedRegion.getEndMillisInDay() == 86400000L) {
                canvas.drawText("24:00", timeRectVisual.right,
                        timeRect.top + 15 + axisTextHeight, rightPaint);
            } else {
                canvas.drawText(
                        TimeUtils.formatTimestamp(selectedRegion.getEndTime(),
                                "HH:mm"), timeRectVisual.right,
                        timeRect.top + 15 + axisTextHeight, rightPaint);

            }
        }

    }

    /******
     * 名字列
     ********/
    private void drawDetailLine(Canvas canvas) {
        // Only the vertical scroll applies to the name column, so titles line up with their grid
        // rows; rows off screen are skipped and titles are centered horizontally in the column.
        if (canvas == null)
            return;

        Rect r = nameBox.toRect();
        Rect rLabel = nameBox.getRectAt(0, scrollY);

        canvas.drawRect(r, fillPaintBack);
        for (int i = 0; i < timeLines.size(); i++) {

            if (rLabel.top + (i + 1) * rowHeight < r.top
                    || rLabel.top + (i) * rowHeight > r.bottom)
                continue;

            // contains relies on DayTimeline equality, so a row counts as conflicting when an
            // equal entry was found in the last conflict scan.
            if (confictDayTimelines.contains(timeLines.get(i))) {
                canvas.drawText(ellipsizeName(timeLines.get(i).getTitle()),
                        nameColumnWidth / 2,
                        rLabel.top + i * rowHeight + rowHeight / 2 + selectedNameBaseline,
                        conflictTextPaint);// 有冲突的人名
            } else {
                canvas.drawText(ellipsizeName(timeLines.get(i).getTitle()),
                        nameColumnWidth / 2,
                        rLabel.top + i * rowHeight + rowHeight / 2 + nameTextBaseline,
                        textPaintBlack);// 人名
            }
            canvas.drawLine(0, rLabel.top + (i + 1) * rowHeight, r.right,
                    rLabel.top + (i + 1) * rowHeight, nameLinePaint);// 人名分割
        }

    }

    /**
     * 名字超过四个字宽时截断为约三个字宽并加省略号
     */
    private String ellipsizeName(String title) {
        // Only titles longer than four characters and wider than four measured "一" glyphs are
        // shortened. An index is estimated in proportion to width, then walked until the prefix of
        // index + 1 characters is just within three glyph widths. The first index characters are
        // kept and "..." appended. With six equal-width characters the estimate is 3, it drops to
        // 2, and the result is two characters plus "...".
        if (title != null && title.length() > 4) {
            float textWidthFour = textPaintBlack.measureText("一一一一");
            float currentWidth = textPaintBlack.measureText(title);
            if (!(currentWidth <= textWidthFour)) {
                float textWidthThree = textPaintBlack.measureText("一一一");
                int index = (int) (title.length() * textWidthThree / currentWidth);
                if (index >= title.length()) {
                    index = title.length() - 1;
                }
                while (textPaintBlack.measureText(title.substring(0, index + 1)) < textWidthThree) {
                    index++;
                }
                while (textPaintBlack.measureText(title.substring(0, index + 1)) > textWidthThree) {
                    index--;
                }
                if (index < title.length()) {
                    title = title.substring(0, index) + "...";
                }
            }
        }
        return title;
    }

    /**
     * 画时间轴部分
     */
    private void drawTimeline(Canvas canvas) {
        // Header labels go at slice boundaries: every 12th slice, or every 24th at ZOOM_64 where
        // slices are narrower. Each label is the slice start added to the local day start and
        // formatted as HH:mm, and labels outside the header are skipped.
        if (canvas == null)
            return;

        Rect r = headerBox.toRect();
        Rect rAxis = headerBox.getRectAt(scrollX, 0);

        canvas.drawRect(r, fillPaintGray);

        int i = 0;
        for (; i < timeParticle.getSliceCount(); i++) {
            if (zoomLevel != ZoomLevel.ZOOM_64 && i % 12 != 0)
                continue;
            if (zoomLevel == ZoomLevel.ZOOM_64 && i % 24 != 0)
                continue;
            if (rAxis.left + i * sliceWidth < r.left
                    || rAxis.left + i * sliceWidth > r.right)
                continue;
            canvas.drawText(TimeUtils.formatTimestamp(
                    i * timeParticle.getTimeMillis()
                            + TimeUtils.getTodayStartMillis(), "HH:mm"),
                    rAxis.left + i * sliceWidth, headerHeight / 2
                            + headerTextBaseline, textPaintGray);

        }

        // After the loop i equals the slice count, so this position is the day end; the closing
        // label is drawn whenever it starts left of the header's right edge.
        if (rAxis.left + i * sliceWidth < r.right)
            canvas.drawText("24:00", rAxis.left + i * sliceWidth, headerHeight
                    / 2 + headerTextBaseline, textPaintGray);
    }

    /**
     * 绘画左上角说明
     */
    private void drawSummary(Canvas canvas) {
        // Paints the fixed corner with the selected-region caption in the upper half and the
        // conflict count line in the lower half, both indented by textPadding.
        if (canvas == null) {
            return;
        }
        Rect gridRect = summaryBox.toRect();
        canvas.drawRect(gridRect, fillPaintGray2);

        canvas.drawText(selectedRegionText, gridRect.left + textPadding,
                gridRect.height() / 4 + summaryTextBaseline * 3 / 4,
                summaryTextPaint);
        canvas.drawText(conflictText, gridRect.left + textPadding, gridRect
                .height() * 3 / 4 + summaryTextBaseline / 8,
                summaryTextPaint);
    }

    /**
     * The right limit is the axis scroll width plus twice labelWidth minus the axis width, which
     * leaves the day end labelWidth short of the right edge so the 24:00 label fits. The bottom
     * limit is content height minus view height; when rows are shorter than the view it is
     * negative and the zero floor wins. Either flag is set when its axis was clamped, and the
     * listener is told the vertical offset on every call.
     */
    private void clampScrollTo(int x, int y) {
        if (x > axisBox.getScrollWidth() + 2 * labelWidth - axisBox.getWidth()) {
            scrollX = axisBox.getScrollWidth() + 2 * labelWidth
                    - axisBox.getWidth();
            clampedX = true;

        } else {
            scrollX = x;
            clampedX = false;
        }
        if (scrollX < 0) {
            scrollX = 0;
            clampedX = true;
        }

        if (y > axisBox.getScrollHeight() - axisBox.getHeight()) {
            scrollY = axisBox.getScrollHeight() - axisBox.getHeight();
            clampedY = true;
        } else {
            scrollY = y;
            clampedY = false;
        }

        if (scrollY < 0) {
            scrollY = 0;
            clampedY = true;
        }
        onTimeChangedListener.onVerticalScrollChanged(scrollY);

    }

    /**
     * 计算时间点在视图中的X值
     */
    private int millisToPixel(long mill) {
        int pos = (int) (mill / timeParticle.getTimeMillis()) * sliceWidth
                + labelWidth - scrollX + axisBox.toRect().left;
        return pos;
    }

    private int getSelectedRegionLeftPosInView() {
        return millisToPixel(selectedRegion.getStartMillisInDay());
    }

    private int getSelectedRegionRightPosInView() {
        return millisToPixel(selectedRegion.getEndMillisInDay());
    }

    /**
     * Works in content coordinates, not screen ones; callers pass scrollX plus a drag delta, so
     * the result is the start of the slice at the visible left edge after that drag, or at the
     * right edge when the axis width is added.
     */
    private long pixelToMillis(int x) {
        int index = (x - labelWidth) / sliceWidth;
        long millis = index * timeParticle.getTimeMillis();
        return millis;

    }

    /**
     * The first finger picks the touch area; the summary corner and points outside every box
     * return before any tracking, leaving the gesture ignored. The centroid is averaged over every
     * non-zero slot; the count is at least one here since (0,0) lies in the summary corner. Only
     * the record area arms the long press, which can turn this touch into a region drag.
     */
    private void onFirstTouchDown(MotionEvent event) {
        if (event.getActionIndex() == 0) {
            if (summaryBox.toRect().contains((int) event.getX(), (int) event.getY())) {
                touchArea = TOUCH_SUMMARY;
                return;
            }
            if (headerBox.toRect().contains((int) event.getX(), (int) event.getY())) {
                touchArea = TOUCH_HEADER;
            } else if (nameBox.toRect().contains((int) event.getX(), (int) event.getY())) {
                touchArea = TOUCH_NAME;
            } else if (axisBox.toRect().contains((int) event.getX(), (int) event.getY())) {
                touchArea = TOUCH_RECORD;
            } else {
                touchArea = 0;
                return;
            }
        }

        final int pointerCount = event.getPointerCount();
        touchActive = true;
        for (int i = 0; i < pointerCount; i++) {
            pointerX[event.getPointerId(i)] = event.getX(i);
            pointerY[event.getPointerId(i)] = event.getY(i);
        }
        int cnt = 0;
        float sumX = 0f;
        float sumY = 0f;
        for (int i = 0; i < pointerX.length; i++) {
            if (pointerX[i] > 0 || pointerY[i] > 0) {
                sumX += pointerX[i];
                sumY += pointerY[i];
                cnt++;
            }
        }
        tocentX = (int) (sumX / cnt);
        tocentY = (int) (sumY / cnt);

        downX = tocentX;
        downY = tocentY;

        if (touchArea == TOUCH_RECORD) {
            scheduleLongPress();
        }

        // Pinch tracking starts fresh, so a lone first finger never reports a scale change.
        scale = 0.0;
        activePointerId = 0;
    }

    /**
     * A second finger has to land in the same area as the first; landing in any other box cancels
     * the gesture and any drag mode. Landing outside every box also cancels it but leaves dragMode
     * as it was.
     */
    private void onExtraPointerDown(MotionEvent event) {
        if (touchArea == TOUCH_SUMMARY || touchArea == 0) {
            // ignore
            return;
        }

        if (summaryBox.toRect().contains((int) event.getX(event.getActionIndex()), (int) event.getY(event.getActionIndex()))) {
            if (touchArea != TOUCH_SUMMARY) {
                touchArea = 0;
                dragMode = 0;
                return;
            }
        } else if (headerBox.toRect().contains((int) event.getX(event.getActionIndex()), (int) event.getY(event.getActionIndex()))) {
            if (touchArea != TOUCH_HEADER) {
                touchArea = 0;
                dragMode = 0;
                return;
            }
        } else if (nameBox.toRect().contains((int) event.getX(event.getActionIndex()), (int) event.getY(event.getActionIndex()))) {

            if (touchArea != TOUCH_NAME) {
                touchArea = 0;
                dragMode = 0;
                return;
            }
        } else if (axisBox.toRect().contains((int) event.getX(event.getActionIndex()), (int) event.getY(event.getActionIndex()))) {
            if (touchArea != TOUCH_RECORD) {
                touchArea = 0;
                dragMode = 0;
                return;
            }
        } else {
            touchArea = 0;
        }

        if (touchArea == TOUCH_SUMMARY || touchArea == 0) {
            // ignore
            return;
        }

        final int pointerCount = event.getPointerCount();

        for (int i = 0; i < pointerCount; i++) {
            pointerX[event.getPointerId(i)] = (int) event.getX(i);
            pointerY[event.getPointerId(i)] = (int) event.getY(i);
        }
        // The pointer at index 0 becomes the one whose distance from the centroid measures the
        // pinch spread.
        activePointerId = event.getPointerId(0);

        int cnt = 0;
        float sumX = 0f;
        float sumY = 0f;
        for (int i = 0; i < pointerX.length; i++) {
            if (pointerX[i] > 0 || pointerY[i] > 0) {
                sumX += pointerX[i];
                sumY += pointerY[i];
                cnt++;
            }
        }

        // With more than one finger down the touch becomes a scroll or pinch, so the pending long
        // press and any chosen drag mode are dropped.
        if (cnt > 1) {
            // remove long click checker if there are multiple points
            cancelLongPress();
            dragMode = 0;
        }

        tocentX = (int) (sumX / cnt);
        tocentY = (int) (sumY / cnt);
        scale = Math.abs(pointerX[activePointerId] - tocentX);
    }

    /**
     * Positions of all fingers are refreshed and their centroid is fed to onDragGesture, so
     * multi-finger moves scroll by the average motion.
     */
    private void onTouchMove(MotionEvent event) {
        if (touchArea == TOUCH_SUMMARY || touchArea == 0) {
            // ignore
            return;
        }

        final int pointerCount = event.getPointerCount();

        for (int i = 0; i < pointerCount; i++) {
            pointerX[event.getPointerId(i)] = (int) event.getX(i);
            pointerY[event.getPointerId(i)] = (int) event.getY(i);
        }

        int cnt = 0;
        float sumX = 0f;
        float sumY = 0f;
        for (int i = 0; i < pointerX.length; i++) {
            if (pointerX[i] > 0 || pointerY[i] > 0) {
                sumX += pointerX[i];
                sumY += pointerY[i];
                cnt++;
            }
        }

        onDragGesture((int) (sumX / cnt), (int) (sumY / cnt));
    }

    /**
     * Zeroing the lifted finger's slot marks it inactive. The centroid is recomputed from the
     * fingers left so the next move is measured from there without a jump. With two or more still
     * down, the highest remaining id becomes the pinch reference.
     */
    private void onPointerUp(MotionEvent event) {
        if (touchArea == TOUCH_SUMMARY || touchArea == 0) {
            // ignore
            return;
        }

        pointerX[event.getPointerId(event.getActionIndex())] = 0;
        pointerY[event.getPointerId(event.getActionIndex())] = 0;
        int cnt = 0;
        float sumX = 0f;
        float sumY = 0f;
        int lastId = -1;
        for (int i = 0; i < pointerX.length; i++) {
            if (pointerX[i] > 0 || pointerY[i] > 0) {
                sumX += pointerX[i];
                sumY += pointerY[i];
                cnt++;
                lastId = i;
            }
        }

        tocentX = (int) (sumX / cnt);
        tocentY = (int) (sumY / cnt);

        if (cnt > 1) {
            activePointerId = lastId;
            scale = Math.abs(pointerX[activePointerId] - tocentX);
        } else {
            activePointerId = 0;
            scale = 0;
        }
    }

    /**
     * In the three drag modes nothing happens until the finger has moved more than one slice from
     * tocentX. The step is the truncated slice count plus one more when the remainder is at least
     * half a slice; with 20 px slices a move of 35 px gives 1 + 1 = 2 slices and -35 px gives -2.
     * A change that would leave the day is dropped without moving tocentX.
     */
    private void onDragGesture(float x, float y) {
        if (dragMode == DRAG_LEFT) {// 调整左边
            if (Math.abs((int) x - tocentX) > sliceWidth) {

                int add = (((int) x - tocentX > 0) ? 1 : -1)
                        * ((Math.abs((int) x - tocentX) % sliceWidth >= (sliceWidth / 2)) ? 1
                        : 0);
                long newLeft = selectedRegion.getStartMillisInDay() + (add + ((int) x - tocentX)
                        / sliceWidth)
                        * timeParticle.getTimeMillis();
                long newRight = selectedRegion.getEndMillisInDay();

                // The region keeps at least one PARTICLE_SIZE_15 length; a start pushed past that
                // pushes the end along with it.
                if (newLeft > (newRight - TimeParticle.PARTICLE_SIZE_15.getTimeMillis())) {
                    newRight = newLeft + TimeParticle.PARTICLE_SIZE_15.getTimeMillis();
                }

                if (newRight > 86400000L || newLeft < 0) {
                    return;
                }
                // Tests whether the drag has reached the visible edge: leftward when the region
                // end is within PARTICLE_SIZE_15 of the left-edge time after the move, rightward
                // when the start is that close to the right-edge time. In that case the grid
                // scrolls by the finger delta instead of the box moving on screen.
                if (((x < tocentX) && (newRight - TimeParticle.PARTICLE_SIZE_15.getTimeMillis()) <= pixelToMillis(scrollX
                        + ((int) x - tocentX)))
                        || ((x > tocentX) && (newLeft
                        + TimeParticle.PARTICLE_SIZE_15.getTimeMillis() >= pixelToMillis(scrollX
                        + ((int) x - tocentX) + axisBox.getWidth())))) {
                    // 拖到可见区域边缘时滚动画布
                    regionDragging = true;
                    // The end is first moved opposite to the scroll by the same slice count;
                    // refreshSelectedRegin then shifts the whole region with the scroll, so the
                    // end lands back where it was and only the start has effectively moved.
                    long newEnd = selectedRegion.getEndMillisInDay()
                            - (((int) x - tocentX) / sliceWidth)
                            * timeParticle.getTimeMillis();
                    if (newEnd - selectedRegion.getStartMillisInDay() >= TimeParticle.PARTICLE_SIZE_15.getTimeMillis()) {
                        selectedRegion.setCurrentEndTimeOfday(newEnd);
                    }
                    clampScrollTo(scrollX + ((int) x - tocentX), scrollY);
                } else {
                    regionDragging = false;
                    selectedRegion.setCurrentStartTimeOfday(newLeft).setCurrentEndTimeOfday(newRight);
                }

                onTimeChangedListener.onRegionChanged(selectedRegion);
                onTimeChangedListener.onHorizontalScrollChanged((int) ((selectedRegion
                        .getStartMillisInDay() / timeParticle.getTimeMillis()) - ((scrollX - labelWidth) / sliceWidth)));

                // tocent moves only after a step is applied, so the remainder under a slice
                // carries into the next move.
                tocentX = (int) x;
                tocentY = (int) y;

                // After an edge scroll the region follows the scroll; otherwise the scroll offset
                // is unchanged, so the animated update shifts nothing and only re-places the box
                // and recounts conflicts.
                if (regionDragging) {
                    refreshSelectedRegin();
                } else {
                    updateSelectedRegin(true);
                }

            }
        } else if (dragMode == DRAG_RIGHT) {// 调整右边
            if (Math.abs((int) x - tocentX) > sliceWidth) {

                int add = (((int) x - tocentX > 0) ? 1 : -1)
                        * ((Math.abs((int) x - tocentX) % sliceWidth >= (sliceWidth / 2)) ? 1
                        : 0);
                // Mirror of the left-edge case: the end moves by the rounded step and a start
                // closer than PARTICLE_SIZE_15 is pulled back to keep that minimum length.
                long newRight = selectedRegion.getEndMillisInDay() + (add + ((int) x - tocentX)
                        / sliceWidth)
                        * timeParticle.getTimeMillis();
                long newLeft = selectedRegion.getStartMillisInDay();

                if (newLeft > (newRight - TimeParticle.PARTICLE_SIZE_15.getTimeMillis())) {
                    newLeft = newRight - TimeParticle.PARTICLE_SIZE_15.getTimeMillis();
                }
                if (newRight > 86400000L
                        || newLeft < 0) {
                    return;
                }
                if (((x < tocentX) && (newRight - TimeParticle.PARTICLE_SIZE_15.getTimeMillis()) <= pixelToMillis(scrollX
                        + ((int) x - tocentX)))
                        || ((x > tocentX) && (newLeft
                        + TimeParticle.PARTICLE_SIZE_15.getTimeMillis() >= pixelToMillis(scrollX
                        + ((int) x - tocentX) + axisBox.getWidth())))) {
                    // 拖到可见区域边缘时滚动画布
                    regionDragging = true;
                    // Pre-adjusts the start against the coming scroll so that, after
                    // refreshSelectedRegin shifts the region, the start stays and the end has
                    // moved.
                    long newStart = selectedRegion.getStartMillisInDay()
                            - (((int) x - tocentX) / sliceWidth)
                            * timeParticle.getTimeMillis();
                    if (selectedRegion.getEndMillisInDay() - newStart >= TimeParticle.PARTICLE_SIZE_15
                            .getTimeMillis()) {
                        selectedRegion.setCurrentStartTimeOfday(newStart);
                    }

                    clampScrollTo(scrollX + ((int) x - tocentX), scrollY);
                } else {
                    regionDragging = false;
                    selectedRegion.setCurrentStartTimeOfday(newLeft).setCurrentEndTimeOfday(newRight);
                }

                onTimeChangedListener.onRegionChanged(selectedRegion);

                tocentX = (int) x;
                tocentY = (int) y;

                if (regionDragging) {
                    refreshSelectedRegin();
                } else {
                    updateSelectedRegin(true);
                }

            }
        } else if (DRAG_REGION == dragMode) {// 整体拖动
            if (Math.abs((int) x - tocentX) > sliceWidth) {

                int add = (((int) x - tocentX > 0) ? 1 : -1)
                        * ((Math.abs((int) x - tocentX) % sliceWidth >= (sliceWidth / 2)) ? 1
                        : 0);
                // Both ends move by the same rounded step, so the length stays fixed and only the
                // day bounds can reject a move.
                long newRight = selectedRegion.getEndMillisInDay()
                        + (((int) x - tocentX) / sliceWidth + add)
                        * timeParticle.getTimeMillis();
                long newLeft = selectedRegion.getStartMillisInDay()
                        + (add + ((int) x - tocentX) / sliceWidth)
                        * timeParticle.getTimeMillis();

                if (newRight > 86400000L || newLeft < 0) {
                    return;
                }
                if (((x < tocentX) && (newRight - TimeParticle.PARTICLE_SIZE_15.getTimeMillis()) <= pixelToMillis(scrollX
                        + ((int) x - tocentX)))
                        || ((x > tocentX) && (newLeft
                        + TimeParticle.PARTICLE_SIZE_15.getTimeMillis() >= pixelToMillis(scrollX
                        + ((int) x - tocentX) + axisBox.getWidth())))) {
                    // At the visible edge only the grid scrolls; the region is then carried along
                    // by refreshSelectedRegin's slice shift.
                    regionDragging = true;

                    clampScrollTo(scrollX + ((int) x - tocentX), scrollY);
                } else {
                    regionDragging = false;

                    selectedRegion.setCurrentEndTimeOfday(newRight);
                    selectedRegion.setCurrentStartTimeOfday(newLeft);
                }

                onTimeChangedListener.onRegionChanged(selectedRegion);
                onTimeChangedListener.onHorizontalScrollChanged((int) ((selectedRegion
                        .getStartMillisInDay() / timeParticle.getTimeMillis()) - ((scrollX - labelWidth) / sliceWidth)));

                tocentX = (int) x;
                tocentY = (int) y;

                if (regionDragging) {
                    refreshSelectedRegin();
                } else {
                    updateSelectedRegin(true);
                }

            }
        } else {
            // Without a drag mode the touch scrolls the grid; moving more than touchSlop from the
            // down point in either direction cancels the pending long press.
            if (Math.abs((int) x - downX) > touchSlop
                    || Math.abs((int) y - downY) > touchSlop) {
                cancelLongPress();
            }

            // A record-area touch is turned into a header or name-column scroll once and stays
            // that way for the gesture. If the rows do not overflow vertically it is always
            // horizontal; otherwise movements inside the slop are ignored and then the larger axis
            // of the latest move wins.
            if (touchArea == TOUCH_RECORD) {
                if (axisBox.getScrollHeight() <= axisBox.getHeight()) {
                    // 高度不足以纵向滚动，只能横向滚动
                    touchArea = TOUCH_HEADER;
                } else if (
                        (Math.abs((int) x - downX) < touchSlop) && (Math.abs((int) y - downY) < touchSlop)) {
                    // skip
                    return;
                } else {
                    if ((Math.abs((int) x - tocentX) > Math.abs((int) y - tocentY))) {
                        touchArea = TOUCH_HEADER;
                    } else {
                        touchArea = TOUCH_NAME;
                    }
                }
            }

            if (touchArea == TOUCH_HEADER) {
                // The grid moves with the finger, so a 30 px move to the right lowers scrollX by
                // 30.
                clampScrollTo(scrollX - ((int) x - tocentX), scrollY);

                tocentX = (int) x;
                tocentY = (int) y;

                // Pinch reporting needs both the previous and the current spread above touchSlop;
                // the listener receives old spread over new, so fingers moving apart give a ratio
                // below 1. The zoom level itself only changes through setDataFull.
                double tempScale = Math.abs(pointerX[activePointerId] - x);
                if (scale > touchSlop && tempScale > touchSlop) {
                    onTimeChangedListener.onScaleChanged(scale / tempScale);
                    scale = tempScale;
                } else {
                    refreshSelectedRegin();
                }
            } else if (touchArea == TOUCH_NAME) {

                // Vertical scrolling follows the finger the same way; the region slice offset is
                // unchanged so the refresh only recounts conflicts.
                clampScrollTo(scrollX, scrollY - ((int) y - tocentY));

                tocentX = (int) x;
                tocentY = (int) y;

                refreshSelectedRegin();
            }
        }

    }

    /**
     * Ends a gesture: clears the area and every pointer slot, marks the touch over, snaps to the
     * nearest slice while shifting the region to match, requests a trailing redraw, clears the
     * drag mode and drops any pending long press.
     */
    private void resetTouchState() {

        touchArea = 0;

        for (int i = 0; i < pointerX.length; i++) {
            pointerX[i] = 0;
            pointerY[i] = 0;
        }

        touchActive = false;

        gotoNearestDate();

        redrawFlag = true;
        lastTouchTime = System.currentTimeMillis();

        tocentY = 0;
        tocentX = 0;
        dragMode = 0;

        cancelLongPress();
    }

    /**
     * While animateTo is scrolling, touches are refused. Each action reaches flingController
     * first. On ACTION_DOWN this matters: cancelling a running fling calls resetTouchState, which
     * would wipe the new touch if onFirstTouchDown ran first. The last finger lifting is handled
     * only by flingController, which chooses between a fling and resetTouchState. Returning true
     * keeps the rest of the event stream coming.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flingController.isAnimating()) {
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: // 手指压下屏幕
                flingController.onTouch(event);

                onFirstTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                flingController.onTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                flingController.onTouch(event);

                onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                flingController.onTouch(event);

                onExtraPointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                flingController.onTouch(event);

                onPointerUp(event);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Any earlier checker is removed first so only one long press can be pending.
     */
    private void scheduleLongPress() {
        cancelLongPress();
        longPressChecker = new LongPressChecker();
        mainHandler.postDelayed(longPressChecker, DEFAULT_LONG_PRESS_MILLIS);
    }

    /**
     * Extends the View behaviour by also removing this view's own pending LongPressChecker from
     * mainHandler.
     */
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        if (longPressChecker != null) {
            mainHandler.removeCallbacks(longPressChecker);
            longPressChecker = null;
        }
    }

    /**
     * The shorter setData overloads each fill one more default and delegate: current zoom, current
     * region, vertical offset 0, five slices of left offset, no fitting and no animation.
     */
    public void setData(List<DayTimeline> timelines) {
        this.setDataWithZoom(timelines, this.zoomLevel);
    }

    public void setDataWithZoom(List<DayTimeline> timelines, ZoomLevel z) {
        this.setDataWithRegion(timelines, this.selectedRegion, z);
    }

    public void setDataWithRegion(List<DayTimeline> timelines, TimeRegion timeRegin, ZoomLevel z) {
        this.setDataWithOffsets(timelines, timeRegin, z, 0, 5);
    }

    public void setDataWithOffsets(List<DayTimeline> timelines, TimeRegion timeRegin, ZoomLevel z, int minTopIndex, int offsetSlice) {
        this.setDataWithFlag(timelines, timeRegin, z, minTopIndex, offsetSlice, false);
    }

    public void setDataWithFlag(List<DayTimeline> timelines, TimeRegion timeRegin, ZoomLevel z, int minTopIndex, int offsetSlice, boolean fitCurrentSlice) {
        setDataFull(timelines, timeRegin, z, minTopIndex, offsetSlice, fitCurrentSlice, false);
    }

    /**
     * The timeline list is copied into the view's own list, while the TimeRegion is stored by
     * reference, not copied. The force flag is set both before and after refreshTimeline so a
     * frame the render thread draws during the refresh is followed by one that shows its final
     * state.
     */
    public void setDataFull(List<DayTimeline> timelines, TimeRegion timeRegin, ZoomLevel z, int minTopIndex, int offsetSlice, boolean fitCurrentSlice, boolean wantAbitManyRepaint) {
        this.zoomLevel = z;

        this.setTimeLines(timelines);
        this.setTimeRegion(timeRegin);

        this.wantedSliceOffset = offsetSlice;
        this.minWantedScrollY = minTopIndex;

        this.isRepaintForce = true;
        this.isFitSlice = fitCurrentSlice;
        this.isWantedRepaint = wantAbitManyRepaint;
        this.refreshTimeline();
        this.isRepaintForce = true;
    }

    /**
     * timelines must not be null, since ArrayList.addAll throws on a null collection.
     */
    private void setTimeLines(List<DayTimeline> timelines) {
        if (this.timeLines == null) {
            this.timeLines = new ArrayList<>();
        }

        this.timeLines.clear();
        this.timeLines.addAll(timelines);
    }

    /**
     * Replaces only the region and keeps rows and zoom; the horizontal offset returns to five
     * slices and the vertical offset to the top.
     */
    public void setData(TimeRegion timeRegin) {
        this.setTimeRegion(timeRegin);
        this.wantedSliceOffset = 5;
        this.minWantedScrollY = 0;
        this.refreshTimeline();
        this.isRepaintForce = true;
        this.isFitSlice = false;
    }

    public void requestRedraw() {
        this.isRepaintForce = true;
    }

    private void setTimeRegion(TimeRegion timeRegin) {
        this.selectedRegion = timeRegin;
        if (this.selectedRegion == null) {
            this.selectedRegion = new TimeRegion();
        }
    }

    /**
     * Returns the live region object that drags and scrolls keep updating.
     */
    public TimeRegion getTimeReginSelected() {
        return this.selectedRegion;
    }

    /**
     * A null listener is replaced by a no-op so the many listener calls never need a null check.
     */
    public void setOnWantedTimeChangedListener(OnTimeChangedListener l) {
        if (l == null)
            this.onTimeChangedListener = new NoopTimeChangedListener() {
            };
        else
            this.onTimeChangedListener = l;
    }

    /**
     * Tracks the finger's velocity and scroll path for one gesture and runs two animations. A
     * fling replays decelerating synthetic finger moves through onDragGesture, so the same
     * clamping and region shifting apply. animateTo scrolls directly to a target after a data
     * change. Only animateTo sets the animating flag.
     */
    private class FlingController {

        private ValueAnimator animator;
        private long duration;
        /**
         * Last animated value already applied, so each update passes only the increment since the
         * previous frame.
         */
        private float lastAnimValue = 0f;
        private float startX;
        private float startY;

        /**
         * Furthest scroll reached opposite to the current motion, while that point has not crossed
         * the start; this lets a back-and-forth gesture that ends near its start still qualify for
         * a fling.
         */
        private float peakX;
        private float peakY;

        private VelocityTracker velocityTracker;

        private boolean animating = false;

        FlingController() {
            velocityTracker = VelocityTracker.obtain();
            duration = DEFAULT_ANIMATION_DURATION;
        }

        public boolean isAnimating() {
            return animating;
        }

        public void cancelAnimation() {
            if (animator != null && animator.isRunning())
                animator.cancel();
        }

        /**
         * A release during a region drag just ends the gesture. Otherwise the fling distance is
         * the velocity divided by 8, so 2000 px/s becomes 250 px. Vertical velocity is used in the
         * name column, horizontal in the header, and any other area ends the gesture. Each update
         * moves the centroid by the increment and calls onDragGesture until that axis is clamped.
         * Finishing or cancelling the animation runs resetTouchState, which snaps to a slice.
         */
        private void flingBy(float vx, float vy) {
            if (dragMode != 0) { // dragging time region
                resetTouchState();
            } else {
                float valueX = vx / 8;
                float value = vy / 8;
                if (touchArea != TOUCH_NAME) {
                    if (touchArea != TOUCH_HEADER) {
                        resetTouchState();
                        return;
                    }
                    value = valueX;
                }

                animator = ValueAnimator.ofInt(0, (int) value);
                animator.setDuration(duration);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int target = (Integer) animation.getAnimatedValue();

                        // The first value of 0 resets the running total so increments start from
                        // the beginning.
                        if (target == 0) {
                            lastAnimValue = 0;
                        } else if (lastAnimValue != target) {
                            if (touchArea == TOUCH_NAME && !clampedY) {
                                onDragGesture((float) tocentX, (float) (int) (tocentY + (target - lastAnimValue)));
                            } else if (touchArea == TOUCH_HEADER && !clampedX) {
                                onDragGesture((float) (int) (tocentX + (target - lastAnimValue)), (float) tocentY);
                            }

                            lastAnimValue = target;
                        }
                    }

                });
                animator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        lastAnimValue = 0f;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        resetTouchState();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        resetTouchState();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                });
                animator.start();
            }
        }

        /**
         * ACTION_DOWN records the starting scroll and cancels a running animation. ACTION_UP and
         * ACTION_CANCEL read px/s velocity for pointer id 0 and start a fling only above 500 px/s
         * and after moving more than DEFAULT_MOVE_AWAY from the start or the turning point; every
         * other release ends the gesture. Moves update the turning point along each axis.
         */
        public void onTouch(MotionEvent event) {
            if (event == null) {
                return;
            }

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    startX = peakX = scrollX;
                    startY = peakY = scrollY;
                    cancelAnimation();
                    velocityTracker.clear();
                    velocityTracker.addMovement(event);

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.computeCurrentVelocity(1000); // 获取的速度是基于1s的
                    float xV = velocityTracker.getXVelocity(0); // 水平方向速度
                    float yV = velocityTracker.getYVelocity(0); // 垂直方向的速度
                    velocityTracker.clear();

                    if (dragMode != 0) { // dragging time region
                        resetTouchState();
                    } else if (touchArea == TOUCH_NAME) {

                        if (Math.abs(yV) > 500
                                && (Math.abs(scrollY - startY) > DEFAULT_MOVE_AWAY || Math
                                .abs(scrollY - peakY) > DEFAULT_MOVE_AWAY)) {
                            flingBy(xV, yV);
                        } else {
                            resetTouchState();
                        }

                    } else if (touchArea == TOUCH_HEADER) {
                        if (Math.abs(xV) > 500
                                && (Math.abs(scrollX - startX) > DEFAULT_MOVE_AWAY || Math
                                .abs(scrollX - peakX) > DEFAULT_MOVE_AWAY)) {
                            flingBy(xV, yV);
                        } else {
                            resetTouchState();
                        }
                    } else {
                        resetTouchState();
                    }

                    break;
                case MotionEvent.ACTION_MOVE:

                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity(0);
                    float velocityY = velocityTracker.getYVelocity(0);

                    // 记录滑动过程中反向的极值位置
                    if (velocityX > 0) {
                        // Moving the finger right lowers scrollX, so the smallest scrollX seen is
                        // kept; moving left keeps the largest.
                        if (peakX <= startX && scrollX < peakX) {
                            peakX = scrollX;
                        }
                    } else if (velocityX < 0) {
                        if (peakX >= startX && scrollX > peakX) {
                            peakX = scrollX;
                        }
                    }

                    if (velocityY > 0) {
                        if (peakY <= startY && scrollY < peakY) {
                            peakY = scrollY;
                        }
                    } else if (velocityY < 0) {
                        if (peakY >= startY && scrollY > peakY) {
                            peakY = scrollY;
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    velocityTracker.addMovement(event);
                    break;

                default:
                    break;
            }
        }

        /**
         * Scrolls horizontally from the old to the new offset through clampScrollTo, saving each
         * frame so the selection box travels with the grid. On a normal end it snaps; since
         * refreshTimeline recorded lastScrolledSlice at the target, the snap normally leaves the
         * region unshifted. A cancel skips the snap.
         */
        public void animateTo(int startValue, int endValue) {
            cancelAnimation();
            animator = ValueAnimator.ofInt(startValue, endValue);
            animator.setDuration(duration);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int target = (Integer) animation.getAnimatedValue();

                    clampScrollTo(target, scrollY);
                    savedScrollX = scrollX;
                    savedScrollY = scrollY;
                }

            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // While true, onTouchEvent refuses touches and the render loop draws every
                    // pass.
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    gotoNearestDate();
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

            });
            animator.start();
        }

    }

    /**
     * 重绘计数器
     */
    private class RedrawCounter {
        /**
         * Frames left to draw after the last real reason to draw.
         */
        private int counter = 0;

        /**
         * Restarts the countdown whenever the render loop has a reason to draw.
         */
        public void resetCounter() {
            counter = REPAINT_COUNT;
        }

        /**
         * Grants one trailing frame per call until the countdown reaches zero.
         */
        public boolean tick() {
            if (counter > 0) {
                counter--;
                return true;
            }

            return false;
        }
    }

    /**
     * 时间轴长按监听
     */
    private class LongPressChecker implements Runnable {

        /**
         * Runs on the main thread one second after a record-area touch unless movement, a second
         * finger or the touch ending cancelled it. Only the x of the down point is tested against
         * the box edges on screen. Near both edges, as on a narrow box, or inside the box, the
         * whole box drags; near one edge, that edge drags. Elsewhere no mode is set and the touch
         * stays a scroll.
         */
        @Override
        public void run() {
            if (Math
                    .abs(getSelectedRegionLeftPosInView() - downX) < touchSlop
                    && Math.abs(getSelectedRegionRightPosInView() - downX) < touchSlop) {// 调整框

                dragMode = DRAG_REGION;
                needRepaint = true;
            } else if (Math
                    .abs(getSelectedRegionLeftPosInView() - downX) < touchSlop) {
                dragMode = DRAG_LEFT;
                needRepaint = true;
            } else if (Math
                    .abs(getSelectedRegionRightPosInView() - downX) < touchSlop) {
                dragMode = DRAG_RIGHT;
                needRepaint = true;
            } else if (getSelectedRegionLeftPosInView() < downX
                    && getSelectedRegionRightPosInView() > downX) {
                dragMode = DRAG_REGION;
                needRepaint = true;
            }
        }
    }

    /**
     * Callbacks: onScaleChanged gets old over new pinch spread, onVerticalScrollChanged the
     * clamped vertical offset in pixels on every scroll, onRegionChanged the updated region, and
     * onHorizontalScrollChanged how many slices the region starts right of the visible left edge.
     */
    public interface OnTimeChangedListener {
        void onScaleChanged(double scaleRatio);

        void onVerticalScrollChanged(int topZeroIndex);

        void onRegionChanged(TimeRegion r);

        void onHorizontalScrollChanged(int leftSliceIndex);
    }

    private static class NoopTimeChangedListener implements
            OnTimeChangedListener {
        @Override
        public void onRegionChanged(TimeRegion r) {
        }

        @Override
        public void onHorizontalScrollChanged(int leftSliceIndex) {
        }

        @Override
        public void onVerticalScrollChanged(int topZeroIndex) {
        }

        @Override
        public void onScaleChanged(double scaleRatio) {
        }
    }

    /**
     * Each level gives the number of slices across the axis width, multiplied by zoomVary and
     * truncated; ZOOM_32 with a multiplier of 1.25 shows 40 slices. Enum constants are single
     * shared instances, so zoomVary is global state seen by every user of the enum.
     */
    public enum ZoomLevel {

        ZOOM_16(16), ZOOM_32(32), ZOOM_64(64);

        private static final float ZOOM_VARY_MAX = 1.5f;
        private static final float ZOOM_VARY_MIN = 0.5f;
        public static final ZoomLevel DEFAULT = ZOOM_32;
        private double zoomVary = 1.0;
        private int zoom;

        private ZoomLevel(int zoom) {
            this.zoom = zoom;
        }

        public int getScaledZoom() {
            return (int) (zoom * zoomVary);
        }

        /**
         * Multiplies the level's variation by the pinch ratio. Reaching 1.5 moves to the next
         * denser level reset to 1, for example ZOOM_32 at 1.2 × 1.3 = 1.56 becomes ZOOM_64 at 1.
         * Reaching 0.5 moves to the next sparser level, and the two extreme levels are pinned
         * instead. Callers must use the returned level, since it can differ from the argument.
         */
        public static ZoomLevel scaleZoom(ZoomLevel zl, double scale) {
            zl.zoomVary *= scale;
            if (zl.zoomVary >= ZOOM_VARY_MAX) {
                if (zl == ZOOM_64) {
                    zl.zoomVary = ZOOM_VARY_MAX;
                } else if (zl == ZOOM_32) {
                    zl = ZOOM_64;
                    zl.zoomVary = 1;
                } else if (zl == ZOOM_16) {
                    zl = ZOOM_32;
                    zl.zoomVary = 1;
                }
            } else if (zl.zoomVary <= ZOOM_VARY_MIN) {
                if (zl == ZOOM_16) {
                    zl.zoomVary = ZOOM_VARY_MIN;
                } else if (zl == ZOOM_32) {
                    zl = ZOOM_16;
                    zl.zoomVary = 1;
                } else if (zl == ZOOM_64) {
                    zl = ZOOM_32;
                    zl.zoomVary = 1;
                }
            }

            return zl;
        }

        /**
         * Steps to the next sparser level carrying the current multiplier over; at ZOOM_16 the
         * multiplier is pinned at its minimum, and a null argument yields ZOOM_16.
         */
        public static ZoomLevel zoomOut(ZoomLevel zl) {
            ZoomLevel result;
            if (zl == ZOOM_16) {
                ZOOM_16.zoomVary = ZOOM_VARY_MIN;
                result = ZOOM_16;
            } else if (zl == ZOOM_32) {
                ZOOM_16.zoomVary = zl.zoomVary;
                result = ZOOM_16;
            } else if (zl == ZOOM_64) {
                ZOOM_32.zoomVary = zl.zoomVary;
                result = ZOOM_32;
            } else {
                result = ZOOM_16;
            }
            return result;
        }

        /**
         * Steps to the next denser level carrying the multiplier over; at ZOOM_64 the multiplier
         * is pinned at its maximum, and a null argument yields ZOOM_64.
         */
        public static ZoomLevel zoomIn(ZoomLevel zl) {
            ZoomLevel result;
            if (zl == ZOOM_16) {
                ZOOM_32.zoomVary = zl.zoomVary;
                result = ZOOM_32;
            } else if (zl == ZOOM_32) {
                ZOOM_64.zoomVary = zl.zoomVary;
                result = ZOOM_64;
            } else if (zl == ZOOM_64) {
                ZOOM_64.zoomVary = ZOOM_VARY_MAX;
                result = ZOOM_64;
            } else {
                result = ZOOM_64;
            }
            return result;
        }

        public boolean isMaxZoom() {
            return this == ZOOM_64 && zoomVary >= ZOOM_VARY_MAX;
        }

        public boolean isMinZoom() {
            return this == ZOOM_16 && zoomVary <= ZOOM_VARY_MIN;
        }
    }

    /**
     * A fixed frame on the view (top, left, bottom, right) plus the extent of the content that
     * scrolls inside it; getRectAt turns the content extent into screen coordinates for a given
     * scroll offset.
     */
    private static class LayoutBox {// 坐标区域
        private int top;
        private int left;
        private int bottom;
        private int right;
        /** 内容的起始坐标 */
        private int scrollTop;
        /**
         * Start x of the content in content coordinates; the header and record area use labelWidth
         * here, and the selection box uses its start slice's x.
         */
        private int scrollLeft;
        /** 内容的结束坐标 */
        private int contentHeight;
        /**
         * End x of the content in content coordinates, not a width from scrollLeft; getScrollWidth
         * subtracts scrollLeft to get the scrollable width.
         */
        private int contentWidth;

        public LayoutBox() {

        }

        public int getContentHeight() {
            return contentHeight;
        }

        public LayoutBox setContentHeight(int contentHeight) {
            this.contentHeight = contentHeight;
            return this;
        }

        public LayoutBox setScrollLeft(int scrollLeft) {
            this.scrollLeft = scrollLeft;
            return this;
        }

        public int getContentWidth() {
            return contentWidth;
        }

        public LayoutBox setContentWidth(int contentWidth) {
            this.contentWidth = contentWidth;
            return this;
        }

        public LayoutBox setScrollTop(int scrollTop) {
            this.scrollTop = scrollTop;
            return this;
        }

        public LayoutBox setBottom(int bottom) {
            this.bottom = bottom;
            return this;
        }

        public LayoutBox setLeft(int left) {
            this.left = left;
            return this;
        }

        public LayoutBox setRight(int right) {
            this.right = right;
            return this;
        }

        public LayoutBox setTop(int top) {
            this.top = top;
            return this;
        }

        public int getWidth() {
            return right - left;
        }

        /**
         * For the record area this is sliceWidth times the day's slice count, because its
         * contentWidth adds the same labelWidth that scrollLeft holds.
         */
        public int getScrollWidth() {
            return contentWidth - scrollLeft;
        }

        public int getHeight() {
            return bottom - top;
        }

        public int getScrollHeight() {
            return contentHeight - scrollTop;
        }

        public Rect toRect() {
            return new Rect(left, top, right, bottom);
        }

        /** 获取内容按滚动坐标移动后的Rect */
        public Rect getRectAt(int x, int y) {
            // Shifts the content extent by the frame origin and subtracts the scroll; with a 255
            // px frame left, scrollLeft 45 and scroll 665 the content starts at 45 + 255 - 665 =
            // -365, off the left of the screen.
            return new Rect(scrollLeft + left - x, scrollTop + top - y,
                    contentWidth + left - x, contentHeight + top - y);
        }
    }
}
