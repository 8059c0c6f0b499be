/*
 * Lets the user choose between sending now and sending at a set time, then returns that choice to
 * the caller. The type and time arrive as intent extras and are held in a DuangSendConfig, with a
 * Calendar kept in step as the working copy the pickers edit. The date and time picker callbacks
 * change the Calendar and check it against the current moment. A past pick is rolled back with a
 * toast; otherwise it is stored and the view redrawn. The right button sends both values back
 * under the same extra keys.
 */
package com.talnodex.duang;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.duang.entity.DuangSendConfig;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils3;

import java.util.Calendar;
import java.util.Locale;

public class DuangSendTimeActivity extends UserTrackActivity {

    private TextView topLeftBtn;

    private TextView topRightBtn;

    private RelativeLayout sendNowLayout;

    private RelativeLayout setTimeLayout;

    private TextView setTimeTipIn;

    private TextView dateText;

    private TextView timeText;

    private ImageView rightArrowImage;

    private TextView setTimeTipOut;

    /**
     * The current choice; it is the only source for the values returned in submitResult.
     */
    private DuangSendConfig sendTimeInfo;

    /**
     * Working copy of the chosen time that the pickers edit in place, restored to its previous
     * millis when a pick is rejected.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duang_send_time);
        // initData must run before refreshView and bindViews before setListeners, since
        // refreshView reads sendTimeInfo and the views.
        initData();
        bindViews();
        setListeners();
        refreshView();
    }

    private void initData() {
        sendTimeInfo = new DuangSendConfig();

        // With no KEY_TYPE extra the type is null; refreshView then takes the set-time branch,
        // because SENDTIME_TYPE_NOW.equals(null) is false.
        sendTimeInfo.setSendTime_type(getIntent().getStringExtra("KEY_TYPE"));

        long time = getIntent().getLongExtra("KEY_TIME", 0L);

        // A missing or zero KEY_TIME falls back to the current moment, so the pickers open at now
        // rather than the epoch.
        if (time == 0L) {
            time = System.currentTimeMillis();
        }

        sendTimeInfo.setSendTime_time(time);

        calendar = Calendar.getInstance(Locale.CHINA);

        calendar.setTimeInMillis(sendTimeInfo.getSendTime_time());

    }

    private void bindViews() {

        topLeftBtn = (TextView) findViewById(R.id.top_left_imgBtn);
        topRightBtn = (TextView) findViewById(R.id.top_right);

        sendNowLayout = (RelativeLayout) findViewById(R.id.rl_send_now);

        rightArrowImage = (ImageView) findViewById(R.id.iv_right_arrow_01);

        setTimeLayout = (RelativeLayout) findViewById(R.id.rl_send_settime);

        setTimeTipIn = (TextView) findViewById(R.id.tv_settime_tip_in);

        dateText = (TextView) findViewById(R.id.tv_date);

        timeText = (TextView) findViewById(R.id.tv_hour_and_minute);

        setTimeTipOut = (TextView) findViewById(R.id.tv_settime_tip_out);

    }

    private void setListeners() {
        topLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        topRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitResult();
            }
        });

        sendNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSendNow();
            }
        });

        setTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSetTime();
            }
        });

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

    }

    private void refreshView() {
        if (sendTimeInfo != null) {
            // Send-now mode shows the inner tip and arrow and hides the date and time; any other
            // type shows the formatted date and time instead.
            if (DuangSendConfig.SENDTIME_TYPE_NOW.equals(sendTimeInfo.getSendTime_type())) {
                rightArrowImage.setVisibility(View.VISIBLE);
                setTimeTipOut.setVisibility(View.INVISIBLE);
                setTimeTipIn.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
            } else {
                rightArrowImage.setVisibility(View.INVISIBLE);
                setTimeTipOut.setVisibility(View.VISIBLE);
                setTimeTipIn.setVisibility(View.GONE);
                String dateString = DateUtils3.formatMillis(sendTimeInfo.getSendTime_time(),"yyyy-MM-dd");
                // Each value is wrapped in u tags so Html.fromHtml renders it underlined.
                dateText.setText(Html.fromHtml("<u>" + dateString + "</u>"));
                String timeString = DateUtils3.formatMillis(sendTimeInfo.getSendTime_time(),"a hh:mm");
                timeText.setText(Html.fromHtml("<u>" + timeString + "</u>"));
                dateText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Dialog id 1 is matched by the time branch of onCreateDialog, and id 0 by the date branch.
     */
    private void showTimePicker() {
        showDialog(1);
    }

