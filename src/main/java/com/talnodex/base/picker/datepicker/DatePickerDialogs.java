/*
 * Builds bottom-anchored PopupWindow pickers over an Activity for a single date and time, a
 * start/end date interval, and a year-month value, and reports the outcome through a
 * CompletableCallback. The public single-value entry points fill in defaults and funnel into
 * showDateTimeDialog, and the interval entry points funnel into showDateIntervalPickerLimited.
 * Each popup keeps a one-element delivered flag shared by its button listeners and its dismiss
 * listener: a confirm or cancel click reports exactly once, and any other dismissal, such as an
 * outside touch, reports onCancel. Confirm validates the picked value against the allow flags and
 * optional bounds; a failed check shows a toast and keeps the popup open, otherwise onSuccess runs
 * and the popup is dismissed. Divider colors of the platform number pickers are changed through
 * reflection, with failures printed and ignored.
 */
package com.talnodex.base.picker.datepicker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.entity.DateRange;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.common.utils.WindowUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.DateUtils4;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds only static methods and no fields, so each popup's state lives in the locals captured by
 * its own listeners.
 */
public class DatePickerDialogs {

    /**
     * 时间日期 选择
     *
     * @param activity         activity
     * @param timeMillis       选择时间初始
     * @param showYearMonthDay 是否展示 年月日
     * @param allowFuture      是否允许选择未来时间
     * @param allowPast        是否允许选择过去时间
     * @param callback         结果回调 通过CompletableCallback.onSelected 回调
     */
    public static void showDatePickerDialog(final Activity activity
                                          , final long timeMillis
                                          , final boolean showYearMonthDay
                                          , final boolean allowFuture
                                          , final boolean allowPast
                                          , final CompletableCallback<Long> callback) {
        // Always passes showHourMinute as true, so this variant shows the time picker and
        // validates the exact minute against now. The bounds stay unset because
        // showDateTimePickerDialog passes 0 for both.
        showDateTimePickerDialog(activity, timeMillis, showYearMonthDay, true, allowFuture, allowPast, callback);
    }

    /**
     * 时间日期 选择
     * @param activity         activity
     * @param timeMillis       选择时间初始
     * @param showYearMonthDay 是否展示 年月日
     * @param showHourMinute    是否展示 时分
     * @param allowFuture      是否允许选择未来时间
     * @param allowPast        是否允许选择过去时间
     * @param callback         结果回调 通过CompletableCallback.onSelected 回调
     */
    public static void showDateTimePickerDialog(final Activity activity
                                                , final long timeMillis
                                                , final boolean showYearMonthDay
                                                , final boolean showHourMinute
                                                , final boolean allowFuture
                                                , final boolean allowPast
                                                , final CompletableCallback<Long> callback) {
        // Passes 0 for both bounds, which showDateTimeDialog reads as no minimum and no maximum.
        showDateTimeDialog(activity, timeMillis, showYearMonthDay, showHourMinute, allowFuture, allowPast, 0, 0, callback);

    }

    /**时间日期 选择  带有可选日期范围
     * @param activity  activity
     * @param timeMillis  选择时间初始
     * @param showYearMonthDay 是否展示 年月日
     * @param showHourMinute   是否展示 时分
     * @param disabledStartMillis 可选最早时间, 0 表示不限制
     * @param disabledEndMillis    可选最晚时间, 0 表示不限制
     * @param callback  callback  结果回调 通过CompletableCallback.onSelected 回调
     */
    public static void showLimitedDateTimePickerDialog(final Activity activity
                                                     , final long timeMillis
                                                     , final boolean showYearMonthDay
                                                     , final boolean showHourMinute
                                                     , final long disabledStartMillis
                                                     , final long disabledEndMillis
                                                     , final CompletableCallback<Long> callback) {
        // Both allow flags are true here, so only the two bounds restrict the choice. A bound of 0
        // disables that side, which means the epoch instant itself cannot act as a bound.
        showDateTimeDialog(activity, timeMillis, showYearMonthDay, showHourMinute, true, true, disabledStartMillis, disabledEndMillis, callback);

    }


