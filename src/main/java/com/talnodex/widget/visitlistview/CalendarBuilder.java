/*
 * Assembles a collapsible calendar widget: chained setters collect options, then build() inflates
 * the layout into the container, looks up its views and wires the helpers together.
 * CalendarScroller collapses or expands the calendar by setting negative top and bottom margins on
 * the ViewAnimator, while MonthFlipper swaps between at most two CalendarViewNew children with
 * slide animations. Drags and date events come back through DragHandler and CalendarEventHandler,
 * which check the date bounds, update the title and forward each date either straight to the
 * DateSelectListener or through the timers of DateDispatcher. One CalendarState object is shared
 * by the drag layout, every calendar view and the helpers. build() must run before any call that
 * touches views, and showMonth must run before the calls that use the current calendar view.
 */
package com.talnodex.widget.visitlistview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.NumberFormatUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.entity.DayEventInfo;
import com.talnodex.visit.schedule5.SlowTriggerTimer;
import com.talnodex.visit.schedule5.TriggerTimer;
import com.talnodex.visit.schedule5.FastTriggerTimer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CalendarBuilder {
    /**
     * Layout inflated by build(), which looks up the ids drl_calendar_darg, datetitle, monthtext,
     * back_to_today and calendarFlipper and calls methods on the drag layout, the today button and
     * the flipper.
     */
    private int layoutId = R.layout.calendar_layout;

    private RelativeLayout titleBar;


    private DragRelativeLayout dragLayout;

    private TextView monthText;
    private TextView backToTodayButton;
    private ViewAnimator calendarFlipper;

    /**
     * Single mode object shared with the drag layout and every CalendarViewNew; the scroller's end
     * states write its expanded flag, and the flipper reads it to choose directions and margins.
     */
    private CalendarState state;

    private CalendarScroller scroller;
    private MonthFlipper flipper;
    private DateSelectListener dateListener;
    private Context context;
    private ViewGroup container;
    private CalendarViewNew.DayDrawer customDayDrawer;
    /**
     * Read only in showMonth, where a positive value is passed to setCellHeightDp on each newly
     * created calendar view; 0 keeps the view's default.
     */
    private int firstWeekDay = 0;

    /**
     * Listeners keyed by view id; build() attaches each one once, so entries added after build()
     * have no effect.
     */
    private HashMap<Integer, View.OnClickListener> clickListeners = new HashMap<Integer, View.OnClickListener>();

    /**
     * Read in build() to decide whether a DateDispatcher is created, and again in the event
     * handler to pick the dispatch path.
     */
    private boolean useDispatcher = false;
    private DateDispatcher dispatcher;

    /**
     * When false, maxDate is ignored; when true, the event handler drops dates at or after
     * maxDate.
     */
    private boolean hasMaxDate = false;
    private long maxDate = System.currentTimeMillis();

    /**
     * When true, the event handler drops dates at or before minDate.
     */
    private boolean hasMinDate = false;
    private long minDate = System.currentTimeMillis();

    /**
     * Pattern passed to TimeUtils.formatMillis in updateTitle; a null or empty value switches to
     * the year-and-month title built from string resources.
     */
    private String dateFormat;

    public CalendarBuilder(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        state = new CalendarState();
    }

    /**
     * Only takes effect before build(), which inflates this id.
     */
    public CalendarBuilder setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CalendarBuilder setExpanded(boolean expanded) {
        state.setExpanded(expanded);
        return this;
    }

    public CalendarBuilder setCustomDayDrawer(CalendarViewNew.DayDrawer dayDrawer) {
        this.customDayDrawer = dayDrawer;
        return this;
    }

    /**
     * The value is stored in firstWeekDay and later passed to setCellHeightDp in showMonth.
     */
    public CalendarBuilder setFirstWeekDay(int dp) {
        this.firstWeekDay = dp;
        return this;
    }

    /**
     * The back_to_today id is refused because build() installs its own handler there. Any earlier
     * listener for the id is removed first, so passing null unbinds it. Listeners are applied only
     * in build().
     */
    public CalendarBuilder bindClickListener(int resId, View.OnClickListener listener) {
        if (R.id.back_to_today == resId) {
            return this;
        } else {
            if (clickListeners.containsKey(resId)) {
                clickListeners.remove(resId);
            }
            if (listener != null) {
                clickListeners.put(resId, listener);
            }

        }
        return this;
    }

    /**
     * The check is inclusive, so with maxTime 5000 a date of exactly 5000 is already rejected.
     */
    public CalendarBuilder setMaxDate(boolean disableLater, long maxTime) {
        this.hasMaxDate = disableLater;
        this.maxDate = maxTime;
        return this;
    }


    /**
     * The check is inclusive, so with minTime 1000 a date of exactly 1000 is already rejected.
     */
    public CalendarBuilder setMinDate(boolean disableBefore, long minTime) {
        this.hasMinDate = disableBefore;
        this.minDate = minTime;
        return this;
    }

    public CalendarBuilder setDateListener(DateSelectListener dateListener) {
        this.dateListener = dateListener;
        return this;
    }

    public CalendarBuilder setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        return this;
    }

    /**
     * Must be called before build(), which creates the dispatcher only when this flag is set.
     */
    public CalendarBuilder enableDispatcher() {
        this.useDispatcher = true;
        return this;
    }

    public void build() {
        // Inflating with a null parent leaves the root's layout_* attributes unapplied; addView
        // then gives the content the container's default layout params.
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        container.addView(contentView);
        this.dragLayout = (DragRelativeLayout)contentView.findViewById(R.id.drl_calendar_darg);
        // Shares the mode object so the drag layout sees the same expanded and scrolling flags.
        dragLayout.setRelatedCalendarMode(state);


        titleBar = (RelativeLayout)contentView.findViewById(R.id.datetitle);
        monthText = (TextView)contentView.findViewById(R.id.monthtext);
        backToTodayButton = (TextView)contentView.findViewById(R.id.back_to_today);
        calendarFlipper = (ViewAnimator)contentView.findViewById(R.id.calendarFlipper);

        if (useDispatcher) {
            dispatcher = new DateDispatcher();
        }
        scroller = new CalendarScroller();
        flipper = new MonthFlipper(calendarFlipper);

        // Scroller and flipper hold references to each other: the scroller reads the current
        // view's week geometry from the flipper and reports end states to it, and the flipper sets
        // margins through the scroller when it switches months.
        scroller.setController(flipper);
        scroller.setFlipper(calendarFlipper);
        flipper.setScroller(scroller);
        // This listener is handed to each calendar view in showMonth, so view events reach
        // CalendarEventHandler.
        flipper.setListener(new CalendarEventHandler());

        DragHandler dragHandler = new DragHandler();
        dragLayout.setListener(dragHandler);

        // Goes through setCurrentDate and the flipper's dispatchDate, so today gets the same bound
        // checks, title update, month switch and listener callbacks as a tapped gray day.
        backToTodayButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                setCurrentDate(System.currentTimeMillis());
            }
        });

        // Ids not found in the inflated layout are skipped without error.
        if (clickListeners.size() > 0) {
            Iterator<Integer> it = clickListeners.keySet().iterator();
            while(it.hasNext()) {
                Integer resId = it.next();
                if (contentView.findViewById(resId) != null) {
                    contentView.findViewById(resId).setOnClickListener(clickListeners.get(resId));
                }

            }
        }


    }

    /**
     * The first call creates the first calendar view; getCalendarView returns null until then.
     */
    public void showMonth(long date) {
        flipper.showMonth(context, date);
    }

    /**
     * With a dispatcher, the date goes through the month timer and reaches onDateSelected when the
     * timer triggers; otherwise onDateSelected is called at once.
     */
    public void notifyDateSelected(long date) {
        if (dispatcher != null) {
            dispatcher.dispatchMonthDate(date);
        } else {
             if (dateListener != null) {
                 dateListener.onDateSelected(date);
             }
        }
    }

    public void setTodayButtonVisible(boolean visible) {
        backToTodayButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public long getSelectedTime() {
        return flipper.getSelectedTime();
    }

    /**
     * snapTo(true) targets the collapsed week margins, so negating expanded moves the margins to
     * match the current mode without animation; it returns early when no distance remains.
     */
    public void syncScroller() {
        scroller.snapTo(!state.expanded);
    }

    public boolean isReady() {
        return flipper.isReady();
    }

    /**
     * Routed through onGrayDaySelected, so out-of-range dates are ignored.
     */
    public void setCurrentDate(long date) {
        flipper.dispatchDate(date);
    }

    /**
     * Leaves the margins and the mode untouched; it only calls hideLoading on the current view.
     */
    public void collapseToWeek() {
        flipper.getCalendarView().hideLoading();
    }

    /**
     * Calls showLoading on the current view and redraws it; the margins and the mode do not
     * change.
     */
    public void expandToMonth() {
        flipper.getCalendarView().showLoading();
        flipper.getCalendarView().invalidate();
    }

    /**
     * Needs a current view, so showMonth must have been called first.
     */
    public void setEvents(List<DayEventInfo> events) {
        flipper.getCalendarView().setEventCount(events);
    }

    /**
     * Ignored until showMonth has created a view.
     */
    public void markDate(long date, int extraCount) {
        flipper.markDay(date, extraCount);
    }

    /**
     * Calendar.MONTH is zero-based, so without a format a month index of 2 becomes 3 and is padded
     * to "03", placed after the year and its string resource.
     */
    public void updateTitle(long date) {
        if (!TextUtils.isEmpty(dateFormat)) {
            String dateText = TimeUtils.formatMillis(date, dateFormat);
            monthText.setText(dateText);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
            String dateText = calendar.get(Calendar.YEAR) + ResourceHelper.getString2(R.string.nian) + NumberFormatUtils.formatTwoDigits(calendar.get(Calendar.MONTH) + 1)
                    + ResourceHelper.getString2(R.string.yue);
            monthText.setText(dateText);
        }

    }

    /**
     * All three date callbacks share one guard: when its flag is set, a date at or before minDate
     * or at or after maxDate is dropped before any state changes. Gray days and week swipes update
     * the title, the selected time and the displayed month, while day selection only moves the
     * selected time.
     */
    private class CalendarEventHandler implements CalendarViewNew.DateChangeListener {
        @Override
        public void onVerticalScroll(int dy) {
            scroller.scrollBy(dy);
        }

        @Override
        public void onGrayDaySelected(long date) {
            // 点击本月灰格子，显示上一月或者下一个月的日历
            if ((hasMinDate && date <= minDate) || (hasMaxDate && date >= maxDate)) {
                return;
            }
            // The back-to-today button is hidden only when the date falls on today; comparing day
            // starts means the time of day does not matter.
            setTodayButtonVisible(TimeUtils.getDayStartMillis(date) != TimeUtils.getTodayStartMillis());
            updateTitle(date);
            // resolveDirection inside showMonth stores the same date again, so the order of these
            // two calls does not change selectedTime; showMonth compares against the view still on
            // display before it switches.
            flipper.setSelectedTime(date);
            flipper.showMonth(context, date);
            // The month timer path ends in onDateSelected when the timer triggers; the direct path
            // calls onDateSelected immediately.
            if (useDispatcher) {
                dispatcher.dispatchMonthDate(date);
            } else {
                if (dateListener != null) {
                    dateListener.onDateSelected(date);
                }
            }

        }

        /**
         * Same steps as onGrayDaySelected, except that without a dispatcher the listener gets
         * onDateClicked, while the dispatcher path still ends in onDateSelected.
         */
        @Override
        public void onWeekChanged(long date) {
            // 左右滑动切换日期
            if ((hasMinDate && date <= minDate) || (hasMaxDate && date >= maxDate)) {
                return;
            }
            setTodayButtonVisible(TimeUtils.getDayStartMillis(date) != TimeUtils.getTodayStartMillis());

            updateTitle(date);
            flipper.setSelectedTime(date);
            flipper.showMonth(context, date);

            if (useDispatcher) {
                dispatcher.dispatchMonthDate(date);
            } else {
                if (dateListener != null) {
                    dateListener.onDateClicked(date);
                }
            }
        }

        /**
         * Neither the title nor the displayed month changes here; only the selected time and the
         * today button follow the date. The week timer path and the direct path both end in
         * onDateFocused.
         */
        @Override
        public void onDaySelected(long date) {
            // 滚动日历移动到周日历后，移动到选中日期所在的周
            if ((hasMinDate && date <= minDate) || (hasMaxDate && date >= maxDate)) {
                return;
            }

            setTodayButtonVisible(TimeUtils.getDayStartMillis(date) != TimeUtils.getTodayStartMillis());
            flipper.setSelectedTime(date);

            if (useDispatcher) {
                dispatcher.dispatchWeekDate(date);
            } else {
                if (dateListener != null) {
                    dateListener.onDateFocused(date);
                }
            }

        }

        /**
         * Redraws the current view, then animates the margins to the chosen end state, exactly as
         * DragHandler.onDragEnd does.
         */
        @Override
        public void onDragFinished(boolean expanded) {
            flipper.getCalendarView().invalidate();
            scroller.animateTo(expanded);
        }


    }

    /**
     * 接口回调
     */
    public interface DateSelectListener {
        /**
         * 回调指定的日期（在月日历切换日期时会回调该接口）
         *
         * @param date 日历日期
         */
        void onDateSelected(long date);

        /**
         * 双击日历日期后，回调该接口。
         *
         * @param date 日历日期
         */
        void onDateClicked(long date);

        /**
         * 日历收起后，滚动日历，回调该接口。
         *
         * @param date 周日历指定的日期
         */
        void onDateFocused(long date);
    }


    /**
     * Collapses and expands the calendar by changing the ViewAnimator's margins. Margins of 0/0
     * show all rows; the week target has a top margin of minus the rows above the selected week
     * and a bottom margin of minus the rows below it, each multiplied by the row height.
     */
    private class CalendarScroller {

        public boolean animating = false;

        private ViewAnimator flipper;
        private ValueAnimator animator;
        private MonthFlipper controller;
        public void setFlipper(ViewAnimator flipper) {
            this.flipper = flipper;
        }

        public void setController(MonthFlipper controller) {
            this.controller = controller;
        }

        /**
         * Filled by computeScrollRange from the current margins and the selected week; read by
         * applyScrollDelta and animateTo.
         */
        private int totalDistance;
        private int topDistance;
        private int bottomDistance;
        private int startTop;
        private int startBottom;

        private int endTop;
        private int endBottom;

        private float topRatio;
        private float bottomRatio;

        /**
         * A positive delta targets the week margins and a negative one the month margins. The
         * range is recomputed from the current margins on every call, so each dy is applied as an
         * increment from wherever the drag left the view.
         */
        public void scrollBy(int deltaDistance) {
            if (deltaDistance == 0) {
                return;
            }
            computeScrollRange(deltaDistance > 0);
            animating = false;
            applyScrollDelta(deltaDistance);
        }

        /**
         * Splits dy between the two margins in proportion to their remaining distances and clamps
         * at the targets. Example: with 5 rows of 100 px and week 2 selected, collapsing from 0/0
         * gives targets of -200 and -200 and ratios of 0.5 each; dy 100 gives -50/-50, and dy 500
         * would give -250 but is clamped to -200. When no distance remains, the ratios are NaN,
         * the int casts give 0 and the margins stay where they are.
         */
        private void applyScrollDelta(int dy) {
            if (dy == 0) {
                return;
            }
            int top = (int) (dy * topRatio);
            int bottom = (int) (dy * bottomRatio);

            int top2 = startTop - top;
            // The clamp depends on the sign: collapsing moves the margins down toward negative
            // targets, and expanding moves them up toward 0.
            if (dy > 0 && top2 < endTop) {
                top2 = endTop;
            } else if (dy < 0 && top2 > endTop) {
                 top2 = endTop;
            }

            int bottom2 = startBottom - bottom;
            if (dy > 0 && bottom2 < endBottom) {
                bottom2 = endBottom;
            } else if (dy < 0 && bottom2 > endBottom) {
                bottom2 = endBottom;
            }
            Log.d("CalendarScroller", "animate ,top=" + top2 + ", bottom=" + bottom2);
            setMargins(top2, bottom2);
            // Runs after every step, so reaching either end updates the mode immediately.
            onScrollSettled();
        }

        /**
         * 计算滚动的路程、各个view滚动的距离
         * @param isExpanding
         */
        private void computeScrollRange(boolean isExpanding) {
            startTop = getTopMargin();
            startBottom = getBottomMargin();

            // True selects the week-row margins computed from the current view; false selects 0/0,
            // which shows all rows.
            if (isExpanding) {
                endTop = (controller.getCalendarView()).getSelectedWeekIndex() * -1 * (controller.getCalendarView()).getWeekRowHeight();
                endBottom = ((controller.getCalendarView()).getWeekCount() - (controller.getCalendarView()).getSelectedWeekIndex() - 1) * -1 * (controller.getCalendarView()).getWeekRowHeight();
            } else {
                endTop = 0;
                endBottom = 0;
            }

            topDistance = startTop - endTop;
            bottomDistance = startBottom - endBottom;
            totalDistance = topDistance + bottomDistance;

            // Expanding back makes both distances and the total negative, so the two ratios stay
            // positive and still sum to 1.
            topRatio = (float) topDistance / totalDistance;
            bottomRatio = (float) bottomDistance / totalDistance;
            Log.d("CalendarScroller", "targetWeekIndex=" + controller.getCalendarView().getSelectedWeekIndex() + ", week_height=" + controller.getCalendarView().getWeekRowHeight() + ", totalMove=" + totalDistance + ", marginTopFrom=" + startTop + ", marginTopEnd=" + endTop + ", marginBottomFrom=" + startBottom + ", marginBottomEnd=" + endBottom + ", topRatio=" + topRatio + ", bottomRatio=" + bottomRatio);
        }

        /**
         * Only the two exact end positions change the mode; intermediate margins during a drag
         * leave state.expanded unchanged. 0/0 is checked first, so a week target that is itself
         * 0/0 counts as month rows.
         */
        private void onScrollSettled() {
            if (getTopMargin() == 0 && getBottomMargin() == 0) {
                //全展开
                controller.showMonthRows();
            } else if (getTopMargin() == endTop && getBottomMargin() == endBottom) {
                controller.showWeekRows();
            }
        }

        /**
         * Returns without calling onScrollSettled when no distance remains, so the mode is not
         * rewritten in that case.
         */
        public void snapTo(boolean isExpanding) {
            computeScrollRange(isExpanding);
            if (totalDistance == 0) {
                return;
            }
            setMargins(endTop, endBottom);
            onScrollSettled();
        }

        public void animateTo(boolean isExpanding) {
            computeScrollRange(isExpanding);

            if (totalDistance != 0) {
                animating = true;
                final int distance = Math.abs(totalDistance);
                int totalDuration = 200;
                // Duration scales with distance, with 200 ms for the full travel of weekCount-1
                // rows. Example: 5 rows of 100 px and a 200 px move give 200*200/400 = 100 ms,
                // using integer division.
                int duration = totalDuration * distance / ((controller.getCalendarView().getWeekCount() - 1) * controller.getCalendarView().getWeekRowHeight());
                // Animated values are cumulative from 0, which matches applyScrollDelta measuring
                // from the start margins fixed in this call; when expanding, totalDistance is
                // negative, so the values run negative.
                animator = ValueAnimator.ofInt(0, totalDistance);
                animator.setDuration(duration);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int dy = (Integer) animation.getAnimatedValue();
                        applyScrollDelta(dy);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        // The shared flag tells other holders of the state that an animation is
                        // running.
                        state.scrolling = true;
                        Log.d("CalendarScroller", "onAnimationStart");
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Log.d("CalendarScroller", "onAnimationEnd");
                        // Sets the exact targets because truncation in applyScrollDelta can leave
                        // the last frame a pixel short.
                        setMargins(endTop, endBottom);
                        state.scrolling = false;
                        onScrollSettled();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animator.start();
            }
        }

        /**
         * Writing the params back with setLayoutParams makes the view lay out again with the new
         * margins.
         */
        public void setMargins(int top, int bottom) {
            ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams)flipper.getLayoutParams();
            lParams.topMargin = top;
            lParams.bottomMargin = bottom;
            flipper.setLayoutParams(lParams);
        }

        public int getTopMargin() {
            return ((ViewGroup.MarginLayoutParams)flipper.getLayoutParams()).topMargin;
        }

        public int getBottomMargin() {
            return ((ViewGroup.MarginLayoutParams)flipper.getLayoutParams()).bottomMargin;
        }
    }

    /**
     * Shows months in a ViewAnimator that this class fills with at most two CalendarViewNew
     * children. The first two showMonth calls create the children; later calls reuse the hidden
     * one for the new date and slide it in according to the resolved direction.
     */
    private class MonthFlipper {

        private ViewAnimator flipper;
        private int displayedIndex = 0;
        private Animation slideLeftIn;
        private Animation slideLeftOut;
        private Animation slideRightIn;
        private Animation slideRightOut;
        /**
         * The view last switched to; null until the first showMonth call.
         */
        private CalendarViewNew currentView;

        private CalendarViewNew.DateChangeListener listener;

        boolean ready = true;

        /**
         * Written both by setSelectedTime and, as a side effect, by resolveDirection.
         */
        private long selectedTime = 0;
        private CalendarScroller scroller;

        public MonthFlipper(ViewAnimator flipper) {
            this.flipper = flipper;
            slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.animation_left_in);
            slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.animation_left_out);
            slideRightIn = AnimationUtils.loadAnimation(context, R.anim.animation_right_in);
            slideRightOut = AnimationUtils.loadAnimation(context, R.anim.animation_right_out);
        }

        public void setListener(CalendarViewNew.DateChangeListener listener) {
            this.listener = listener;
        }

        public void setScroller(CalendarScroller scroller) {
            this.scroller = scroller;
        }

        public CalendarViewNew getCalendarView() {
            return currentView;
        }

        /**
         * Called by the scroller when the margins reach the week target; redraws the view in the
         * new mode.
         */
        public void showWeekRows() {
            state.expanded = false;
            currentView.invalidate();
        }

        public void showMonthRows() {
            state.expanded = true;
            currentView.invalidate();
        }

        public void markDay(long date, int eventCount) {
            if (currentView != null) {
                currentView.updateEventCount(date, eventCount);
            }
        }

        /**
         * Sends the date through the listener as a gray-day selection, so the bound checks and the
         * title update apply.
         */
        public void dispatchDate(long date) {
            if (listener != null) {
                listener.onGrayDaySelected(date);
            }
        }

        public void setSelectedTime(long date) {
            this.selectedTime = date;
        }

        public long getSelectedTime() {
            return selectedTime;
        }

        /**
         * Compares the target date with the displayed view. A different month slides by month
         * order; within the same month, month mode gives CURRENT, while week mode compares the
         * selected and target week indices. Example: collapsed on week 1, a target in week 3 gives
         * NEXT. With no children the result is CURRENT, so the first view appears without
         * animation.
         */
        private MonthDirection resolveDirection(long date) {
            selectedTime = date;
            if (flipper.getChildCount() == 0) {
                return MonthDirection.CURRENT;
            } else if (flipper.getChildCount() == 1) {
                // With one child, that child is the one displayed, so index 0 is used directly.
                CalendarViewNew currentView = (CalendarViewNew)flipper.getChildAt(0);
                long viewMonth = TimeUtils.getMonthStartMillis(currentView.getMonthTime());
                long targetMonth = TimeUtils.getMonthStartMillis(date);

                if (viewMonth == targetMonth) {
                    if (state.expanded) {
                        return MonthDirection.CURRENT;
                    } else {
                        int currentWeek = currentView.getSelectedWeekIndex();
                        int targetWeek = currentView.getWeekIndex(date);
                        if (currentWeek == targetWeek) {
                            return MonthDirection.CURRENT;
                        } else if (currentWeek < targetWeek) {
                            return MonthDirection.NEXT;
                        } else {
                            return MonthDirection.PRE;
                        }
                    }
                } else if (viewMonth < targetMonth) {
                    return MonthDirection.NEXT;
                } else {
                    return MonthDirection.PRE;
                }
            } else {
                int currentChild = flipper.getDisplayedChild();
                CalendarViewNew currentView = (CalendarViewNew)flipper.getChildAt(currentChild);
                long viewMonth = TimeUtils.getMonthStartMillis(currentView.getMonthTime());
                long targetMonth = TimeUtils.getMonthStartMillis(date);

                if (viewMonth == targetMonth) {
                    if (state.expanded) {
                        return MonthDirection.CURRENT;
                    } else {
                        int currentWeek = currentView.getSelectedWeekIndex();
                        int targetWeek = currentView.getWeekIndex(date);
                        if (currentWeek == targetWeek) {
                            return MonthDirection.CURRENT;
                        } else if (currentWeek < targetWeek) {
                            return MonthDirection.NEXT;
                        } else {
                            return MonthDirection.PRE;
                        }
                    }

                } else {
                    if (viewMonth < targetMonth) {
                        return MonthDirection.NEXT;
                    } else {
                        return MonthDirection.PRE;
                    }
                }
            }
        }

        public boolean isReady() {
            return ready;
        }

        public void showMonth(Context context, long date) {

            // Resolved before any view is created or reset, because it must inspect the view still
            // on screen.
            MonthDirection direction = resolveDirection(date);


            ready = true;
            CalendarViewNew nextView;
            CalendarViewNew oldView = null;

            // With 0 or 1 children, a new view is appended and becomes the displayed index, so the
            // second call leaves two children; oldView stays null in this branch.
            if (flipper.getChildCount() <= 1) {
                nextView = new CalendarViewNew(context);
                nextView.setMode(state);
                nextView.setCusetomerDayDrawer(customDayDrawer);
                if (firstWeekDay > 0) {
                    nextView.setCellHeightDp(firstWeekDay);
                }
                nextView.setMaxDate(hasMinDate, minDate);
                nextView.setMinDate(hasMaxDate, maxDate);
                nextView.setMonth(date);

                // The child count before addView equals the new view's index.
                displayedIndex = flipper.getChildCount();
                nextView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT
                ));
                flipper.addView(nextView);
            } else {
                int oldIndex = flipper.getDisplayedChild();

                // Toggles between the two children, so the hidden one is reused for the new month.
                displayedIndex = oldIndex == 0 ? 1 : 0;

                nextView = (CalendarViewNew) flipper.getChildAt(displayedIndex);
                oldView = (CalendarViewNew) flipper.getChildAt(oldIndex);

                nextView.setMonth(date);
            }


            // 如果不是全展开，则下个月往前滚动 selectedWeek - weekIndexInMonth 个周的高度
            if (!state.expanded) {
                // In week mode the margins are set for the new view's selected week; for example,
                // week 3 of 6 rows of 100 px gives a top of -300 and a bottom of -200. The
                // outgoing view gets a top padding of minus one row height and is redrawn.
                int weekIndexInMonth = nextView.getSelectedWeekIndex();
                int oldViewTopPadding = nextView.getWeekRowHeight() * -1;
                int top = weekIndexInMonth * -1 * nextView.getWeekRowHeight();
                int bottom = (nextView.getWeekCount() - weekIndexInMonth - 1) * -1 * nextView.getWeekRowHeight();
                scroller.setMargins(top, bottom);
                if (oldView != null) {
                    oldView.setPaddingTop(oldViewTopPadding);
                    oldView.invalidate();
                }
            }
            // Each reuse rebinds the listener and clears any padding left from an earlier turn as
            // the outgoing view.
            nextView.setListener(listener);
            nextView.setPaddingTop(0);

            // Updated before the switch, so getCalendarView already returns the incoming view
            // while the animation runs.
            currentView = nextView;

            // NEXT pairs right-in with left-out, PRE uses the mirror pair, and CURRENT clears both
            // so the switch is instant.
            if (direction == MonthDirection.NEXT) {
                flipper.setInAnimation(slideRightIn);
                flipper.setOutAnimation(slideLeftOut);
            } else if (direction == MonthDirection.PRE) {
                flipper.setInAnimation(slideLeftIn);
                flipper.setOutAnimation(slideRightOut);
            } else {
                flipper.setInAnimation(null);
                flipper.setOutAnimation(null);
            }
            flipper.setDisplayedChild(displayedIndex);
            flipper.requestLayout();
        }
    }


    /**
     * Forwards drag-layout events just as CalendarEventHandler forwards view events: offsets
     * scroll the margins, and the end of a drag animates them to a target.
     */
    private class DragHandler implements DragListView.DragListener {
        @Override
        public void onDragOffset(int dy) {
            scroller.scrollBy(dy);
        }



        /**
         * Empty, so reaching the bottom has no effect here.
         */
        @Override
        public void onReachBottom() {

        }

        @Override
        public void onDragEnd(boolean isExpanding) {
            flipper.getCalendarView().invalidate();
            scroller.animateTo(isExpanding);
        }

    }

    /**
     * Routes dates through two TriggerTimers: a FastTriggerTimer for week dates, ending in
     * onDateFocused, and a SlowTriggerTimer for month dates, ending in onDateSelected.
     */
    private class DateDispatcher {
        TriggerTimer weekSelector;
        TriggerTimer monthSelector;

        public DateDispatcher() {

            weekSelector = new FastTriggerTimer();
            weekSelector.setListener(new TriggerTimer.TriggerListener() {
                @Override
                public void onTrigger(long time) {
                    // The listener is read when the timer fires, so setting it after build() still
                    // takes effect.
                    if (dateListener != null) {
                        dateListener.onDateFocused(time);
                    }
                }
            });

            monthSelector = new SlowTriggerTimer();
            monthSelector.setListener(new TriggerTimer.TriggerListener() {
                @Override
                public void onTrigger(long time) {
                    if (dateListener != null) {
                        dateListener.onDateSelected(time);
                    }
                }
            });
        }

        public void dispatchWeekDate(long time) {
            // Cancels any pending run before starting again, so the timer always restarts with the
            // latest time.
            weekSelector.cancel();
            weekSelector.start(time);
        }

        public void dispatchMonthDate(long time) {
            monthSelector.cancel();
            monthSelector.start(time);
        }
    }




}
