/*
 * Lets the user choose how long to postpone a schedule's start, either from preset options or as a
 * custom hours-and-minutes value, and then saves that delay. initLayout builds the header and
 * list. initListeners reads the ScheduleEntity from the intent and fills the DelayOptions model.
 * Each radio button in the adapter sends its selection through the model, which holds
 * delayMinutes. Confirming either saves at once or, for a repeating schedule, first opens a dialog
 * to choose between this occurrence and all future ones; the dialog buttons and the header share
 * onClick. Saving goes through ScheduleSavePresenter, and onCleared closes the screen.
 */
package com.talnodex.visit.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.callback.VisitStateCallback;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.presenter.ScheduleSavePresenter;
import com.talnodex.visit.schedule3.DelayOptions;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description :  推迟开始数小时或分钟的Activity
 */
public class DelayStartActivity extends BaseActivity implements View.OnClickListener, VisitStateCallback {
    /**
     * Holds the option labels and delayMinutes, the value every save sends; both the preset
     * buttons and the custom picker write to it.
     */
    private DelayOptions timeModel;
    private ListView listView;
    private ScheduleEntity entity;
    private ScheduleSavePresenter actionHelper;
    private BaseListAdapter adapter;
    private LinearLayout container;
    private String selectedTime;
    /**
     * The last confirmed custom duration. Both start at 0 and persist between openings, so the
     * picker reopens at the previous choice.
     */
    private int hour, minute;

