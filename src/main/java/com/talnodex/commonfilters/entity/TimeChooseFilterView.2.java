package com.talnodex.commonfilters.entity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.TimeUtils;
import com.hyphenate.util.TimeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Date-range filter with five preset tabs (checked index 0 to 4) and custom start/end fields;
 * checked index -1 means a custom range.
 */
public class TimeChooseFilterView implements DatePickerDialog.OnDateSetListener, View.OnClickListener, FilterView {
    private TimeFilterItem timeChooseFilterData;
    /**
     * 86,400,000 ms; added to the end date so the range covers that whole day.
     */
    private static final long TOTALMILLSPERDAY = 24 * 60 * 60 * 1000;
    private Context mContext;
    private DatePickerDialog dpd;
    private TextView tvTitle, todayTv, yesterdayTv, weeksTv, monthTv, lastMonthTv, start_edit, end_edit;
    private RelativeLayout today, yesterday, week, month, lastMonth;
    private boolean isSelectStart; //开始日期还是结束日期


    public TimeChooseFilterView(Context context, TimeFilterItem timeFilterItem) {
        mContext = context;
        timeChooseFilterData = timeFilterItem;
        initDatePickerDialog();
    }


    @Override
    public void generateViews(LinearLayout parentLayout) {
        if (!timeChooseFilterData.isEmpty()) {
            // Views exist only if this runs with non-empty data; clear, complete and save read
            // them without checks.
            View view = View.inflate(mContext, R.layout.activity_jxc_report_common_time_filter, null);


            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            today = (RelativeLayout) view.findViewById(R.id.today);
            yesterday = (RelativeLayout) view.findViewById(R.id.yesterday);
            week = (RelativeLayout) view.findViewById(R.id.week);
            month = (RelativeLayout) view.findViewById(R.id.month);
            lastMonth = (RelativeLayout) view.findViewById(R.id.lastmonth);


            todayTv = (TextView) today.getChildAt(0);
            yesterdayTv = (TextView) yesterday.getChildAt(0);
            weeksTv = (TextView) week.getChildAt(0);
            monthTv = (TextView) month.getChildAt(0);
            lastMonthTv = (TextView) lastMonth.getChildAt(0);


            today.setOnClickListener(this);
            yesterday.setOnClickListener(this);
            week.setOnClickListener(this);
            month.setOnClickListener(this);
            lastMonth.setOnClickListener(this);


            start_edit = (TextView) view.findViewById(R.id.start_edit);
            end_edit = (TextView) view.findViewById(R.id.end_edit);

            start_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    isSelectStart = true;
                    selectDate(start_edit.getText().toString().trim());
                }
            });
            end_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    isSelectStart = false;
                    selectDate(end_edit.getText().toString().trim());
                }
            });


            /*一些数据的恢复*/
            String title = timeChooseFilterData.getTitle();
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }


            // A timestamp of 0 means unset, so the field is left blank.
            if (timeChooseFilterData.getStartTimeStamp() != 0) {
                String startString = TimeUtils.formatMillis(timeChooseFilterData.getStartTimeStamp(), "yyyy-MM-dd");
                start_edit.setText(startString);
            }

            if (timeChooseFilterData.getEndTimeStamp() != 0) {
                String endString = TimeUtils.formatMillis(timeChooseFilterData.getEndTimeStamp(), "yyyy-MM-dd");
                end_edit.setText(endString);
            }

            // Restores the tab highlight; -1 returns early so the custom dates just restored are
            // kept.
            selected(timeChooseFilterData.getCheckedIndex());

            parentLayout.addView(view);
        }
    }


    @Override
    public void clear() {
        clearAllTaps();
        start_edit.setText("");
        end_edit.setText("");
        timeChooseFilterData.setEndTimeStamp(0);
        timeChooseFilterData.setStartTimeStamp(0);
    }

    @Override
    public Map complete() {
        long start = 0;
        long end = 0;
        // Only custom mode reads the text fields; a preset tab already stored its timestamps in
        // selected().
        if (timeChooseFilterData.getCheckedIndex() == -1) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (!TextUtils.isEmpty(start_edit.getText())) {
                try {
                    // Parsed as local midnight; an empty field or unparseable text leaves start at
                    // 0.
                    start = sdf.parse(start_edit.getText().toString()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                start = 0;
            }

            if (!TextUtils.isEmpty(end_edit.getText())) {
                try {
                    // Makes the end inclusive: midnight T becomes T + 86,399,999, the last
                    // millisecond of that day.
                    end = sdf.parse(end_edit.getText().toString()).getTime() + TOTALMILLSPERDAY - 1;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            timeChooseFilterData.setStartTimeStamp(start);
            timeChooseFilterData.setEndTimeStamp(end);
        }

        // Output shape is {index: {startTimestamp, endTimestamp, selectedIndex}}, which the parse
        // methods below read back.
        Map m1 = new HashMap();
        Map m2 = new HashMap();
        m2.put("startTimestamp", timeChooseFilterData.getStartTimeStamp());
        m2.put("endTimestamp", timeChooseFilterData.getEndTimeStamp());
        m2.put("selectedIndex", timeChooseFilterData.getCheckedIndex());


        m1.put(timeChooseFilterData.getIndex(), m2);
        return m1;
    }

    /**
     * 用于解析output
     */
    public static String parseFilterResult(Map m, int key) {


        // Returns null when the map is empty, the key is missing or its value is not a HashMap;
        // both timestamps must be present as Long values.
        if (!CollectionUtils.isEmpty(m)) {
            Object object = m.get(key);
            if (object != null) {
                if (object instanceof HashMap) {
                    HashMap hashMap = ((HashMap) object);
                    if (!CollectionUtils.isEmpty(hashMap)) {
                        Long startLong, endLong;
                        String startS, endS;
                        startLong = (Long) hashMap.get("startTimestamp");
                        endLong = (Long) hashMap.get("endTimestamp");


                        // Only both zero means no range; a zero start alone is still formatted.
                        if (startLong == 0 && endLong == 0) {
                            startS = "";
                            return startS;
                        } else {
                            // An end of 0 is treated as open-ended and replaced by the current
                            // time.
                            if (endLong == 0) {
                                endLong = DateUtils2.currentTimeMillis();
                            }
                            startS = DateUtils2.formatDate(startLong);
                            endS = DateUtils2.formatDate(endLong);
                            return startS + "," + endS;
                        }
                    }
                }
            }

        }
        return null;
    }

    /**
     * 用于解析output，只是时间戳不用格式化
     */
    public static String parseFilterResultWithLongTime(Map m, int key) {


        // Same rules as parseFilterResult, but the timestamps are returned as raw milliseconds.
        if (!CollectionUtils.isEmpty(m)) {
            Object object = m.get(key);
            if (object != null) {
                if (object instanceof HashMap) {
                    HashMap hashMap = ((HashMap) object);
                    if (!CollectionUtils.isEmpty(hashMap)) {
                        Long startLong, endLong;
                        String startS;
                        startLong = (Long) hashMap.get("startTimestamp");
                        endLong = (Long) hashMap.get("endTimestamp");


                        if (startLong == 0 && endLong == 0) {
                            startS = "";
                            return startS;
                        } else {
                            if (endLong == 0) {
                                endLong = DateUtils2.currentTimeMillis();
                            }
                            return startLong + "," + endLong;
                        }
                    }
                }
            }

        }
        return null;
    }

    @Override
    public void save() {
        long start = 0;
        long end = 0;
        if (timeChooseFilterData.getCheckedIndex() == -1) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (!TextUtils.isEmpty(start_edit.getText())) {
                try {
                    start = sdf.parse(start_edit.getText().toString()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                start = 0;
            }

            if (!TextUtils.isEmpty(end_edit.getText())) {
                try {
                    // Unlike complete, the end stays at midnight of the end date, without the
                    // extra day minus one.
                    end = sdf.parse(end_edit.getText().toString()).getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            timeChooseFilterData.setStartTimeStamp(start);
            timeChooseFilterData.setEndTimeStamp(end);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Picking a date switches to custom mode and removes every tab highlight.
        clearAllTaps();
        timeChooseFilterData.setCheckedIndex(-1);
        String monthString = String.valueOf(month + 1);
        String dayString = String.valueOf(day);
        // Picker months are 0-based, so month 0 becomes "01" and day 5 becomes "05", matching the
        // yyyy-MM-dd pattern parsed later.
        monthString = (month + 1) < 10 ? ("0" + monthString) : monthString;
        dayString = day < 10 ? ("0" + dayString) : dayString;
        String date = year + "-" + monthString + "-" + dayString;
        // isSelectStart, set by whichever field was tapped, decides which field receives the date.
        if (isSelectStart) {
            start_edit.setText(date);

        } else {
            end_edit.setText(date);
        }

        dpd.dismiss();


    }


    /**
     * One dialog is shared by both fields and built once, in the constructor.
     */
    private void initDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        dpd = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);
        // Dates later than today cannot be picked.
        dpd.getDatePicker().setMaxDate(TimeUtils.getTodayStartMillis());


    }


    /**
     * 当前日历移动到最新选择的日期上
     */
    private void selectDate(String date) {


        // An empty field opens the picker on today; unparseable text keeps the dialog's previous
        // date and still shows it.
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


            try {
                Date d = sdf.parse(date);
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.setTime(d);


                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                dpd.updateDate(year, month, day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            dpd.updateDate(year, month, day);
        }

        if (dpd instanceof DatePickerDialog) {
            VdsAgent.showDialog((DatePickerDialog) dpd);
        } else {
            dpd.show();
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each tab resets all tabs, stores its index (0 today, 1 yesterday, 2 week, 3 month, 4
        // last month) and highlights itself.
        switch (v.getId()) {
            case R.id.today:
                clearAllTaps();
                timeChooseFilterData.setCheckedIndex(0);
                selected(0);
                break;
            case R.id.yesterday:
                clearAllTaps();
                timeChooseFilterData.setCheckedIndex(1);
                selected(1);
                break;
            case R.id.week:
                clearAllTaps();
                timeChooseFilterData.setCheckedIndex(2);
                selected(2);
                break;
            case R.id.month:
                clearAllTaps();
                timeChooseFilterData.setCheckedIndex(3);
                selected(3);
                break;
            case R.id.lastmonth:
                clearAllTaps();
                timeChooseFilterData.setCheckedIndex(4);
                selected(4);
                break;
            default:
                break;
        }
    }

    /**
     * 还原成默认
     */
    private void clearAllTaps() {
        // Also returns the data to custom mode (-1), not just the visuals.
        timeChooseFilterData.setCheckedIndex(-1);
        todayTv.setTextColor(Color.rgb(51, 51, 51));
        yesterdayTv.setTextColor(Color.rgb(51, 51, 51));
        weeksTv.setTextColor(Color.rgb(51, 51, 51));
        monthTv.setTextColor(Color.rgb(51, 51, 51));
        lastMonthTv.setTextColor(Color.rgb(51, 51, 51));
        today.setBackgroundResource(R.drawable.text_corner_bg);
        yesterday.setBackgroundResource(R.drawable.text_corner_bg);
        week.setBackgroundResource(R.drawable.text_corner_bg);
        month.setBackgroundResource(R.drawable.text_corner_bg);
        lastMonth.setBackgroundResource(R.drawable.text_corner_bg);
    }


    /**
     * For 0 to 4, highlights the tab, clears the custom fields and stores that preset's range
     * computed at call time.
     */
    private void selected(int i) {
        switch (i) {
            case 0:
                todayTv.setTextColor(Color.rgb(225, 81, 81));
                today.setBackgroundResource(R.drawable.text_corner_bg_selected);
                break;
            case 1:
                yesterdayTv.setTextColor(Color.rgb(225, 81, 81));
                yesterday.setBackgroundResource(R.drawable.text_corner_bg_selected);
                break;
            case 2:
                weeksTv.setTextColor(Color.rgb(225, 81, 81));
                week.setBackgroundResource(R.drawable.text_corner_bg_selected);
                break;
            case 3:
                monthTv.setTextColor(Color.rgb(225, 81, 81));
                month.setBackgroundResource(R.drawable.text_corner_bg_selected);
                break;
            case 4:
                lastMonthTv.setTextColor(Color.rgb(225, 81, 81));
                lastMonth.setBackgroundResource(R.drawable.text_corner_bg_selected);
                break;
            default:
                // -1 returns here so the custom text fields are not cleared; other unknown values
                // clear them without setting timestamps.
                if (i == -1) {
                    return;
                }
                break;
        }
        start_edit.setText("");
        end_edit.setText("");
        switch (i) {

            case 0:
                timeChooseFilterData.setStartTimeStamp(CommonUtils.getTodayStart());
                timeChooseFilterData.setEndTimeStamp(CommonUtils.getTodayEnd());
                break;
            case 1:
                TimeInfo timeInfo = DateTimeUtils.getYesterdayTimeInfo();
                timeChooseFilterData.setStartTimeStamp(timeInfo.getStartTime());
                timeChooseFilterData.setEndTimeStamp(timeInfo.getEndTime());
                break;
            case 2:
                timeChooseFilterData.setStartTimeStamp(CommonUtils.getWeekStart());
                timeChooseFilterData.setEndTimeStamp(CommonUtils.getWeekEnd());
                break;
            case 3:
                timeChooseFilterData.setStartTimeStamp(CommonUtils.getMonthStart());
                timeChooseFilterData.setEndTimeStamp(CommonUtils.getMonthEnd());
                break;
            case 4:
                timeChooseFilterData.setStartTimeStamp(CommonUtils.getLastMonthStart());
                timeChooseFilterData.setEndTimeStamp(CommonUtils.getLastMonthEnd());
                break;
        }
    }
}
