/*
 * Lets the user edit one attendance window of a parcelled AutoChockIng, the sign-in window when
 * the TYPE extra is 0 and the sign-out window otherwise, and hands the edited object back as the
 * activity result. onSyncPrepare reads the window into a TimeRange and shows it. Tapping a row
 * records which bound is being edited and opens one shared TimePickerDialog. Its listener builds a
 * candidate range with buildRange and checks it against the opposite window with hasConflict; only
 * then are the formatted times written into the object. Times are Dates whose milliseconds are an
 * offset from midnight, read in GMT.
 */
package com.talnodex.location.attendance;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.dao.AutoChockIng;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AttendanceSetTimeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.top_left_text)
    TextView leftText;
    @BindView(R.id.top_activity_name)
    TextView midText;
    @BindView(R.id.top_right_text)
    TextView rightText;

    @BindView(R.id.tv_begin)
    TextView tv_begin;
    @BindView(R.id.tv_end)
    TextView tv_end;

    /**
     * The object being edited, taken from the "auto_chock" extra; the picker listener's setters
     * change this instance, and returnAutoChock sends it back to the caller.
     */
    private AutoChockIng autoChockIng;
    private TimePickerDialog timePicker = null;
    /**
     * Last accepted range; it is replaced only when a picked time passes hasConflict, so a
     * rejected pick leaves it and the labels unchanged.
     */
    private TimeRange timeRange;
    /**
     * Which row opened the picker, rl_begin or rl_end; buildRange reads it when a time is set to
     * decide which bound the new time replaces.
     */
    private int selectedViewId;
    /**
     * 0 edits the sign-in window and any other value edits the sign-out window; it also decides
     * which opposite window hasConflict compares against.
     */
    private int type;

    /**
     * Opens for result with request code 107. returnAutoChock uses the same number as its result code.
     */
    public static void start(Activity activity, AutoChockIng autoChockIng, int type, String title) {
        Intent intent = new Intent(activity, AttendanceSetTimeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("auto_chock", autoChockIng);
        intent.putExtra("TYPE", type);
        activity.startActivityForResult(intent, 107);
    }

    @Override
    @OnClick({R.id.top_left_text, R.id.rl_begin, R.id.rl_end})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            returnAutoChock();
        } else if (id == R.id.rl_begin) {
            selectedViewId = R.id.rl_begin;
            // Splits the stored Date back into hour and minute by treating its milliseconds as an
            // offset from midnight, e.g. 34,200,000 ms gives 34,200 s, so 9 hours and 570 % 60 =
            // 30 minutes, then presets the shared picker before showing it.
            long millisSeconds = timeRange.start.getTime();
            int hours = (int) millisSeconds / 1000 / 3600;
            int minutes = (int) millisSeconds / 1000 / 60 % 60;
            timePicker.updateTime(hours, minutes);
            timePicker.show();
        } else if (id == R.id.rl_end) {
            selectedViewId = R.id.rl_end;
            long millisSeconds = timeRange.end.getTime();
            int hours = (int) millisSeconds / 1000 / 3600;
            int minutes = (int) millisSeconds / 1000 / 60 % 60;
            timePicker.updateTime(hours, minutes);
            timePicker.show();
        }
    }

    /**
     * Holds one start/end pair and its own "H:mm" formatter fixed to GMT, so a Date of
     * hour*3600000 + minute*60000 prints as that hour and minute in any device zone; e.g.
     * 34,200,000 formats as "9:30".
     */
    private static class TimeRange {

        private SimpleDateFormat formatter;

        Date start;
        Date end;

        public TimeRange() {
            formatter = new SimpleDateFormat("H:mm", Locale.getDefault());
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        private String formatStart() {
            return formatter.format(start);
        }

        private String formatEnd() {
            return formatter.format(end);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSyncPrepare();
    }

    @Override
    public void onSyncPrepare() {
        // Needs the views bound first, since it writes midText and the time labels; with a null
        // intent the range stays empty and only the picker is built.
        Intent intent = getIntent();
        timeRange = new TimeRange();
        if (intent != null) {
            midText.setText(intent.getStringExtra("title"));

            autoChockIng = (AutoChockIng) intent.getParcelableExtra("auto_chock");
            type = intent.getIntExtra("TYPE", 0);
            // The getters throw ParseException for stored times they cannot read; the screen then
            // shows a toast and closes without building the picker or setting a result.
            try {
                if (type == 0) {
                    timeRange.start = autoChockIng.getSigninStartTime();
                    timeRange.end = autoChockIng.getSigninEndTime();
                } else {
                    timeRange.start = autoChockIng.getSignoutStartTime();
                    timeRange.end = autoChockIng.getSignoutEndTime();
                }
            } catch (ParseException e) {
                ToastUtil.showToast(
                    AttendanceSetTimeActivity.this,
                    ResourceHelper.getString2(R.string.kaoqinshijianshezhiyichang));
                finish();
                return;
            }
            showTimeRange(timeRange);
        }
        // Built last; its initial hour and minute are the current local time, but onClick
        // overwrites them with updateTime before every show.
        buildTimePicker();
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        leftText.setText(ResourceHelper.getString2(R.string.fanhui));
        rightText.setVisibility(View.GONE);
    }

    private void buildTimePicker() {
        TimePickerDialog.OnTimeSetListener timelistener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Rebuilds the picked time in the midnight-offset form the GMT formatter expects:
                // 9:30 gives 32,400,000 + 1,800,000 = 34,200,000 ms.
                int hourInMillisSeconds = hourOfDay * 3600 * 1000;
                int minuteInMillisSeconds = minute * 60 * 1000;
                Date newTime = new Date(hourInMillisSeconds + minuteInMillisSeconds);
                TimeRange newRange = buildRange(newTime, timeRange);
                try {
                    boolean valid = !hasConflict(newRange);
                    // Only a range without overlap is written to the object, becomes the current
                    // range and closes the dialog; otherwise the dialog stays open and a toast
                    // names the window it clashes with.
                    if (valid) {
                        if (type == 0) {
                            autoChockIng.setSign_in_end_time(newRange.formatEnd());
                            autoChockIng.setSign_in_start_time(newRange.formatStart());
                        } else {
                            autoChockIng.setSign_out_end_time(newRange.formatEnd());
                            autoChockIng.setSign_out_start_time(newRange.formatStart());
                        }
                        timeRange = newRange;
                        showTimeRange(timeRange);
                        timePicker.dismiss();
                    } else {
                        ToastUtil.showToast(AttendanceSetTimeActivity.this,
                            (type == 0) ?
                                R.string.conflict_with_sign_out :
                                R.string.conflict_with_sign_in
                        );
                    }
                } catch (ParseException e) {
                    // 时间出错，关闭对话框
                    timePicker.dismiss();
                }
            }
        };

        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        // The final true argument selects 24-hour display, matching the "H:mm" format used for the
        // labels.
        timePicker =
            new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT,
                timelistener, hours, minutes, true);
    }

    private void showTimeRange(TimeRange timeRange) {
        tv_begin.setText(timeRange.formatStart());
        tv_end.setText(timeRange.formatEnd());
    }

    /**
     * Reads the opposite window from the object on each call: a sign-in range conflicts when its
     * end is after sign-out start, a sign-out range when its start is before sign-in end. Equal
     * times pass, e.g. sign-in ending at 9:00 with sign-out starting at 9:00.
     */
    private boolean hasConflict(TimeRange timeRange) throws ParseException {
        boolean hasConflict;
        if (type == 0) {
            // 签到结束时间与签退开始时间是否冲突
            hasConflict = timeRange.end.getTime() > autoChockIng.getSignoutStartTime().getTime();
        } else {
            // 签退开始时间与签到结束时间是否冲突
            hasConflict = timeRange.start.getTime() < autoChockIng.getSigninEndTime().getTime();
        }
        return hasConflict;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance_set_time;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the edited object through returnAutoChock instead of the default finish, so edits
        // are kept.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnAutoChock();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses 107 as the result code and returns the object whether or not anything was edited; the
     * caller reads it from the "auto_chock" extra.
     */
    private void returnAutoChock() {
        Intent intent = new Intent();
        intent.putExtra("auto_chock", autoChockIng);
        setResult(107, intent);
        finish();
    }


    /**
     * Replaces the selected bound with the new time and keeps the other; if start is then at or
     * after end, the other bound is moved to one minute past or before it. E.g. with 8:00–9:00,
     * picking begin 9:30 gives 9:30–9:31, and picking end 7:00 gives 6:59–7:00.
     */
    private TimeRange buildRange(Date newTime, TimeRange currentRange) {
        TimeRange newRange = new TimeRange();
        if (selectedViewId == R.id.rl_begin) {
            newRange.start = newTime;
            newRange.end = currentRange.end;
        } else {
            newRange.start = currentRange.start;
            newRange.end = newTime;
        }
        if (newRange.start.getTime() >= newRange.end.getTime()) {
            // 调整时间
            if (selectedViewId == R.id.rl_begin) {
                newRange.end = new Date(newRange.start.getTime() + 60000);
            } else {
                newRange.start = new Date(newRange.end.getTime() - 60000);
            }
        }
        return newRange;
    }
}
