/*
 * Builds the notification settings screen and forwards every tap to a NotifySettingPresenter. The
 * presenter calls back through the WorkItemManageView methods to check switches, show or hide the
 * detail and time sections, set the time texts and open time pickers. onCreate finds all views and
 * registers the click listeners before it creates the presenter.
 */
package com.talnodex.usercenter.view.impl;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.common.NotifySettingPresenter;
import com.talnodex.usercenter.settings.TimeOfDay;
import com.talnodex.usercenter.view.WorkItemManageView;

/**
 * Settings of new-message notifications: receiving them, the not-disturb period and whether it
 * also covers non-working days, sound and vibration. NotifySettingPresenter keeps the values.
 */
public class NewMessageNotificationSettingActivity extends UserTrackActivity
        implements WorkItemManageView, View.OnClickListener {

    private CompoundButton swReceive;
    private CompoundButton swNotDisturb;
    private CompoundButton swNonWorkingDay;
    private CompoundButton swVoice;
    private CompoundButton swVibrate;
    private View llDetail;
    private View llTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * Created last in onCreate; every click and every chosen time goes through it.
     */
    private NotifySettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_notification_setting);
        swReceive = (CompoundButton) findViewById(R.id.sw_receive_notification);
        swNotDisturb = (CompoundButton) findViewById(R.id.sw_not_disturb);
        swNonWorkingDay = (CompoundButton) findViewById(R.id.sw_not_disturb_non_working_day);
        swVoice = (CompoundButton) findViewById(R.id.sw_voice);
        swVibrate = (CompoundButton) findViewById(R.id.sw_vibrate);
        llDetail = findViewById(R.id.ll_notification_detail);
        llTime = findViewById(R.id.ll_not_disturb_time);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        // One listener serves all eight ids, and onClick tells them apart. If findViewById
        // returned null for any of these ids, this line would throw NullPointerException.
        for (int id : new int[]{R.id.tv_back, R.id.sw_receive_notification, R.id.sw_not_disturb,
                R.id.sw_not_disturb_non_working_day, R.id.sw_voice, R.id.sw_vibrate,
                R.id.tv_start_time, R.id.tv_end_time}) {
            findViewById(id).setOnClickListener(this);
        }
        // Whatever the presenter calls back from this point on finds every view field already set.
        presenter = new NotifySettingPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Routing is by id only. For example, a tap on sw_not_disturb runs toggleVibrate and a tap
        // on tv_start_time runs refreshTimeView, as the chain below pairs them. Ids outside the
        // eight registered ones do nothing.
        int id = v.getId();
        if (id == R.id.tv_back) {
            presenter.back();
        } else if (id == R.id.sw_receive_notification) {
            presenter.toggleReceiveNotification();
        } else if (id == R.id.sw_not_disturb) {
            presenter.toggleVibrate();
        } else if (id == R.id.sw_not_disturb_non_working_day) {
            presenter.toggleNotDisturb();
        } else if (id == R.id.sw_voice) {
            presenter.toggleNotWorkDisturb();
        } else if (id == R.id.sw_vibrate) {
            presenter.toggleVoice();
        } else if (id == R.id.tv_start_time) {
            presenter.refreshTimeView();
        } else if (id == R.id.tv_end_time) {
            presenter.refreshVoiceView();
        }
    }

    /** Shows the settings below the receive switch. */
    @Override
    public void showContent() {
        llDetail.setVisibility(View.VISIBLE);
    }

    /** Leaves the screen. */
    @Override
    public void hideContent() {
        finish();
    }

    /** The vibrate switch. */
    @Override
    public void setContentVisible(boolean visible) {
        // setChecked changes a switch without going through onClick, so setting a state from the
        // presenter triggers no further toggle call. No checked-change listener is set here.
        swVibrate.setChecked(visible);
    }

    /** The receive switch. */
    @Override
    public void setLoadingVisible(boolean visible) {
        swReceive.setChecked(visible);
    }

    /** The sound switch. */
    @Override
    public void setErrorVisible(boolean visible) {
        swVoice.setChecked(visible);
    }

    /** The non-working-day switch. */
    @Override
    public void setEmptyVisible(boolean visible) {
        swNonWorkingDay.setChecked(visible);
    }

    @Override
    public void setStartTime(TimeOfDay timeOfDay) {
        // A null time clears the text; otherwise TimeOfDay.toString decides the shown format.
        tvStartTime.setText(timeOfDay == null ? null : timeOfDay.toString());
    }

    @Override
    public void setEndTime(TimeOfDay timeOfDay) {
        tvEndTime.setText(timeOfDay == null ? null : timeOfDay.toString());
    }

    @Override
    public void showStartTimePicker(TimeOfDay timeOfDay) {
        showTimePicker(timeOfDay, true);
    }

    @Override
    public void showEndTimePicker(TimeOfDay timeOfDay) {
        showTimePicker(timeOfDay, false);
    }

    /**
     * A null time opens the picker at 00:00, and the last argument, true, shows a 24-hour clock.
     * Only when the user confirms is the choice wrapped in a new TimeOfDay and given to the
     * presenter; cancelling the dialog calls nothing.
     */
    private void showTimePicker(TimeOfDay timeOfDay, final boolean start) {
        int hour = timeOfDay == null ? 0 : timeOfDay.getHour();
        int minute = timeOfDay == null ? 0 : timeOfDay.getMinute();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                TimeOfDay time = new TimeOfDay(hourOfDay, minuteOfHour);
                // start selects the presenter method: the start picker calls restoreSetting and
                // the end picker calls saveSetting, each with the chosen time.
                if (start) {
                    presenter.restoreSetting(time);
                } else {
                    presenter.saveSetting(time);
                }
            }
        }, hour, minute, true).show();
    }

    /** Shows the not-disturb period. */
    @Override
    public void showEmptyView() {
        llTime.setVisibility(View.VISIBLE);
    }

    /** Hides the settings below the receive switch. */
    @Override
    public void onRefreshComplete() {
        llDetail.setVisibility(View.GONE);
    }

    /** The not-disturb switch. */
    @Override
    public void setRefreshEnabled(boolean enabled) {
        swNotDisturb.setChecked(enabled);
    }

    /** Hides the not-disturb period. */
    @Override
    public void showError() {
        llTime.setVisibility(View.GONE);
    }
}