    /**
     * Shared body of the three public single-value pickers. It inflates the layout, dims the
     * activity window, sets up both pickers from timeMillis, wires the cancel, confirm and dismiss
     * listeners, then shows the popup at the bottom of the decor view. The value given to
     * onSuccess is epoch milliseconds built with a default-zone Calendar.
     */
    private static void showDateTimeDialog(final Activity activity
                                           , final long timeMillis
                                           , final boolean showDate
                                           , final boolean showTime
                                           , final boolean allowFuture
                                           , final boolean allowPast
                                           , final long disabledStartMillis
                                           , final long disabledEndMillis
                                           , final CompletableCallback<Long> callback) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View menuView = layoutInflater.inflate(R.layout.dialog_schedule_timepicker, null);
        // Full width and content height; the position is set by showAtLocation at the end.
        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the activity to half alpha; the dismiss listener restores 1.0, so every dismissal
        // path undoes this.
        WindowUtil.setWindowAlpha(activity, 0.5f);

        // A non-null background lets the PopupWindow react to outside touches and the back key on
        // older platform levels. With the two flags below, a touch outside dismisses the popup,
        // and the dismiss listener then reports onCancel.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.window_frombottom);

        //设置datepicker
        final DatePicker datepicker = (DatePicker) menuView.findViewById(R.id.tp_datepicker);

        // A value of 0 means no limit on that side. These calls only bound the picker's scrolling
        // by date; on confirm, the exact instant is compared with the same bounds only when
        // showTime is true.
        if (disabledStartMillis != 0) {
            datepicker.setMinDate(disabledStartMillis);
        }
        if (disabledEndMillis != 0) {
            datepicker.setMaxDate(disabledEndMillis);
        }
        // Any failure inside the helper is swallowed there, so an unexpected DatePicker layout
        // only leaves the default dividers.
        setDatePickerDividerColor(datepicker, "#aaaaaa");
        // Hides the calendar grid so only the spinner columns remain.
        datepicker.setCalendarViewShown(false);
        //设置timepicker
        final TimePicker timePicker = (TimePicker) menuView.findViewById(R.id.tp_timepicker);
        setTimePickerDividerColor(timePicker, "#aaaaaa");

