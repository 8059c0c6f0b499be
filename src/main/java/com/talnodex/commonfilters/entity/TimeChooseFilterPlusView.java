/*
 * Renders a date-range filter with up to six preset range buttons (two rows of three) and two text
 * fields for picking a custom start and end day through one shared DatePickerDialog. The chosen
 * range lives in the TimeChooseFilterPlusData passed to the constructor: tapping a preset copies
 * that item's start and end times into it, while picking a day sets the checked index to -1 and
 * leaves the fields to be parsed later. The constructor builds the dialog and its baseline bounds,
 * generateViews inflates and wires the layout, and clear, complete and save all read the views
 * found there, so they rely on generateViews having run past its empty-data check. complete packs
 * the timestamps into a map keyed by the data's index, and the static parse helpers read that same
 * map shape back.
 */
package com.talnodex.commonfilters.entity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.entity.DateRange;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils4;
import com.talnodex.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Acts as its own listener for the preset buttons (onClick) and for the dialog (onDateSet), so
 * both routes update the same data object and the same highlight state.
 */
public class TimeChooseFilterPlusView implements DatePickerDialog.OnDateSetListener, View.OnClickListener, FilterView {

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;
    /**
     * One day in milliseconds, 86,400,000; used to stretch a parsed end day to its last
     * millisecond, to turn a day span into milliseconds, and to move "now" one day back or
     * forward.
     */
    private static final long TOTALMILLSPERDAY = 24 * 60 * 60 * 1000;
    /**
     * Largest allowed distance between start and end in milliseconds; 0 means no span limit is
     * applied in selectDate.
     */
    private final long maxSpan;
    private DatePickerDialog dpd;
    /**
     * Set by the field click handlers just before the dialog opens, so onDateSet knows which field
     * receives the picked date.
     */
    private boolean isSelectStart;

    /**
     * Baseline picker bounds computed once in initDatePickerDialog; selectDate narrows from these
     * on every open, which keeps each opening's limits from building on the previous ones for the
     * bound it sets.
     */
    private long oriMaxDate;
    private long oriMinDate;
    private Context mContext;
    private TextView end_edit;
    private TextView start_edit;
    private TimeChooseFilterPlusData timeChooseFilterData;
    private List<TimeChooseFilterPlusData.TimeChooseFilterItem> timeChooseFilterNodes;

    private TextView tvTitle;
    private ConstraintLayout clTopLine, clBottomLine;
    private RelativeLayout rlTopLeft, rlTopMiddle, rlTopRight, rlBottomLeft, rlBottomMiddle, rlBottomRight;
    private TextView topLeftTv, topMiddleTv, topRightTv, bottomLeftTv, bottomMiddleTv, bottomRightTv;

    public TimeChooseFilterPlusView(Context context, TimeChooseFilterPlusData data) {
        this.mContext = context;
        timeChooseFilterData = data;
        this.timeChooseFilterNodes =data.getmTimeChooseFilterItems();
        // Example: a max day span of 7 gives 7 × 86,400,000 = 604,800,000 ms; zero or negative
        // spans both become 0.
        if(data.getMaxDaySpan()>0)
           maxSpan = data.getMaxDaySpan() * TOTALMILLSPERDAY;
        else
           maxSpan = 0;
        // Building the dialog here means dpd and the baseline bounds exist before any field can be
        // clicked.
        initDatePickerDialog();
    }