    private void showDatePicker() {
        showDialog(0);
    }

    private void chooseSetTime() {
        sendTimeInfo.setSendTime_type(DuangSendConfig.SENDTIME_TYPE_SETTIME);
        // After initData the time is never zero, so this only guards a zero value set elsewhere;
        // the calendar is then resynced to the stored time.
        if (sendTimeInfo.getSendTime_time() == 0L) {
            Calendar c = Calendar.getInstance(Locale.CHINA);
            sendTimeInfo.setSendTime_time(c.getTimeInMillis());
        }
        calendar.setTimeInMillis(sendTimeInfo.getSendTime_time());
        refreshView();
    }

    /**
     * The stored time is left unchanged, so switching back to set-time shows the earlier choice
     * again.
     */
    private void chooseSendNow() {
        sendTimeInfo.setSendTime_type(DuangSendConfig.SENDTIME_TYPE_NOW);
        refreshView();
    }

    private void submitResult() {
        Intent data = new Intent();
        // The result uses the same keys initData reads, so the caller can pass them straight back
        // on the next launch.
        data.putExtra("KEY_TYPE", sendTimeInfo.getSendTime_type());
        data.putExtra("KEY_TIME", sendTimeInfo.getSendTime_time());
        setResult(RESULT_OK, data);
        finish();
    }

    private void closePage() {
        // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller gets no
        // new choice.
        finish();
    }

    /**
     * Managed dialogs are cached per id after showDialog, so each callback calls removeDialog to
     * make the next showDialog rebuild the picker from the current calendar values.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        if (id == 0) {// 日期选择
            return new DatePickerDialog(DuangSendTimeActivity.this, DatePickerDialog.THEME_HOLO_LIGHT,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Saved so a rejected pick can be undone.
                            long temp = calendar.getTimeInMillis();
                            // Only the date changes; hour and minute stay. Picking today with an
                            // hour that has already passed is therefore rejected as earlier than
                            // now.
                            calendar.set(year, monthOfYear, dayOfMonth);
                            Calendar c = Calendar.getInstance(Locale.CHINA);
                            if (calendar.before(c)) {// 所选时间小于当前
                                Toast toast = Toast.makeText(DuangSendTimeActivity.this, ResourceHelper.getString(R.string.suoxuanshijianbunengxiaoyudangqian), Toast.LENGTH_SHORT);
                                toast.show();
                                calendar.setTimeInMillis(temp);// 还原
                            } else {//所选时间合适
                                sendTimeInfo.setSendTime_time(calendar.getTimeInMillis());
                                refreshView();
                            }
                            // Runs whether the pick was accepted or rejected.
                            removeDialog(id);

                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else if (id == 1) {// 时间选择
            // The last argument true shows a 24-hour picker, even though the label uses an AM/PM
            // pattern.
            return new TimePickerDialog(DuangSendTimeActivity.this, DatePickerDialog.THEME_HOLO_LIGHT,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            long temp = calendar.getTimeInMillis();
                            // Seconds and milliseconds keep the calendar's earlier values; only
                            // hour and minute change.
                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendar.set(Calendar.MINUTE, minute);
                            applyPickedTime(temp, id);

                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        }
        // Ids other than 0 and 1 fall back to the Activity default.
        return super.onCreateDialog(id);
    }

    /**
     * Accepts the edited calendar only if it is not before now; otherwise shows a toast and
     * restores the millis in temp. The dialog is removed in both cases.
     */
    private void applyPickedTime(long temp, int id) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        if (calendar.before(c)) {// 所选时间小于当前
            Toast toast = Toast.makeText(DuangSendTimeActivity.this, ResourceHelper.getString(R.string.suoxuanshijianbunengxiaoyudangqian), Toast.LENGTH_SHORT);
            toast.show();
            calendar.setTimeInMillis(temp);// 还原
        } else {//所选时间合适
            sendTimeInfo.setSendTime_time(calendar.getTimeInMillis());
            refreshView();
        }
        removeDialog(id);
    }
}
