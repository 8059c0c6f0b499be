/*
 * Draws a grid of calendar days, seven cells per row, from the list CalendarUtils.getMonthDays
 * builds, and turns touches into selection and navigation callbacks. Each cell shows the day
 * number or the today label, a circle when selected, and an event count, loading dots or a dash
 * below it; a DayDrawer, when set, takes over all cell drawing. getDayRect is the single source of
 * cell geometry, shared by onDraw and by getDayIndexAt for hit testing, both shifted by topOffset.
 * onTouchEvent separates taps from horizontal swipes and vertical drags and reports them through
 * DateChangeListener, applying the optional min/max date limits. setMode must supply a
 * CalendarState before touches or default drawing, and nothing is drawn until setMonth has run
 * once.
 */
package com.talnodex.widget.visitlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.entity.CalendarDayModel;
import com.talnodex.visit.entity.DayEventInfo;
import com.talnodex.visit.schedule5.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarViewNew extends View {

    /**
     * Resolved once when the class loads; todayText replaces the number in today's cell and
     * eventSuffix follows every event count.
     */
    private static final String todayText = ResourceHelper.getString(R.string.jin);
    private static final String eventSuffix = ResourceHelper.getString(R.string.xiang);

    private static final String className = CalendarViewNew.class.getSimpleName();

    /**
     * Sizes in dp, converted to pixels per instance in initView.
     */
    private static int lineWidthDp = 1;
    private static int dayTextSizeDp = 16;
    private static int subTextSizeDp = 10;
    private static int selectCircleSizeDp = 40;

    /** 日期区域上下的内边距 */
    private int verticalPadding;
    private int headerHeight;
    /** 日期区域的高度 */
    private int cellHeight;
    private int dayTextSize;
    private int subTextSize;
    /**
     * Full line height of the small text, used as the distance below a cell's center for the count
     * line.
     */
    private float textHeight;
    private int selectCircleSize;
    private int lineWidth;
    /**
     * 40dp; a MOVE must exceed this along its dominant axis before it counts as a swipe or a
     * vertical drag.
     */
    private int swipeDistance;

    /**
     * Read without a null check in isDayEnabled, the default drawing path and the swipe and drag
     * handling, so setMode has to run first; expanded switches between month and week behavior.
     */
    private CalendarState calendarMode;

    private Context appContext;

    private List<DayEventInfo> eventCounts;
    /** 是否已经加载完事件个数 */
    private boolean eventCountsLoaded = false;
    /** 当前月份数据是否已加载 */
    private boolean monthReady = false;

    private Paint markPaint;
    private Paint selectPaint;
    private Paint dayPaint;
    private Paint dividerPaint;
    private TextPaint subTextPaint;

    private long monthTime;
    private List<CalendarDayModel> days;
    private DateChangeListener dayClickListener;
    /**
     * Static, so setMonth on any instance changes the row count, and with it the measured height,
     * for every instance; it is 6 until some instance calls setMonth.
     */
    private static int rowCount = 6;

    /**
     * When true the default drawer shows "..." under every day instead of counts; setEventCount
     * clears it.
     */
    private boolean loading = false;

    /**
     * When non-null it draws every cell, gray ones included, and the default drawing is skipped
     * entirely.
     */
    private DayDrawer customDayDrawer;
    /**
     * Shifts drawing down by this many pixels; getDayIndexAt subtracts it from touch y so hit
     * testing matches what is drawn.
     */
    private int topOffset = 0;

    /**
     * Feeds both cellHeight and the per-row height used in onMeasure.
     */
    private int cellHeightDp = 50;

    /**
     * Called once per cell with its index, model and rectangle in the translated canvas, plus the
     * current mode and loading flag.
     */
    public interface DayDrawer {
        void drawDay(Canvas canvas, int dayIndex, CalendarDayModel day,
                     Rect dayRect, CalendarState calendarState, boolean loading);
    }

    public CalendarViewNew(Context context) {
        super(context);
        initView(context);
    }

    public CalendarViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalendarViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Cell indices under the DOWN and UP points, -1 when the point lies outside every cell.
     */
    private int downIndex = -1;
    private int upIndex = -1;
    /**
     * When enabled, taps and swipes are adjusted relative to these limits as traced in
     * onTouchEvent and notifyDragFinished; both default to the construction time.
     */
    private boolean minDateEnabled = false;
    private long minDate = System.currentTimeMillis();
    private boolean maxDateEnabled = false;
    private long maxDate = System.currentTimeMillis();

    /**
     * Takes effect on the next tap or swipe; nothing is redrawn.
     */
    public void setMinDate(boolean enabled, long minDate) {
        this.minDateEnabled = enabled;
        this.minDate = minDate;
    }

    public void setMaxDate(boolean enabled, long maxDate) {
        this.maxDateEnabled = enabled;
        this.maxDate = maxDate;
    }

    /**
     * Passing null restores the built-in drawing; no redraw is requested here.
     */
    public void setCusetomerDayDrawer(DayDrawer drawer) {
        this.customDayDrawer = drawer;
    }

    /**
     * Returns the shared static count, which can differ from this instance's getWeekCount.
     */
    public int getCalendarRowCount() {
        return rowCount;
    }

    /**
     * A non-positive day falls back to the selected week. Days are compared by start-of-day
     * millis, so any time within the day matches, and the cell index divided by 7 is the row, e.g.
     * index 15 is row 2; 0 is returned when no cell matches.
     */
    public int getWeekIndex(long day) {
        if (day <= 0) {
            return getSelectedWeekIndex();
        }

        if (days != null) {
            for (int i = 0; i < days.size(); i++) {
                if (TimeUtils.getDayStartMillis(days.get(i).getDayTime()) == TimeUtils.getDayStartMillis(day)) {
                    return i / 7;
                }
            }
        }
        return 0;
    }

    /**
     * This and the next selection getters use the first selected cell and return 0 when nothing is
     * selected, which looks the same as row 0 or index 0.
     */
    public int getSelectedWeekIndex() {
        if (days != null) {
            for (int i = 0; i < days.size(); i++) {
                if (days.get(i).isSelected()) {
                    return i / 7;
                }
            }
        }

        return 0;
    }

    public int getSelectedDayOfWeek() {
        if (days != null) {
            for (int i = 0; i < days.size(); i++) {
                if (days.get(i).isSelected()) {
                    return days.get(i).getDayOfWeek();
                }
            }
        }

        return 0;
    }

    public int getSelectedDayOfMonth() {
        if (days != null) {
            for (int i = 0; i < days.size(); i++) {
                if (days.get(i).isSelected()) {
                    return days.get(i).getDayOfMonth();
                }
            }
        }

        return 0;
    }

    public int getSelectedDayIndex() {
        if (days != null) {
            for (int i = 0; i < days.size(); i++) {
                if (days.get(i).isSelected()) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Only stores the offset; it applies at the next draw and the next touch.
     */
    public void setPaddingTop(int padding) {
        topOffset = padding;
    }

    /**
     * Whole weeks in the grid, e.g. 42 cells give 6.
     */
    public int getWeekCount() {
        return days.size() / 7;
    }

    /**
     * The same row stride getDayRect uses: with a 50dp cell and 5dp padding each row is 60dp.
     */
    public int getWeekRowHeight() {
        return cellHeight + verticalPadding * 2;
    }

    /**
     * onVerticalScroll receives the negated y change of each move, so it is positive when the
     * finger moves up; onGrayDaySelected also carries month swipes and onWeekChanged carries week
     * swipes.
     */
    public interface DateChangeListener {
        void onWeekChanged(long weekTime);

        void onVerticalScroll(int dy);

        void onDragFinished(boolean upOrDown);

        void onGrayDaySelected(long dayTime);

        void onDaySelected(long dayTime);
    }

    public void setListener(DateChangeListener listener) {
        this.dayClickListener = listener;
    }

    private int dashLength;
    private int dashOffsetY;

    /**
     * Converts every dp size, builds the paints and fills days with the current month, but leaves
     * monthReady false and rowCount unchanged, so nothing is drawn until setMonth.
     */
    private void initView(Context context) {
        appContext = context;

        verticalPadding = TimeUtils.dpToPx(context, 5);
        headerHeight = TimeUtils.dpToPx(context, 20);
        cellHeight = TimeUtils.dpToPx(context, cellHeightDp);

        swipeDistance = TimeUtils.dpToPx(context, 40);
        selectCircleSize = TimeUtils.dpToPx(context, selectCircleSizeDp);
        lineWidth = TimeUtils.dpToPx(context, lineWidthDp);
        dayTextSize = TimeUtils.dpToPx(context, dayTextSizeDp);
        subTextSize = TimeUtils.dpToPx(context, subTextSizeDp);
        dashLength = TimeUtils.dpToPx(context, 6);
        dashOffsetY = TimeUtils.dpToPx(context, 9);

        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(0xffe15151);

        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setTextSize(dayTextSize);
        dayPaint.setColor(0xff333333);
        dayPaint.setStrokeWidth(lineWidth);
        dayPaint.setTextAlign(Paint.Align.CENTER);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(0xffe6e8ea);
        dividerPaint.setStrokeWidth(1);

        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(-1);

        subTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        subTextPaint.setTextSize(subTextSize);
        subTextPaint.setColor(0xff333333);
        subTextPaint.setStrokeWidth(lineWidth);
        subTextPaint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so descent minus ascent is the full line height.
        subTextPaint.density = context.getResources().getDisplayMetrics().density;
        Paint.FontMetrics fontMetrics = subTextPaint.getFontMetrics();
        textHeight = fontMetrics.descent - fontMetrics.ascent;

        monthTime = System.currentTimeMillis();
        if (days != null) {
            days.clear();
        } else {
            days = new ArrayList<>();
        }

        days.addAll(CalendarUtils.getMonthDays(monthTime));
    }

    /**
     * 日期方块的高度
     *
     * @param cellHeightDp
     *            单位dp
     */
    public void setCellHeightDp(int cellHeightDp) {
        // Zero or negative falls back to 50dp. Only cellHeight is recomputed and neither layout
        // nor redraw is requested, so the new size shows at the next measure and draw.
        if (cellHeightDp > 0) {
            this.cellHeightDp = cellHeightDp;
        } else {
            this.cellHeightDp = 50;
        }

        cellHeight = TimeUtils.dpToPx(appContext, this.cellHeightDp);
    }

    public void setMode(CalendarState mode) {
        calendarMode = mode;
    }

    /**
     * Start of the day in the grid's first cell; with an empty list the raw monthTime is returned,
     * and getMonthEndTime mirrors this with the last cell's day end.
     */
    public long getMonthStartTime() {
        if (days != null && days.size() > 0 ) {
            return TimeUtils.getDayStartMillis(days.get(0).getDayTime());
        } else {
            return monthTime;
        }
    }

    public long getMonthEndTime() {
        if (days != null && days.size() > 0 ) {
            return TimeUtils.getDayEndMillis(days.get(days.size() - 1).getDayTime());
        } else {
            return monthTime;
        }
    }

    public long getMonthTime() {
        return monthTime;
    }

    /**
     * Rebuilds the grid for monthTime and recomputes the shared rowCount, e.g. 35 cells give 5
     * rows. Event counts are cleared in place, so a list obtained from getEventCounts empties too;
     * onMeasure reads rowCount but only invalidate is called here, so a new height waits for the
     * next layout pass.
     */
    public void setMonth(long monthTime) {
        this.monthTime = monthTime;

        if (this.days != null) {
            this.days.clear();
        } else {
            this.days = new ArrayList<>();
        }

        days.addAll(CalendarUtils.getMonthDays(monthTime));
        rowCount = days.size() / 7;

        eventCountsLoaded = false;
        monthReady = true;
        if (this.eventCounts != null) {
            this.eventCounts.clear();
        } else {
            this.eventCounts = new ArrayList<>();
        }

        invalidate();
    }

    /**
     * @return 不会返回空。可能为空列表
     */
    public List<DayEventInfo> getEventCounts() {
        // Returns the live internal list, not a copy; edits to it reach the cells only after
        // updateEventCount or setEventCount reapplies the counts.
        if (eventCounts == null) {
            eventCounts = new ArrayList<>();
        }

        return eventCounts;
    }

    /**
     * 给日期打点个数
     *
     * @param dayTime
     *            任意时刻
     * @param count
     *            个数
     */
    public void updateEventCount(long dayTime, int count) {
        // Items are matched by end-of-day millis, so any time in the day works and every matching
        // item is updated. A day with no item is not added and its count is dropped; the whole
        // list is then reapplied to days.
        if (eventCounts != null) {
            for (DayEventInfo item : eventCounts) {
                if (TimeUtils.getDayEndMillis(item.getCurrentDayTime()) == TimeUtils.getDayEndMillis(dayTime)) {
                    item.setEventCount(count);
                }
            }
        }

        CalendarUtils.applyEventCounts(days, eventCounts);

        invalidate();
    }

    public void showLoading() {
        loading = true;
        postInvalidate();
    }

    public void hideLoading() {
        loading = false;
        postInvalidate();
    }

    /**
     * 给日期打点个数
     *
     * @param eventCounts
     *            日期-事件个数
     */
    public void setEventCount(List<DayEventInfo> eventCounts) {
        // Receiving counts ends the loading state.
        loading = false;
        eventCountsLoaded = true;
        if (this.eventCounts == null) {
            this.eventCounts = new ArrayList<>();
        }
        // Copying before the clear keeps the data when the caller passes the list returned by
        // getEventCounts, which is this same list; null just leaves the counts empty.
        List<DayEventInfo> source = eventCounts == null ? null : new ArrayList<>(eventCounts);
        this.eventCounts.clear();
        if (source != null) {
            this.eventCounts.addAll(source);
        }

        CalendarUtils.applyEventCounts(days, this.eventCounts);

        invalidate();
    }

    /**
     * @param index
     *            -1表示无选中
     */
    public void selectDay(int index) {
        // Marks only the cell at index; a negative index such as -1 deselects all, while an index
        // at or past the end keeps the current selection but still redraws.
        if (days != null) {
            if (days.size() > 0 && index < days.size()) {
                for (int i = 0; i < days.size(); i++) {
                    days.get(i).setSelected(i == index);
                }
            }

            invalidate();
        }
    }

    /**
     * Gray cells are disabled only in expanded mode; callers must check index >= 0 themselves.
     */
    private boolean isDayEnabled(int index) {
        return days != null
                && days.size() > 0
                && index < days.size()
                && !(days.get(index).isGray() && calendarMode.expanded);
    }

    /**
     * Square of half-side w centered on bigBounds, e.g. bounds (0,0,100,60) with w 20 give
     * (30,10,70,50).
     */
    public static Rect squareAround(Rect bigBounds, int w) {
        int x = bigBounds.centerX();
        int y = bigBounds.centerY();
        return new Rect(x - w, y - w, x + w, y + w);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced EXACTLY to rowCount rows of (cellHeightDp + 10)dp, ignoring the
        // parent's spec; the 10dp covers the 5dp padding above and below each cell, e.g. 6 rows of
        // 50dp give 360dp.
        int dayHeight = cellHeightDp + 10;

        int dayHeightInPixel = TimeUtils.dpToPx(getContext(), dayHeight);
        int desiredHeight = dayHeightInPixel * rowCount;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Set only by setMonth, so the grid filled in initView is never drawn on its own.
        if (!monthReady) {
            return;
        }

        // The translation by topOffset is undone by restore at the end, so it does not leak into
        // later drawing.
        canvas.save();

        canvas.translate(0, topOffset);

        CalendarDayModel day;

        for (int i = 0; i < days.size(); i++) {
            day = days.get(i);

            Rect rect = getDayRect(i);

            // The custom drawer gets every cell, while the default path skips gray cells in
            // expanded mode.
            if (customDayDrawer != null) {
                customDayDrawer.drawDay(canvas, i, day, rect, calendarMode, loading);
            } else {
                if (day.isGray() && calendarMode.expanded) {
                    continue;
                }

                if (day.isSelected()) {
                    // 画圆
                    Rect selRect = squareAround(rect, selectCircleSize / 2);
                    canvas.drawOval(new RectF(selRect), selectPaint);
                }

                int subTextColor;
                int dayColor;
                // Color priority is selected, then today, then the first and last columns, then
                // the rest.
                if (day.isSelected()) {
                    subTextColor = 0xffffffff;
                    dayColor = 0xffffffff;
                } else if (day.isToday()) {
                    subTextColor = 0x88ff0000;
                    dayColor = 0x88ff0000;
                } else if (i % 7 == 0 || i % 7 == 6) {
                    subTextColor = 0xff999999;
                    dayColor = 0xff999999;
                } else {
                    subTextColor = 0xff333333;
                    dayColor = 0xff333333;
                }

                dayPaint.setColor(dayColor);
                subTextPaint.setColor(subTextColor);

                String textString = day.isToday() ? todayText : day.getDay();
                int x = rect.centerX();
                int y = rect.centerY();
                // The number's baseline sits on the cell center, so it draws above center and the
                // count line goes one textHeight lower.
                canvas.drawText(textString, x, y, dayPaint);

                // 画事件个数
                if (loading) {
                    int textY = (int)(rect.centerY() + textHeight);
                    canvas.drawText("...", rect.centerX(), textY, subTextPaint);
                } else if (day.isHasEvent()) {
                    int eventCount = day.getEventCount();
                    // Counts of 100 or more show as 99+, e.g. 7 gives "7" plus the suffix and 120
                    // gives "99+" plus the suffix.
                    String text = ( eventCount < 100 ? eventCount + eventSuffix : ("99+" + eventSuffix) );
                    int textY = (int)(rect.centerY() + textHeight);
                    canvas.drawText(text, rect.centerX(), textY, subTextPaint);
                } else if (day.isSelected()) {
                    int leftDashX = rect.centerX() - (dashLength / 2);
                    int rightDashX = rect.centerX() + (dashLength / 2);
                    int dashY = rect.centerY() + dashOffsetY;
                    canvas.drawLine(leftDashX, dashY, rightDashX, dashY, markPaint);
                }
            }
        } // end for

        canvas.restore();
    }

    /**
     * Columns are a seventh of the measured width and rows step by cellHeight plus twice
     * verticalPadding. E.g. width 700, cellHeight 150, padding 15 and index 9 give row 1, column
     * 2, top 195, bottom 345, left 200, right 300; pixels left over from the division stay unused
     * at the right edge.
     */
    private Rect getDayRect(int dayIndex) {
        int dayWidth = getMeasuredWidth() / 7;
        int dayHeight = cellHeight;

        int row = dayIndex / 7;
        int col = dayIndex - row * 7;
        int top = row * (verticalPadding * 2 + dayHeight) + verticalPadding;
        int left = col * dayWidth;
        int right = left + dayWidth;
        int bottom = top + dayHeight;

        return new Rect(left, top, right, bottom);
    }

    /**
     * Scans every cell with the same geometry as onDraw; returns -1 before the view is measured,
     * for an empty list, or for a point in the padding between rows.
     */
    private int getDayIndexAt(MotionEvent event) {
        int width = getMeasuredWidth();
        int x = (int) event.getX();
        int y = (int) event.getY() - topOffset;
        if (width > 0 && days.size() > 0) {
            for (int i = 0; i < days.size(); i++) {
                Rect dayRect = getDayRect(i);
                if (dayRect.contains(x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Last DOWN point, moved to the start of a vertical drag so the release direction is measured
     * from there.
     */
    private float downX = -1, downY = -1; // dx = -1， down没发生时的默认值
    /**
     * Y of the previous move during a vertical drag, used for the per-move delta.
     */
    private float lastDragY = -1;
    private boolean draggingHorizontal = false, draggingVertical = false;

    /**
     * Called once per horizontal swipe with true when the finger moved left. Expanded mode reports
     * the next or previous month through onGrayDaySelected; with minDate enabled the next month is
     * reported only if it is before minDate, and with maxDate enabled the previous month only if
     * it is after maxDate. Collapsed mode reports a week through onWeekChanged.
     */
    private void notifyDragFinished(boolean headerScrolledUp) {
        if (dayClickListener != null) {
            if (calendarMode.expanded) {
                if (headerScrolledUp) {
                    long nextMonth = CalendarUtils.nextMonthTime(this.monthTime);
                    if (minDateEnabled) {
                        if (nextMonth < minDate) {
                            dayClickListener.onGrayDaySelected(nextMonth);
                        }
                    } else {
                        dayClickListener.onGrayDaySelected(nextMonth);
                    }
                } else {
                    long lastMonth = CalendarUtils.previousMonthTime(this.monthTime);
                    if (maxDateEnabled) {
                        if (lastMonth > maxDate) {
                            dayClickListener.onGrayDaySelected(lastMonth);
                        }
                    } else {
                        dayClickListener.onGrayDaySelected(lastMonth);
                    }
                }
            } else {
                if (headerScrolledUp) {
                    long nextWeek = CalendarUtils.nextWeekTime(this.monthTime);
                    if (minDateEnabled) {
                        // Walks back from the next week while still at or after minDate and after
                        // monthTime; if each step is one day, monthTime on day 1, next week on day
                        // 8 and minDate on day 3 stop the walk at day 2, which is reported. If
                        // minDate is not after monthTime nothing is reported.
                        long theTime = nextWeek;
                        while (theTime >= minDate && theTime > this.monthTime) {
                            theTime = DateTimeUtils.getPreviousDay(theTime);
                        }

                        if (theTime > this.monthTime) {
                            dayClickListener.onWeekChanged(theTime);
                        }
                    } else {
                        dayClickListener.onWeekChanged(nextWeek);
                    }
                } else {
                    long lastWeek = CalendarUtils.previousWeekTime(this.monthTime);
                    if (maxDateEnabled) {
                        // Mirror of the forward case: walks forward from the previous week while
                        // before maxDate and before monthTime, and reports only a time still
                        // before monthTime.
                        long theTime = lastWeek;
                        while (theTime < maxDate && theTime < this.monthTime) {
                            theTime = DateTimeUtils.getNextDay(theTime);
                        }

                        if (theTime < this.monthTime) {
                            dayClickListener.onWeekChanged(theTime);
                        }
                    } else {
                        dayClickListener.onWeekChanged(lastWeek);
                    }
                }
            }
        }
    }

    /**
     * Always returns true, so this view keeps receiving the rest of every gesture it sees.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float mDragDy;

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = getDayIndexAt(event);

                downX = x;
                downY = y;
                draggingHorizontal = false;
                draggingVertical = false;
                break;
            case MotionEvent.ACTION_UP:
                upIndex = getDayIndexAt(event);

                // A tap needs DOWN and UP on the same cell, an enabled day and no drag or swipe.
                // monthTime is updated only when a listener is set.
                if (days != null && downIndex < days.size() && downIndex >= 0
                        && downIndex == upIndex && isDayEnabled(downIndex) && !draggingVertical
                        && !draggingHorizontal) {
                    // A tapped time at or after minDate selects the nearest earlier cell below
                    // minDate instead, e.g. tapping index 10 when cells 8-10 are at or after
                    // minDate selects 7; if no earlier cell qualifies nothing is selected. The
                    // maxDate check runs only when the minDate one does not apply, and walks
                    // forward to the first cell after maxDate.
                    if (!days.get(downIndex).isGray()) {
                        if (minDateEnabled && days.get(downIndex).getDayTime() >= minDate) {
                            int theDayIndex = downIndex;
                            while (days.get(theDayIndex).getDayTime() >= minDate) {
                                theDayIndex--;
                                if (theDayIndex < 0) {
                                    break;
                                }
                            }

                            if (theDayIndex >= 0) {
                                selectDay(theDayIndex);
                                if (dayClickListener != null) {
                                    monthTime = days.get(theDayIndex).getDayTime();
                                    dayClickListener.onDaySelected(monthTime);
                                }
                            }
                        } else if (maxDateEnabled && days.get(downIndex).getDayTime() <= maxDate) {
                            int theDayIndex = downIndex;
                            while (days.get(theDayIndex).getDayTime() <= maxDate) {
                                theDayIndex++;
                                if (theDayIndex >= days.size()) {
                                    break;
                                }
                            }

                            if (theDayIndex < days.size()) {
                                selectDay(theDayIndex);
                                if (dayClickListener != null) {
                                    monthTime = days.get(theDayIndex).getDayTime();
                                    dayClickListener.onDaySelected(monthTime);
                                }
                            }
                        } else {
                            selectDay(downIndex);
                            if (dayClickListener != null) {
                                monthTime = days.get(downIndex).getDayTime();
                                dayClickListener.onDaySelected(monthTime);
                            }
                        }
                    } else if (days.get(downIndex).isGray()
                            && !calendarMode.expanded) {
                        // Gray cells reach here only in collapsed mode and report through
                        // onGrayDaySelected, with the same min/max adjustment.
                        if (minDateEnabled && days.get(downIndex).getDayTime() >= minDate) {
                            int theDayIndex = downIndex;
                            while (days.get(theDayIndex).getDayTime() >= minDate) {
                                theDayIndex--;
                                if (theDayIndex < 0) {
                                    break;
                                }
                            }

                            if (theDayIndex >= 0) {
                                selectDay(theDayIndex);
                                if (dayClickListener != null) {
                                    monthTime = days.get(theDayIndex).getDayTime();
                                    dayClickListener.onGrayDaySelected(monthTime);
                                }
                            }
                        } else if (maxDateEnabled && days.get(downIndex).getDayTime() <= maxDate) {
                            int theDayIndex = downIndex;
                            while (days.get(theDayIndex).getDayTime() <= maxDate) {
                                theDayIndex++;
                                if (theDayIndex >= days.size()) {
                                    break;
                                }
                            }

                            if (theDayIndex < days.size()) {
                                selectDay(theDayIndex);
                                if (dayClickListener != null) {
                                    monthTime = days.get(theDayIndex).getDayTime();
                                    dayClickListener.onGrayDaySelected(monthTime);
                                }
                            }
                        } else {
                            selectDay(downIndex);
                            if (dayClickListener != null) {
                                monthTime = days.get(downIndex).getDayTime();
                                dayClickListener.onGrayDaySelected(monthTime);
                            }
                        }
                    }
                } else if (draggingVertical) {
                    draggingVertical = false;

                    boolean scrolledUp = calendarMode.expanded ? y < downY
                            : !(y > downY);
                    if (dayClickListener != null) {
                        dayClickListener.onDragFinished(scrolledUp);
                    }
                }

                draggingHorizontal = false;
                draggingVertical = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the DOWN point, or from the drag start once a
                // vertical drag has begun.
                float dx = Math.abs(x - downX);
                float dy = Math.abs(y - downY);
                // Once a horizontal swipe has fired, later moves are ignored until UP or CANCEL,
                // so one gesture swipes at most once.
                if (!draggingHorizontal) {
                    if (draggingVertical) {
                        mDragDy = y - lastDragY;
                        if (dayClickListener != null) {
                            dayClickListener.onVerticalScroll(-(int) mDragDy);
                        }
                        lastDragY = y;
                    } else {
                        // Horizontal wins when it passes the threshold with dx larger than dy;
                        // equal distances start neither.
                        if (dx > swipeDistance && dx > dy) {
                            draggingHorizontal = true;
                            notifyDragFinished(x < downX);
                            return true;
                        } else if (dy > swipeDistance && dy > dx) {
                            // A vertical drag starts only upward in expanded mode and only
                            // downward in collapsed mode; drags the other way are ignored.
                            if (calendarMode.expanded && y < downY
                                    || !calendarMode.expanded && y > downY) {
                                draggingVertical = true;
                                downY = y;
                                downX = x;
                                lastDragY = downY;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Ends a vertical drag the same way UP does, so the listener is not left mid-drag.
                if (draggingVertical) {
                    draggingVertical = false;

                    boolean scrolledUp = calendarMode.expanded ? y < downY : !(y > downY);
                    if (dayClickListener != null) {
                        dayClickListener.onDragFinished(scrolledUp);
                    }
                }
                draggingHorizontal = false;
                draggingVertical = false;
                break;
        }

        return true;
    }
}