    @Override
    public void generateViews(LinearLayout container) {
        // With no data nothing is inflated or added, and the view fields stay null.
        if (timeChooseFilterData.isEmpty()) {
            return;
        }

        View view = View.inflate(mContext, R.layout.activity_common_time_filter_plus, null);
        // The bottom divider's visibility comes straight from the data flag.
        view.findViewById(R.id.bottom_line).setVisibility(timeChooseFilterData.isShowBottomLine() ? View.VISIBLE : View.GONE);

        int nodeSize = timeChooseFilterNodes.size();

        tvTitle = view.findViewById(R.id.tv_title);
        clTopLine = view.findViewById(R.id.cl_top_line);
        clBottomLine = view.findViewById(R.id.cl_bottom_line);
        rlTopLeft = view.findViewById(R.id.rl_top_left);
        rlTopMiddle = view.findViewById(R.id.rl_top_middle);
        rlTopRight = view.findViewById(R.id.rl_top_right);
        rlBottomLeft = view.findViewById(R.id.rl_bottom_left);
        rlBottomMiddle = view.findViewById(R.id.rl_bottom_middle);
        rlBottomRight = view.findViewById(R.id.rl_bottom_right);

        topLeftTv = (TextView) rlTopLeft.getChildAt(0);
        topMiddleTv = (TextView) rlTopMiddle.getChildAt(0);
        topRightTv = (TextView) rlTopRight.getChildAt(0);
        bottomLeftTv = (TextView) rlBottomLeft.getChildAt(0);
        bottomMiddleTv = (TextView) rlBottomMiddle.getChildAt(0);
        bottomRightTv = (TextView) rlBottomRight.getChildAt(0);

        // Each preset slot is shown, wired and labelled only when the list has an item at that
        // position; items after the sixth get no button.
        if (nodeSize > 0) {
            clTopLine.setVisibility(View.VISIBLE);
            rlTopLeft.setVisibility(View.VISIBLE);
            rlTopLeft.setOnClickListener(this);
            topLeftTv.setText(timeChooseFilterNodes.get(0).name);
        }

        if (nodeSize > 1) {
            rlTopMiddle.setVisibility(View.VISIBLE);
            rlTopMiddle.setOnClickListener(this);
            topMiddleTv.setText(timeChooseFilterNodes.get(1).name);
        }
        if (nodeSize > 2) {
            rlTopRight.setVisibility(View.VISIBLE);
            rlTopRight.setOnClickListener(this);
            topRightTv.setText(timeChooseFilterNodes.get(2).name);
        }

        if (nodeSize > 3) {
            clBottomLine.setVisibility(View.VISIBLE);
            rlBottomLeft.setVisibility(View.VISIBLE);
            rlBottomLeft.setOnClickListener(this);
            bottomLeftTv.setText(timeChooseFilterNodes.get(3).name);
        }
        if (nodeSize > 4) {
            rlBottomMiddle.setVisibility(View.VISIBLE);
            rlBottomMiddle.setOnClickListener(this);
            bottomMiddleTv.setText(timeChooseFilterNodes.get(4).name);

        }
        if (nodeSize > 5) {
            rlBottomRight.setVisibility(View.VISIBLE);
            rlBottomRight.setOnClickListener(this);
            bottomRightTv.setText(timeChooseFilterNodes.get(5).name);

        }

        start_edit = (TextView) view.findViewById(R.id.start_edit);
        end_edit = (TextView) view.findViewById(R.id.end_edit);


        // The start field passes its own text as the date to open on and the end field's text as
        // the bound; the end handler below swaps the two.
        start_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectStart = true;
                selectDate(true, start_edit.getText().toString().trim(), end_edit.getText().toString().trim());
            }
        });

        end_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectStart = false;
                selectDate(false, end_edit.getText().toString().trim(), start_edit.getText().toString().trim());
            }
        });


        String title = timeChooseFilterData.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // A timestamp of 0 is treated as unset and leaves the field blank.
        if (timeChooseFilterData.getStartTimeStamp() != 0) {
            //开始时间
            String startStr = TimeUtils.formatMillis(timeChooseFilterData.getStartTimeStamp(), "yyyy-MM-dd");
            start_edit.setText(startStr);
        }

        if (timeChooseFilterData.getEndTimeStamp() != 0) {
            //结束时间
            String endStr = TimeUtils.formatMillis(timeChooseFilterData.getEndTimeStamp(), "yyyy-MM-dd");
            end_edit.setText(endStr);
        }

        // Applies the stored preset; -1 returns early in selected and keeps any custom dates shown
        // above.
        selected(timeChooseFilterData.getCheckedIndex());

        container.addView(view);

    }

    /**
     * 清空选项
     */
    @Override
    public void clear() {
        // Clearing the highlights first also sets the checked index to -1, before the default
        // index is restored below.
        clearAllTaps();
        start_edit.setText("");
        end_edit.setText("");
        timeChooseFilterData.setEndTimeStamp(0);
        timeChooseFilterData.setStartTimeStamp(0);
        // Restoring the default preset also reloads that preset's start and end times through
        // selected; if the default is -1 both timestamps stay 0.
        timeChooseFilterData.setCheckedIndex(timeChooseFilterData.getDefaultSeletedIndex());
        selected(timeChooseFilterData.getDefaultSeletedIndex());
    }

    @Override
    public Map complete() {
        // Only a custom range (index -1) is read from the text fields; for a preset, selected has
        // already stored its times. A field that is empty or fails to parse yields 0.
        if (timeChooseFilterData.getCheckedIndex() == -1) {
            long startTimeStamp = 0, endTimeStamp = 0;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (!TextUtils.isEmpty(start_edit.getText())) {
                try {
                    startTimeStamp = simpleDateFormat.parse(start_edit.getText().toString()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(end_edit.getText())) {
                try {
                    // The end day is widened to its last millisecond: a parsed local midnight M
                    // becomes M + 86,400,000 − 1, so the whole end day falls inside the range.
                    endTimeStamp = simpleDateFormat.parse(end_edit.getText().toString()).getTime() + TOTALMILLSPERDAY - 1;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            timeChooseFilterData.setStartTimeStamp(startTimeStamp);
            timeChooseFilterData.setEndTimeStamp(endTimeStamp);
        }
        // Result shape: the data's index maps to an inner map holding "startTimestamp" and
        // "endTimestamp" as Long values.
        Map result = new HashMap<>();
        Map subMap = new HashMap<>();
        subMap.put("startTimestamp", timeChooseFilterData.getStartTimeStamp());
        subMap.put("endTimestamp", timeChooseFilterData.getEndTimeStamp());
        result.put(timeChooseFilterData.getIndex(), subMap);
        return result;

    }

    /**
     * Reads back the inner map written by complete for the given key; returns null when the outer
     * map is empty or the key has no non-empty HashMap value.
     */
    public static DateRange parseFilterResult(Map map, int key) {
        DateRange dateRange = null;
        if (CollectionUtils.isEmpty(map)) {
            return dateRange;
        }
        Object o = map.get(key);
        if (o == null || !(o instanceof HashMap)) {
            return dateRange;
        }

        HashMap timeMap = (HashMap) o;
        if (CollectionUtils.isEmpty(timeMap)) {
            return dateRange;
        }

        Long startTimestamp = (Long) timeMap.get("startTimestamp");
        Long endTimestamp = (Long) timeMap.get("endTimestamp");
        // A missing start or end entry becomes 0 in the returned range.
        dateRange = new DateRange(startTimestamp == null ? 0 : startTimestamp, endTimestamp == null ? 0 : endTimestamp);
        return dateRange;
    }

    public static String parseFilterResultWithLongTime(Map map, int key) {
        String dateRange = null;
        if (CollectionUtils.isEmpty(map)) {
            return dateRange;
        }
        Object o = map.get(key);
        if (o == null || !(o instanceof HashMap)) {
            return dateRange;
        }

        HashMap timeMap = (HashMap) o;
        if (CollectionUtils.isEmpty(timeMap)) {
            return dateRange;
        }

        Long startTimestamp = (Long) timeMap.get("startTimestamp");
        Long endTimestamp = (Long) timeMap.get("endTimestamp");
        // Both ends 0 means no range was chosen, and an empty string is returned instead of null.
        if (startTimestamp == 0 && endTimestamp == 0) {
            return "";
        }
        // An open end (0) is replaced with the current time, giving "start,end"; a start of 0 is
        // kept, so only an end bound applies in that case.
        dateRange = startTimestamp + "," + (endTimestamp == 0 ? DateUtils2.getNowMillis() : endTimestamp);
        return dateRange;
    }

    /**
     * Looks up a "selectedIndex" entry in the inner map and returns -1 when the map, the entry or
     * the key is absent.
     */
    public static int getTimeIndex(Map map, int key) {
        int dateRange = -1;
        if (CollectionUtils.isEmpty(map)) {
            return dateRange;
        }
        Object o = map.get(key);
        if (o == null || !(o instanceof HashMap)) {
            return dateRange;
        }

        HashMap timeMap = (HashMap) o;
        if (CollectionUtils.isEmpty(timeMap)) {
            return dateRange;
        }

        Integer selectedIndex = (Integer) timeMap.get("selectedIndex");
        dateRange = selectedIndex == null ? -1 : selectedIndex;
        return dateRange;
    }

    @Override
    public void save() {
        // Same parsing as complete, but the end timestamp is stored as the end day's midnight,
        // without the extra day that complete adds.
        if (timeChooseFilterData.getCheckedIndex() == -1) {
            long startTimeStamp = 0, endTimeStamp = 0;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (!TextUtils.isEmpty(start_edit.getText())) {
                try {
                    startTimeStamp = simpleDateFormat.parse(start_edit.getText().toString()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(end_edit.getText())) {
                try {
                    endTimeStamp = simpleDateFormat.parse(end_edit.getText().toString()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            timeChooseFilterData.setStartTimeStamp(startTimeStamp);
            timeChooseFilterData.setEndTimeStamp(endTimeStamp);
        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        clearAllTaps();
        // A hand-picked day replaces any preset, so the checked index becomes -1 and complete will
        // parse the fields.
        timeChooseFilterData.setCheckedIndex(-1);
        String monthOfYearStr = String.valueOf(monthOfYear + 1);
        String dayOfMonthStr = String.valueOf(dayOfMonth);
        // Months from the picker are zero-based and both parts are zero-padded: month index 2 and
        // day 5 give "-03-05", matching the yyyy-MM-dd pattern used for parsing.
        String date = year + "-" + (monthOfYear + 1 < 10 ? ("0" + monthOfYearStr) : monthOfYearStr) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonthStr) : dayOfMonthStr);

        if (isSelectStart) {
            start_edit.setText(date);
        } else {
            end_edit.setText(date);
        }
        // The dialog is reused, so it is dismissed here and shown again by selectDate.
        dpd.dismiss();
    }

    private void initDatePickerDialog() {
        Calendar calendar1 = Calendar.getInstance(Locale.getDefault());
        Calendar calendar2 = Calendar.getInstance(Locale.getDefault());
        // Calendar months are zero-based, so the bounds are January 2 of DEFAULT_START_YEAR and
        // December 30 of DEFAULT_END_YEAR, keeping the current time of day.
        calendar1.set(DEFAULT_START_YEAR, 0, 2);
        calendar2.set(DEFAULT_END_YEAR, 11, 30);

        oriMinDate = calendar1.getTimeInMillis();
        oriMaxDate = calendar2.getTimeInMillis();

        Calendar now = Calendar.getInstance(Locale.getDefault());
        int year = now.get(Calendar.YEAR);
        int monthOfYear = now.get(Calendar.MONTH);
        int dayOfMonth = now.get(Calendar.DAY_OF_MONTH);
        // The dialog opens on today until selectDate moves it.
        dpd = new DatePickerDialog(mContext, AlertDialog.THEME_HOLO_LIGHT, this, year, monthOfYear, dayOfMonth);
        final DatePicker datePicker = dpd.getDatePicker();
        // When future days are not allowed, the upper bound is the end of today, or the end of
        // yesterday if today is excluded.
        if (!timeChooseFilterData.isChooseFutureable()) {
            if (timeChooseFilterData.isContainsToday()) {
                oriMaxDate = DateUtils4.getTodayEnd(new Date());
                datePicker.setMaxDate(oriMaxDate);
            } else {
                //如果是获取今日之前
                oriMaxDate = DateUtils4.getYesterdayEnd(new Date());
                datePicker.setMaxDate(oriMaxDate);
            }
        }
        // When past days are not allowed, the lower bound is the start of today, or the start of
        // tomorrow if today is excluded.
        if (!timeChooseFilterData.isChooseHistoryable()) {
            if (timeChooseFilterData.isContainsToday()) {
                oriMinDate = DateUtils4.getTodayStart(new Date());
                datePicker.setMinDate(oriMinDate);
            } else {
                oriMinDate = DateUtils4.getTomorrowStart(new Date());
                datePicker.setMinDate(oriMinDate);
            }
        }

    }

    /**
     * Sets the dialog's displayed date from destinationDate, limits the range using relativeDate
     * (the other field) and maxSpan, then shows the dialog. For the start field the upper bound
     * becomes the end date and the lower bound the later of oriMinDate and end − maxSpan; for the
     * end field it mirrors this around the start date.
     */
    private void selectDate(final boolean isStart, String destinationDate, String relativeDate) {
        if (!TextUtils.isEmpty(destinationDate)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = simpleDateFormat.parse(destinationDate);
                final TimeZone tz = TimeZone.getDefault();
                Calendar calendar = Calendar.getInstance(tz);
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int monthOfYear = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                dpd.updateDate(year, monthOfYear, dayOfMonth);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // With no date in the field, the dialog opens on today, or one day before or after
            // when today is excluded by the future or history flags.
            final Calendar calendar = Calendar.getInstance();
            if (!timeChooseFilterData.isChooseFutureable()) {
                if (timeChooseFilterData.isContainsToday()) {
                    //如果包括今天
                    calendar.setTimeInMillis(System.currentTimeMillis());
                } else {
                    //如果是获取今日之前
                    calendar.setTimeInMillis(System.currentTimeMillis() - TOTALMILLSPERDAY);
                }
            }
            // If both flags are off, this block runs last and decides the opening day.
            if (!timeChooseFilterData.isChooseHistoryable()) {
                if (timeChooseFilterData.isContainsToday()) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                } else {
                    calendar.setTimeInMillis(System.currentTimeMillis() + TOTALMILLSPERDAY);
                }
            }
            int year = calendar.get(Calendar.YEAR);
            int monthOfYear = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            dpd.updateDate(year, monthOfYear, dayOfMonth);


        }
        // Despite its name, this holds the span-limited bound on either side: end − maxSpan when
        // choosing a start, start + maxSpan when choosing an end; it stays 0 when there is no
        // other date or no span limit.
        long filterMinDate = 0;
        if (!TextUtils.isEmpty(relativeDate)) {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = simpleDateFormat.parse(relativeDate);
                if (isStart) {
                    //当前是开始日期
                    //最大不能超过结束日期
                    dpd.getDatePicker().setMaxDate(date.getTime());
                    //并且maxSpan大于0时，不能小于结束日期-maxSpan
                    if(maxSpan>0)
                       filterMinDate = date.getTime() - maxSpan;
                } else {
                    //结束日期
                    dpd.getDatePicker().setMinDate(date.getTime());//不能小于开始时间
                    if(maxSpan>0)
                       filterMinDate = date.getTime() + maxSpan;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (isStart) {
            //如果是选择开始时间
            if (filterMinDate > 0) {
                // Example with maxSpan of 7 days: an end at midnight E gives E − 604,800,000, and
                // the lower bound is whichever of that and oriMinDate is later.
                filterMinDate = oriMinDate >= filterMinDate ? oriMinDate : filterMinDate;
            } else {
                filterMinDate = oriMinDate;
            }
            dpd.getDatePicker().setMinDate(filterMinDate);
        }
        if (!isStart) {
            //如果是选择结束时间
            if (filterMinDate > 0) {
                // The upper bound is whichever of start + maxSpan and oriMaxDate is earlier;
                // without a span limit it falls back to oriMaxDate.
                filterMinDate = oriMaxDate <= filterMinDate ? oriMaxDate : filterMinDate;
            } else {
                filterMinDate = oriMaxDate;
            }
            dpd.getDatePicker().setMaxDate(filterMinDate);
        }
        dpd.show();
    }

    @Override
    public void onClick(View v) {
        // Each of the six preset containers maps to list position 0–5; highlights are cleared
        // before the new one is applied.
        int id = v.getId();
        if (id == R.id.rl_top_left) {
            clearAllTaps();
            timeChooseFilterData.setCheckedIndex(0);
            selected(0);
        } else if (id == R.id.rl_top_middle) {
            clearAllTaps();
            timeChooseFilterData.setCheckedIndex(1);
            selected(1);
        } else if (id == R.id.rl_top_right) {
            clearAllTaps();
            timeChooseFilterData.setCheckedIndex(2);
            selected(2);
        } else if (id == R.id.rl_bottom_left) {
            clearAllTaps();
            timeChooseFilterData.setCheckedIndex(3);
            selected(3);
        } else if (id == R.id.rl_bottom_middle) {
            clearAllTaps();
            timeChooseFilterData.setCheckedIndex(4);
            selected(4);
        } else if (id == R.id.rl_bottom_right) {
            clearAllTaps();
            timeChooseFilterData.setCheckedIndex(5);
            selected(5);
        }
    }

    private void clearAllTaps() {
        // Resetting the index to -1 here means every caller that only clears highlights also drops
        // the preset choice.
        timeChooseFilterData.setCheckedIndex(-1);
        topLeftTv.setTextColor(Color.rgb(51, 51, 51));
        topMiddleTv.setTextColor(Color.rgb(51, 51, 51));
        topRightTv.setTextColor(Color.rgb(51, 51, 51));
        bottomLeftTv.setTextColor(Color.rgb(51, 51, 51));
        bottomMiddleTv.setTextColor(Color.rgb(51, 51, 51));
        bottomRightTv.setTextColor(Color.rgb(51, 51, 51));


        rlTopLeft.setBackgroundResource(R.drawable.text_corner_bg);
        rlTopMiddle.setBackgroundResource(R.drawable.text_corner_bg);
        rlTopRight.setBackgroundResource(R.drawable.text_corner_bg);
        rlBottomLeft.setBackgroundResource(R.drawable.text_corner_bg);
        rlBottomMiddle.setBackgroundResource(R.drawable.text_corner_bg);
        rlBottomRight.setBackgroundResource(R.drawable.text_corner_bg);

    }

    /**
     * Stores the chosen preset's time range in the data and highlights its button. It does not
     * clear other highlights itself; onClick and clear call clearAllTaps first.
     */
    private void selected(int index) {
        if (index == -1) {
            return;
        }
        // Blanking the fields keeps complete and save from mixing old custom dates with the preset
        // that is now selected.
        start_edit.setText("");
        end_edit.setText("");
        TimeChooseFilterPlusData.TimeChooseFilterItem node = timeChooseFilterNodes.get(index);
        long startTime = node.timeScopeInfo.startTime;
        long endTime = node.timeScopeInfo.endTime;
        timeChooseFilterData.setStartTimeStamp(startTime);
        timeChooseFilterData.setEndTimeStamp(endTime);
        if (index == 0) {
            topLeftTv.setTextColor(Color.rgb(225, 81, 81));
            rlTopLeft.setBackgroundResource(R.drawable.text_corner_bg_selected);
        } else if (index == 1) {
            topMiddleTv.setTextColor(Color.rgb(225, 81, 81));
            rlTopMiddle.setBackgroundResource(R.drawable.text_corner_bg_selected);
        } else if (index == 2) {
            topRightTv.setTextColor(Color.rgb(225, 81, 81));
            rlTopRight.setBackgroundResource(R.drawable.text_corner_bg_selected);
        } else if (index == 3) {
            bottomLeftTv.setTextColor(Color.rgb(225, 81, 81));
            rlBottomLeft.setBackgroundResource(R.drawable.text_corner_bg_selected);
        } else if (index == 4) {
            bottomMiddleTv.setTextColor(Color.rgb(225, 81, 81));
            rlBottomMiddle.setBackgroundResource(R.drawable.text_corner_bg_selected);
        } else if (index == 5) {
            bottomRightTv.setTextColor(Color.rgb(225, 81, 81));
            rlBottomRight.setBackgroundResource(R.drawable.text_corner_bg_selected);
        }
    }
}