    /**
     * Set to "1" or "0" only by the two dialog buttons; until one is pressed it is null.
     */
    private String editType;
    /**
     * Built on first need and then reused, so its views and listeners are set up only once.
     */
    private Dialog dialog;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_delay_start);

        TextView confirmTV = (TextView) findViewById(R.id.top_right_text);
        confirmTV.setText(getString(R.string.queding));
        confirmTV.setOnClickListener(this);

        findViewById(R.id.top_left_text).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_activity_name)).setText(getString(R.string.tuichikaishi));

        listView = (ListView) findViewById(R.id.listview);
        container = (LinearLayout) findViewById(R.id.fl_container);

        setTheme(android.R.style.Theme_Holo_Light);
    }

    @Override
    public void initListeners() {
        // May be null if the extra is missing; confirmChange treats a null entity like a
        // non-repeating schedule.
        entity = (ScheduleEntity) getIntent().getSerializableExtra("param_key_entity");
        timeModel = new DelayOptions();
        actionHelper = new ScheduleSavePresenter(DelayStartActivity.this);
        // The options must be filled before setupAdapter reads timeModel.delayOptions.
        timeModel.initOptions();
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new BaseListAdapter<String>(this, timeModel.delayOptions, R.layout.item_delay_start) {
            @Override
            public void convert(ViewHolder helper, final String item) {
                helper.setText2(R.id.time_tv, item);
                // Only the first option is checked when its row is bound; clicks later uncheck the
                // other rows through the model.
                if (timeModel.delayOptions.get(0).equals(item)) {
                    helper.setChecked(R.id.delay_rb, true);
                }
                helper.setOnClickListener2(R.id.delay_rb, new View.OnClickListener() {//选中指定项
                    @Override
                    public void onClick(View v) {
                        // The custom option is the last one, so its row is taken from index size -
                        // 1 among the list's current child views.
                        int customIndex = timeModel.delayOptions.size() - 1;
                        View customView = listView.getChildAt(customIndex);
                        TextView selectTimeTv = (TextView) customView.findViewById(R.id.select_time_tv);

                        // 处理自定义项的时间显示
                        if (timeModel.delayOptions.get(customIndex).equals(item)) {  // 选中自定义项时，弹出时钟
                            // The popup does not block, so the next line at once sets the label to
                            // the last confirmed text; confirming in the picker later overwrites
                            // it.
                            showTimePicker(selectTimeTv);
                            selectTimeTv.setText(selectedTime);
                        } else { // 否则清空自定义时间显示
                            selectTimeTv.setText(null);
                        }

                        // Runs before any picker confirm, so for the custom item the picker later
                        // writes delayMinutes directly from hour and minute.
                        timeModel.uncheckOthers(item, listView);
                        timeModel.updateDelayMinutes(item);
                    }
                });
            }
        };

        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                confirmChange();
                break;
            case R.id.edit_this_tv:
                editType = "1";
                dialog.dismiss();
                // Both dialog choices close the dialog and then save with the editType they just
                // set.
                actionHelper.saveSchedule(this, entity, timeModel.delayMinutes, editType);
                break;
            case R.id.edit_all_tv:
                editType = "0";
                dialog.dismiss();
                actionHelper.saveSchedule(this, entity, timeModel.delayMinutes, editType);
                break;
            case R.id.tv_cancel:
                // Cancel in the dialog closes the dialog and leaves the screen without saving.
                dialog.dismiss();
                finish();
                break;
        }
    }

    private void confirmChange() {
        if (timeModel.isCustomTimeEmpty(listView)) { // 选择自定义选项却未选择有效时间，提示
            ToastUtils.showToast(DelayStartActivity.this, getString(R.string.qingxuanzezidingyishijian));
        } else {
            // A schedule counts as repeating only when getIsRepeat() equals "1". Anything else, or
            // a null entity, saves at once with editType as it stands.
            if (entity == null || !"1".equals(entity.getIsRepeat())) {
                actionHelper.saveSchedule(this, entity, timeModel.delayMinutes, editType);
            } else {
                if (dialog == null) {
                    dialog = new Dialog(this, R.style.DialogNoTitle);
                    View content = LayoutInflater.from(this).inflate(R.layout.dialog_visitedittip, null);

                    TextView tvCancel = ((TextView) content.findViewById(R.id.tv_cancel));
                    TextView editThisTV = ((TextView) content.findViewById(R.id.edit_this_tv));
                    editThisTV.setText(getString(R.string.tuichibenciricheng));
                    TextView editAllTV = ((TextView) content.findViewById(R.id.edit_all_tv));
                    editAllTV.setText(getString(R.string.tuichisuoyouweilaidericheng));

                    // Dates are compared as formatted day strings, so any time on the same
                    // calendar day matches and the first button gets the alternate label. Because
                    // this runs only when the dialog is first built, the label reflects that
                    // moment.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                    if (entity != null && sdf.format(new Date().getTime()).equals(sdf.format(entity.getStartTime()))) {
                        editThisTV.setText(getString(R.string.tuichijinriricheng));
                    }

                    editThisTV.setOnClickListener(this);
                    editAllTV.setOnClickListener(this);
                    tvCancel.setOnClickListener(this);
                    dialog.setContentView(content);
                }

                dialog.show();
            }
        }
    }

    /**
     * Shows a bottom popup with only the 24-hour time picker visible; its hour and minute are read
     * as a duration, not a clock time. On confirm it stores them in the fields, updates the label
     * and sets delayMinutes to hour * 60 + minute. Cancel only closes the popup.
     */
    public void showTimePicker(final TextView timeSelect) {
        LayoutInflater inflater = getLayoutInflater();
        View timeSelectView = inflater.inflate(R.layout.dialog_schedule_timepicker, null);
        final PopupWindow popupWindow = new PopupWindow(timeSelectView, WindowManager.LayoutParams
                .MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.window_frombottom);
        //日期选择器和时间选择器
        DatePicker datePicker = (DatePicker) timeSelectView.findViewById(R.id.tp_datepicker);
        datePicker.setVisibility(View.GONE);
        final TimePicker timePicker = (TimePicker) timeSelectView.findViewById(R.id.tp_timepicker);
        timePicker.setVisibility(View.VISIBLE);
        timePicker.setIs24HourView(true);

        //时间选择器初始值
        timePicker.setCurrentHour(hour);
        // A zero time (0 hours, 0 minutes) becomes 5 minutes before the picker shows, and the field
        // keeps 5 even if the popup is cancelled. The first open therefore shows 0 hours 5 minutes.
        if (hour == 0 && minute == 0) {//默认五分钟
            minute = 5;
        }
        timePicker.setCurrentMinute(minute);

        (timeSelectView.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ((TextView) timeSelectView.findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = timePicker.getCurrentHour();
                minute = timePicker.getCurrentMinute();
                // Label examples: 1:30 gives the hour and minute parts, 2:00 only the hour part,
                // and 0:45 only the minute part. 0:00 clears it, so confirm asks for a custom time.
                if (hour > 0 && minute > 0) {
                    selectedTime = hour + getString(R.string.xiaoshi) + minute + getString(R.string.fenzhong);
                } else if (hour > 0 && minute == 0) {
                    selectedTime = hour + getString(R.string.xiaoshi);
                } else if (hour == 0 && minute > 0) {
                    selectedTime = minute + getString(R.string.fenzhong);
                } else {
                    selectedTime = null;
                }

                timeSelect.setText(selectedTime);        //更新布局
                // Examples: 1 hour 30 minutes gives 90, 2:00 gives 120 and 0:45 gives 45.
                timeModel.delayMinutes = hour * 60 + minute;  //更新分钟数，点击确定时
                popupWindow.dismiss();
            }
        });
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The container provides the window; the popup sits at the bottom, centred horizontally.
        popupWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onCleared() {
        // Called back through VisitStateCallback after a save; it closes the screen.
        finish();
    }
}