        //设置日期数据
        final TextView weekText = (TextView) menuView.findViewById(R.id.tv_week_data);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Only this branch changes the time picker's visibility; hour and minute start from
        // timeMillis in 24-hour form. When showTime is false, visibility is whatever the layout
        // declares, which is why confirm checks isShown() before reading it.
        if (showTime) {
            timePicker.setVisibility(View.VISIBLE);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
        // Without showDate, the week label stays empty.
        weekText.setText("");
        // The weekday name comes from the initial calendar, so it matches timeMillis before any
        // scrolling.
        if (showDate) {
            weekText.setText(DateUtils3.getDayOfWeekName(calendar));
        }
        // Opens the picker on the day of timeMillis. The listener recomputes the weekday label
        // from the new year, month and day; the rest of its Calendar keeps the current time of
        // day, which does not change the weekday.
        datepicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (showDate) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    weekText.setText(DateUtils3.getDayOfWeekName(calendar));
                }
            }
        });

        // One-element array so the anonymous listeners, which can only capture effectively final
        // locals, share a mutable flag. It is set before an explicit onCancel or onSuccess so the
        // dismiss listener does not report a second time.
        final boolean[] delivered = {false};
        TextView cancelText = (TextView) menuView.findViewById(R.id.tv_cancel);
        // The flag is set before dismiss(), because dismissing runs the dismiss listener, which
        // would otherwise send onCancel again.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                delivered[0] = true;
                callback.onCancel();
                popupWindow.dismiss();
            }
        });

        TextView confirmText = (TextView) menuView.findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts from the current instant and overwrites year, month and day from the
                // picker; fields not set later keep their current-time values. Example: confirming
                // at 14:05:30.250 with no time shown yields the picked day at 14:05:30.250.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, datepicker.getYear());
                calendar.set(Calendar.MONTH, datepicker.getMonth());
                calendar.set(Calendar.DAY_OF_MONTH, datepicker.getDayOfMonth());

                // isShown() is true only while the time picker and all its ancestors are visible
                // and attached, so hour and minute are read only when it is on screen. Seconds and
                // milliseconds are then zeroed, putting the value exactly on the minute.
                if (timePicker.isShown()) {
                    calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                    calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                }

                // With time shown, the checks compare exact instants with
                // System.currentTimeMillis(); a value equal to now passes both. Each failed check
                // shows a toast and returns, leaving the popup open and the flag false.
                if (showTime) {
                    if (!allowFuture) {
                        //不能往后选择
                        if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
                            ToastUtils.showToast(activity, R.string.bunengwanyudangqianshijian);
                            return;
                        }
                    }
                    if (!allowPast) {
                        //不能往前选择
                        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
                            ToastUtils.showToast(activity, R.string.bunengzaoyudangqianshijian);
                            return;
                        }
                    }
                    //校验可选时间范围
                    if (disabledStartMillis != 0 && calendar.getTimeInMillis() < disabledStartMillis) {
                        ToastUtils.showToast(activity, String.format(ResourceHelper.getString2(R.string.bunengzaoyu_), DateUtils2.formatDateTimeText(disabledStartMillis)));
                        return;
                    }
                    if (disabledEndMillis != 0 && calendar.getTimeInMillis() > disabledEndMillis) {
                        ToastUtils.showToast(activity, String.format(ResourceHelper.getString2(R.string.bunengwanyu_), DateUtils2.formatDateTimeText(disabledEndMillis)));
                        return;
                    }
                } else {
                    // Without time, the picked instant is compared with what
                    // DateUtils4.getDayEndMillis and getDateMillis return for the current date
                    // rather than with the current instant. The two bounds are not compared in
                    // this branch; only the date picker's own limits apply.
                    if (!allowFuture) {
                        //不能往后选择
                        if (DateUtils4.getDayEndMillis(new Date()) < calendar.getTimeInMillis()) {
                            ToastUtils.showToast(activity, R.string.bunengwanyudangqianshijian);
                            return;
                        }
                    }
                    if (!allowPast) {
                        //不能往前选择
                        if (DateUtils4.getDateMillis(new Date()) > calendar.getTimeInMillis()) {
                            ToastUtils.showToast(activity, R.string.bunengzaoyudangqianshijian);
                            return;
                        }
                    }
                }
                // Success path: flag first, then onSuccess with the epoch milliseconds, then
                // dismiss, whose listener restores the window alpha and reports nothing more.
                delivered[0] = true;
                callback.onSuccess(calendar.getTimeInMillis());
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.5 alpha set before showing; this runs on every dismissal.
                WindowUtil.setWindowAlpha(activity, 1.0f);
                // This runs on every dismiss, including right after onSelected or onCancelClick
                // and on an outside touch. onCancel is sent only if neither was reported.
                if (!delivered[0]) {
                    callback.onCancel();
                }
            }
        });

        // The decor view provides the window token and anchor; gravity places the popup at the
        // bottom centre with no offset.
        View rootView = activity.getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 新 时间日期区间选择器
     * <p>
     * <b>Note:</b>选择器完成选择后,将回调给{@code callback}的{@link CompletableCallback#onSelected}方法<br>
     *
     * @param activity
     * @param dateRange          起始时间， 默认会回显到选择器
     * @param chooseFutureEnable true 允许选择未来时间
     * @param chooseHistoryEnable true 允许选择历史时间
     * @param callback           回调
     */
    public static void showDateIntervalPickerWithOptions(final Activity activity,
                                                         @NonNull DateRange dateRange,
                                                         final boolean chooseFutureEnable,
                                                         final boolean chooseHistoryEnable,
                                                         final CompletableCallback<DateRange> callback) {
        // Fixes maxRangeDays at 0, meaning no span limit, and always takes the DateUtils2 checks.
        showDateIntervalPickerLimited(activity, dateRange, 0, chooseFutureEnable, chooseHistoryEnable, true, callback);
    }

    /**
     * 时间区间选择,使用过去式完整时间
     *
     * @see #showDateIntervalPickerWithOptions(Activity, DateRange, boolean, boolean, CompletableCallback)
     */
    public static void showDateIntervalPicker(final Activity activity,
                                              @NonNull DateRange dateRange,
                                              final CompletableCallback<DateRange> callback) {
        // Defaults to past dates only: future off, history on, no span limit, DateUtils2 checks.
        showDateIntervalPickerWithOptions(activity, dateRange, false, true, callback);
    }

    /**
     * 日期选择，日期范围限制
     *
     * @param activity
     * @param dateRange          手动选择的日期时间范围
     * @param maxRangeDays       可选区间的最大天数, 0 表示不限制
     * @param chooseFutureEnable true 允许选择未来时间
     * @param chooseHistoryEnable true 允许选择历史时间
     * @param useLegacyDateUtils 是否使用 DateUtils2 处理
     * @param callback           返回的回调信息
     */
    public static void showDateIntervalPickerLimited(final Activity activity,
                                                     @NonNull DateRange dateRange,
                                                     @IntRange(from = 0, to = Integer.MAX_VALUE) final int maxRangeDays,
                                                     final boolean chooseFutureEnable,
                                                     final boolean chooseHistoryEnable,
                                                     final boolean useLegacyDateUtils,
                                                     final CompletableCallback<DateRange> callback) {
        // The 24L factor makes the whole product long, so large day counts do not overflow int: 31
        // days gives 2,678,400,000 ms, above Integer.MAX_VALUE. A maxRangeDays of 0 gives 0, which
        // the confirm check reads as no limit.
        final long MAX_RANGE_MILLIS = maxRangeDays * /*小时*/24L * /*分钟*/60L * /*秒*/60L * /*毫秒*/1000;
        // Half-transparent overlay added to the decor view further down and removed on dismiss;
        // this popup dims with an extra view instead of changing window alpha.
        final View shadeView = new View(activity);
        // Rejects a call that could accept no date at all; the exception is thrown before anything
        // is inflated or shown.
        if (!chooseFutureEnable && !chooseHistoryEnable) {
            throw new IllegalStateException("doCreateDateIntervalPickerDialog 输入参数chooseFutureEnable/chooseHistoryEnable错误");
        }
        // All edits below go to this new DateRange; this method never writes the caller's
        // dateRange object, and onSuccess receives the new one.
        final DateRange range = new DateRange(dateRange.startTime, dateRange.endTime);

        // Reused by the start and end switches to seed the picker; it first holds the start time,
        // so the picker opens on the start date.
        final Calendar c = Calendar.getInstance();//起始日期
        c.setTimeInMillis(range.startTime);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View menuView = layoutInflater.inflate(R.layout.dialog_start_end_date_picker, null);
        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.window_frombottom);

        final DatePicker tpDatepicker = (DatePicker) menuView.findViewById(R.id.tp_datepicker);

        setDatePickerDividerColor(tpDatepicker, "#aaaaaa");

        final TextView cancelTextView = (TextView) menuView.findViewById(R.id.tv_cancel);
        final TextView confirmTextView = (TextView) menuView.findViewById(R.id.tv_confirm);
        final View startLayout = menuView.findViewById(R.id.rl_start);
        final View endLayout = menuView.findViewById(R.id.rl_end);
        final View startIndicator = menuView.findViewById(R.id.indicator_start);
        final View endIndicator = menuView.findViewById(R.id.indicator_end);
        final TextView startTextView = (TextView) menuView.findViewById(R.id.tv_start_date);
        final TextView endTextView = (TextView) menuView.findViewById(R.id.tv_end_date);
        // The labels show the incoming values until the user scrolls.
        startTextView.setText(DateUtils2.formatDateText(range.startTime));
        endTextView.setText(DateUtils2.formatDateText(range.endTime));

        //监听datepicker 变化
        final DatePicker.OnDateChangedListener TIME_SETTER = new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                // Writes the scrolled date into whichever bound currentSelectStart names: a start
                // is set to 00:00:00.000 and an end to 23:59:59.999 of that day, so a one-day
                // range spans 86,399,999 ms. Only the label of that bound is refreshed.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (range.currentSelectStart) {
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    range.startTime = c.getTimeInMillis();
                    startTextView.setText(DateUtils2.formatDateText(range.startTime));
                } else {
                    c.set(Calendar.HOUR_OF_DAY, 23);
                    c.set(Calendar.MINUTE, 59);
                    c.set(Calendar.SECOND, 59);
                    c.set(Calendar.MILLISECOND, 999);
                    range.endTime = c.getTimeInMillis();
                    endTextView.setText(DateUtils2.formatDateText(range.endTime));
                }
            }
        };

        // Same role as in the single-value popup: set before an explicit callback so the dismiss
        // listener sends onCancel only for other dismissals.
        final boolean[] delivered = {false};
        // One listener serves all four views and branches on the clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_confirm:
                        // The future and history checks run on range as it stands, before the day
                        // normalization further down; if the user never scrolled, these are the
                        // caller's values. The DateUtils2 path compares with today's end or start,
                        // the other path with DateUtils4 day starts, each with its own message.
                        if (!chooseFutureEnable) {
                            if (useLegacyDateUtils) {
                                if (!chooseFutureEnable
                                        && (range.endTime > DateUtils2.getTodayEndMillis()
                                                ||
                                                range.startTime > DateUtils2.getTodayEndMillis()
                                        )
                                ) {
                                    ToastUtils.showToast(activity, ResourceHelper.getString2(R.string.bunengwanyudangtian));
                                    return;
                                }
                            } else {
                                // DateUtils4 path: a bound is refused when it is later than what
                                // getDayStartMillis returns for now.
                                if (!chooseFutureEnable
                                        && (range.endTime > DateUtils4.getDayStartMillis(new Date())
                                                ||
                                                range.startTime > DateUtils4.getDayStartMillis(new Date())
                                        )
                                ) {
                                    ToastUtils.showToast(activity, ResourceHelper.getString2(R.string.zhinengxuanzelishiriqi_));
                                    return;
                                }
                            }
                        }
                        if (!chooseHistoryEnable) {
                            if (useLegacyDateUtils) {
                                // DateUtils2 path: a bound earlier than getTodayStartMillis is
                                // refused; equal passes.
                                if (range.endTime < DateUtils2.getTodayStartMillis()
                                        ||
                                        range.startTime < DateUtils2.getTodayStartMillis()
                                ) {
                                    ToastUtils.showToast(activity, ResourceHelper.getString2(R.string.bunengzaoyudangtian));
                                    return;
                                }
                            } else {
                                // DateUtils4 path: both bounds must be at or after what
                                // getNextDayStartMillis returns for now; equal passes.
                                if (range.endTime < DateUtils4.getNextDayStartMillis(new Date())
                                    ||
                                    range.startTime < DateUtils4.getNextDayStartMillis(new Date())
                                ) {
                                    ToastUtils.showToast(activity, ResourceHelper.getString2(R.string.zhinengxuanzeweilairiqibuhandangtian));
                                    return;
                                }
                            }
                        }
                        // A reversed range is refused before normalization. After scrolling, a
                        // start and end on the same day pass, since the start sits at 00:00 and
                        // the end at 23:59:59.999 of that day.
                        if (range.endTime < range.startTime) {
                            ToastUtils.showToast(activity, ResourceHelper.getString2(R.string.jieshushijianbude_));
                            return;
                        }
                        /*最终时间修正*/
                        Calendar calendar = Calendar.getInstance();
                        // Sets the start to the first and the end to the last millisecond of their
                        // days, which also covers values that never passed through TIME_SETTER.
                        calendar.setTimeInMillis(range.startTime);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        range.startTime = calendar.getTimeInMillis();
                        calendar.setTimeInMillis(range.endTime);
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 999);
                        range.endTime = calendar.getTimeInMillis();
                        // Span check after normalization. Example with maxRangeDays 31: day 1 to
                        // day 31 gives 30 days plus 86,399,999 ms and passes; day 1 to day 32
                        // gives 31 days plus 86,399,999 ms, above 2,678,400,000, and is refused.
                        // So maxRangeDays counts inclusive days, leaving daylight-saving shifts
                        // aside. The range keeps its normalized values even when refused.
                        if (
                                MAX_RANGE_MILLIS > 0L
                                && range.endTime - range.startTime > MAX_RANGE_MILLIS
                                ) {
                            ToastUtils.showToast(activity, String.format(
                                    ResourceHelper.getString2(R.string.xuanzeriqizuidafanwei_tip),
                                    maxRangeDays
                            ));
                            return;
                        }
                        // Only this path hands a result to the caller, and the range passed is the
                        // normalized one.
                        delivered[0] = true;
                        callback.onSuccess(range);
                        popupWindow.dismiss();
                        break;
                    // Switching to the start: shows its indicator, then re-inits the picker on the
                    // start date with the same TIME_SETTER so later scrolling edits the start.
                    // Clicking the side that is already active does nothing.
                    case R.id.rl_start:
                        if (!range.currentSelectStart) {
                            startIndicator.setVisibility(View.VISIBLE);
                            endIndicator.setVisibility(View.INVISIBLE);
                            range.currentSelectStart = true;
                            c.setTimeInMillis(range.startTime);
                            tpDatepicker.init(c.get(Calendar.YEAR),
                                    c.get(Calendar.MONTH),
                                    c.get(Calendar.DAY_OF_MONTH),
                                    TIME_SETTER);
                        }
                        break;
                    // Mirror of the start case: the picker moves to the end date and later
                    // scrolling edits the end.
                    case R.id.rl_end:
                        if (range.currentSelectStart) {
                            startIndicator.setVisibility(View.INVISIBLE);
                            endIndicator.setVisibility(View.VISIBLE);
                            range.currentSelectStart = false;
                            c.setTimeInMillis(range.endTime);
                            tpDatepicker.init(c.get(Calendar.YEAR),
                                    c.get(Calendar.MONTH),
                                    c.get(Calendar.DAY_OF_MONTH),
                                    TIME_SETTER);
                        }
                        break;
                    // The flag is set before dismiss() so the dismiss listener does not send a
                    // second onCancel.
                    case R.id.tv_cancel:
                        delivered[0] = true;
                        callback.onCancel();
                        popupWindow.dismiss();
                        break;
                }
            }
        };
        // The same listener is attached to all four views, so the id switch above decides what
        // each click does.
        cancelTextView.setOnClickListener(onClickListener);
        confirmTextView.setOnClickListener(onClickListener);
        startLayout.setOnClickListener(onClickListener);
        endLayout.setOnClickListener(onClickListener);

        // Hides the calendar grid, then opens the picker on c, which still holds the start date.
        tpDatepicker.setCalendarViewShown(false);
        tpDatepicker.init(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH),
                TIME_SETTER);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {


            @Override
            public void onDismiss() {
                try {
                    // The decor view is cast to FrameLayout both here and when the overlay is
                    // added. Any failure while removing the overlay is printed and skipped, so the
                    // callback below still runs.
                    FrameLayout windowView = ((FrameLayout) activity.getWindow().getDecorView());
                    windowView.removeView(shadeView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // As in the single-date dialog, onCancel follows a dismiss only when neither
                // onSelected nor onCancelClick ran first.
                if (!delivered[0]) {
                    callback.onCancel();
                }
            }
        });
        // An alpha byte of 0x7F is 127 of 255, about half opacity over black. Layout params are
        // copied from the decor view so the overlay covers it.
        shadeView.setBackgroundColor(0x7F000000);
        shadeView.setLayoutParams(activity.getWindow().getDecorView().getLayoutParams());
        ((FrameLayout) activity.getWindow().getDecorView()).addView(shadeView);

        View rootView = activity.getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Reaches NumberPicker's private mSelectionDivider field by reflection and gives the year and
     * month spinners a solid drawable. Any failure, such as a missing field, a bad color string or
     * a null spinner, is printed and ignored, leaving the default dividers.
     */
    private static void setSpinnerDividerColor(MonthPickerSpinner mpsMonthpicker, String color) {
        NumberPicker yearSpinner = mpsMonthpicker.getYearSpinner();
        NumberPicker monthSpinner = mpsMonthpicker.getMonthSpinner();
        try {
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider"); //mSelectionDivider即是分隔线
            selectionDivider.setAccessible(true);
            selectionDivider.set(yearSpinner, new ColorDrawable(Color.parseColor(color)));
            selectionDivider.set(monthSpinner, new ColorDrawable(Color.parseColor(color)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects the DatePicker's first child to be a LinearLayout whose first child holds only
     * NumberPicker views. Any other hierarchy throws inside the loop; the catch absorbs it, and
     * pickers not yet reached keep their default dividers.
     */
    private static void setDatePickerDividerColor(DatePicker tpDatepicker, String color) {

        try {
            LinearLayout ll = (LinearLayout) tpDatepicker.getChildAt(0);
            LinearLayout llSubContent = (LinearLayout) ll.getChildAt(0);
            for (int i = 0; i < llSubContent.getChildCount(); i++) {
                NumberPicker ps = (NumberPicker) llSubContent.getChildAt(i);
                // The field list is read again for each picker; a name match gets a fresh drawable
                // for that picker, and the break ends the search.
                Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                for (Field pf : pickerFields) {
                    if (pf.getName().equals("mSelectionDivider")) {
                        pf.setAccessible(true);
                        pf.set(ps, new ColorDrawable(Color.parseColor(color)));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same technique for a TimePicker, where the pickers sit in the second child of the first
     * child. Children that are not NumberPicker are skipped instead of cast, so such a child does
     * not end the loop early.
     */
    public static void setTimePickerDividerColor(TimePicker tpTimepicker, String color) {
        try {
            LinearLayout ll = (LinearLayout) tpTimepicker.getChildAt(0);
            LinearLayout llSubContent = (LinearLayout) ll.getChildAt(1);
            for (int i = 0; i < llSubContent.getChildCount(); i++) {
                if (!(llSubContent.getChildAt(i) instanceof NumberPicker)) {
                    continue;
                }
                NumberPicker ps = (NumberPicker) llSubContent.getChildAt(i);
                Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                for (Field pf : pickerFields) {
                    if (pf.getName().equals("mSelectionDivider")) {
                        pf.setAccessible(true);
                        pf.set(ps, new ColorDrawable(Color.parseColor(color)));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Year-month variant built on the same layout as showDateTimeDialog, with the DatePicker
     * hidden and MonthPickerSpinner shown. Bounds of 0 mean no limit and are applied only to the
     * spinner itself; confirm checks only the allow flags, using the same DateUtils4 comparisons
     * as the date-only branch there.
     */
    public static void showMonthPickerDialog(final Activity activity
                                             , final long timeMillis
                                             , final boolean allowFuture
                                             , final boolean allowPast
                                             , final long disabledStartMillis
                                             , final long disabledEndMillis
                                             , final CompletableCallback<Long> callback) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View menuView = layoutInflater.inflate(R.layout.dialog_schedule_timepicker, null);
        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half alpha while open; the dismiss listener restores it.
        WindowUtil.setWindowAlpha(activity, 0.5f);

        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.window_frombottom);
        //设置monthpicker
        final MonthPickerSpinner monthpicker = (MonthPickerSpinner) menuView.findViewById(R.id.tp_monthpicker);
        //设置日期数据
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        final DatePicker tpDatepicker = (DatePicker) menuView.findViewById(R.id.tp_datepicker);
        // The layout carries both pickers; only the spinner is shown here, and the time picker
        // keeps the visibility the layout declares.
        tpDatepicker.setVisibility(View.GONE);
        monthpicker.setVisibility(View.VISIBLE);
        if (disabledStartMillis != 0) {
            monthpicker.setMinDate(disabledStartMillis);
        }
        if (disabledEndMillis != 0) {
            monthpicker.setMaxDate(disabledEndMillis);
        }
        // No change listener is given, so scrolling updates nothing else; the week label is
        // cleared below.
        monthpicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        setSpinnerDividerColor(monthpicker, "#aaaaaa");
        TextView weekText = (TextView) menuView.findViewById(R.id.tv_week_data);
        weekText.setText("");
        final boolean[] delivered = {false};
        TextView cancelText = (TextView) menuView.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                delivered[0] = true;
                callback.onCancel();
                popupWindow.dismiss();
            }
        });

        TextView confirmText = (TextView) menuView.findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Year, month and day come from the spinner, and the time of day is whatever
                // Calendar.getInstance held at the moment of confirmation.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, monthpicker.getYear());
                calendar.set(Calendar.MONTH, monthpicker.getMonth());
                calendar.set(Calendar.DAY_OF_MONTH, monthpicker.getDayOfMonth());
                // A failed allow check shows a toast and returns, so the popup stays open and the
                // flag stays false.
                if (!allowFuture) {
                    //不能往后选择
                    if (DateUtils4.getDayEndMillis(new Date()) < calendar.getTimeInMillis()) {
                        ToastUtils.showToast(activity, R.string.bunengwanyudangqianshijian);
                        return;
                    }
                }
                if (!allowPast) {
                    //不能往前选择
                    if (DateUtils4.getDateMillis(new Date()) > calendar.getTimeInMillis()) {
                        ToastUtils.showToast(activity, R.string.bunengzaoyudangqianshijian);
                        return;
                    }
                }
               // Flag first, then onSuccess, then dismiss, so the dismiss listener only restores
               // alpha.
               delivered[0] = true;
               callback.onSuccess(calendar.getTimeInMillis());
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal; onCancel follows only when no button reported first.
                WindowUtil.setWindowAlpha(activity, 1.0f);
                if (!delivered[0]) {
                    callback.onCancel();
                }

            }
        });
        // Shown at the bottom centre of the activity's decor view, like the other two popups.
        View rootView = activity.getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
}
