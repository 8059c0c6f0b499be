/*
 * Lets the user edit two groups of attendance settings. Reminder settings (an on/off flag and the
 * minutes before going to and leaving work) are read from AppPreferences in onSyncPrepare. While
 * edited they are held in the text views' tags, and saveRemindSettingsAndFinish saves them on Back
 * or on the top-left text. The auto-check-in record autoChock is filled by a what-12 message after
 * AutoCheckInPresenter starts with uiHandler, or by an edited copy returned from
 * AttendanceSetTimeActivity.
 */
package com.talnodex.location.attendance.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.dao.AutoChockIng;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.localdb.AutoCheckInPresenter;
import com.talnodex.location.attendance.AttendanceSetTimeActivity;
import com.talnodex.location.attendance.data.AttendanceRemoteService;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.database.AppPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * 上下班打卡提醒
 *
 */
public class AttendanceRemindActivity extends BaseActivity implements View.OnClickListener, DialogManager.ItemSelectListener {
	@BindView(R.id.rb_status) CheckBox mCheckBox;
	@BindView(R.id.rl_work) LinearLayout rlWork;
	@BindView(R.id.start_work) TextView tvStart;
	@BindView(R.id.end_work) TextView tvOff;

	@BindView(R.id.rl_auto) LinearLayout rl_auto;
	@BindView(R.id.start_work_auto) TextView start_work_auto;
	@BindView(R.id.end_work_auto) TextView end_work_auto;
	@BindView(R.id.rb_status_auto) CheckBox rb_status_auto;

	@BindView(R.id.tv_auto_hint) TextView tv_auto_hint;
	@BindView(R.id.auto_check_layout) LinearLayout auto_check_layout;

	private AppPreferences prefs;
	/**
	 * Minute choices for the chooser; a chooser position indexes this array through minuteList,
	 * e.g. position 2 means 15.
	 */
	private static final Integer[] minuteOptions = new Integer[]{5, 10, 15, 30};
	private List<Integer> minuteList;

	/**
	 * 上次点击的resId
	 */
	private int lastClickResId;
	/**
	 * Requests the auto-check-in record and, on save, submits the edited one.
	 */
	private AutoCheckInPresenter autoChockSubmitter;
	/**
	 * Null until a what-12 message or a 107 result delivers a record; saving skips the record
	 * while it is null.
	 */
	private AutoChockIng autoChock;

	/**
	 * Shows the minute rows only while reminders are on; onClick also ignores those rows when
	 * unchecked.
	 */
	@OnCheckedChanged(R.id.rb_status)
	public void onCheckedChanged(boolean mChecked){
		if(mChecked){
			rlWork.setVisibility(View.VISIBLE);
		}else{
			rlWork.setVisibility(View.GONE);
		}
	}

	@OnCheckedChanged(R.id.rb_status_auto)
	public void onStatusAutoChanged(boolean isChecked) {
		// With the attendance flag enabled this section is hidden and changes leave autoChock
		// alone; otherwise the record's state becomes "1" or "0" and the hint follows.
		if(!AttendanceRemoteService.isAttendanceFlagEnabled()){
			if (isChecked) {
				autoChock.setState("1");
				rl_auto.setVisibility(View.VISIBLE);
				tv_auto_hint.setText(R.string.no_attendance_hint_open);
			} else {
				autoChock.setState("0");
				rl_auto.setVisibility(View.GONE);
				tv_auto_hint.setText(R.string.no_attendance_hint);
			}
		}
	}


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Closes the loading dialog opened in onSyncPrepare before storing and showing the
		// delivered record.
		case 12:
			dismissDialog();
			autoChock = (AutoChockIng) msg.obj;
			showAutoChock();
			break;

		default:
			break;
		}
	}

	/**
	 * Joins each window's start and end with a hyphen; state "0" unchecks the box, anything else
	 * checks it, and a real change fires onStatusAutoChanged.
	 */
	public void showAutoChock() {
		start_work_auto.setText(autoChock.getSign_in_start_time() + "-" + autoChock.getSign_in_end_time());
		end_work_auto.setText(autoChock.getSign_out_start_time() + "-" + autoChock.getSign_out_end_time());
		if (autoChock.getState().equals("0")) {
			rb_status_auto.setChecked(false);
		} else {
			rb_status_auto.setChecked(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onSyncPrepare();
	}

	@Override
	public void onSyncPrepare() {
		//加载框
		createDialog(ResourceHelper.getString2(R.string.wenxintishi),
				ResourceHelper.getString2(R.string.zhengzaihuoqushezhishuju));
		prefs = AppPreferences.getInstance(context);
		// Reminders default to on when the key was never stored.
		boolean needToRemind = prefs.getBooleanOrDefault("need_to_remind_attandence_boolean", true);
		mCheckBox.setChecked(needToRemind);

		String defStart = "5";
		String startTime = prefs.getStringOrDefault("attendance_goto_work_time", defStart);
		tvStart.setText(getString(R.string.x_minute, startTime));

		// Saving and the chooser read the tag, not the text; it starts as a String here and
		// becomes an Integer after a pick.
		tvStart.setTag(startTime);

		String defOff = "5";
		String offTime = prefs.getStringOrDefault("attendance_gooff_work_time", defOff);
		tvOff.setText(getString(R.string.x_minute, offTime));
		tvOff.setTag(offTime);

		minuteList = Arrays.asList(minuteOptions);

		autoChockSubmitter = new AutoCheckInPresenter(uiHandler);
		autoChockSubmitter.requestAutoCheckIn();

		if(AttendanceRemoteService.isAttendanceFlagEnabled()){
			tv_auto_hint.setVisibility(View.GONE);
			auto_check_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView() {
		//将View和这里的字段绑定
		ButterKnife.bind(this);
		((TextView) findViewById(R.id.top_left_text)).setText(ResourceHelper.getString2(R.string.fanhui));
		((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.kaoqinshezhi));
		((TextView) findViewById(R.id.top_right_text)).setVisibility(View.GONE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_remindattendance_layout;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back saves and closes through saveRemindSettingsAndFinish instead of the default handling, and reports the
		// key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveRemindSettingsAndFinish();
		}else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * toString on the tags covers both the String from preferences and the Integer from
	 * onItemSelected; preferences are written first, the record is updated and submitted only if
	 * loaded, and the screen closes either way.
	 */
	private void saveRemindSettingsAndFinish() {
		boolean needToRemind = mCheckBox.isChecked();
		String startTime = tvStart.getTag().toString();
		String offTime = tvOff.getTag().toString();
		prefs.putBoolean("need_to_remind_attandence_boolean", needToRemind);
		prefs.putString("attendance_goto_work_time", startTime);
		prefs.putString("attendance_gooff_work_time", offTime);

		if(autoChock != null) {
			autoChock.setAlarm_before(startTime);
			autoChock.setAlarm_after(offTime);
			autoChock.setAlarm_state(needToRemind ? "1" : "0");
			autoChockSubmitter.saveCheckIn(autoChock);
		}

		finish();
	}

	@OnClick({R.id.top_left_text, R.id.rl_start_work, R.id.rl_end_work, R.id.rl_start_auto, R.id.rl_end_auto})
	@Override
	public void onClick(View v) {
		// Stays 0 when the tag is missing or fails to parse; a stored minute not in minuteList
		// gives indexOf -1, which is passed to the dialog as is.
		int startIdx = 0;
		switch (v.getId()) {
		case R.id.top_left_text:
			saveRemindSettingsAndFinish();
			break;
		case R.id.rl_start_work:
			if (mCheckBox.isChecked()) {
				lastClickResId = R.id.rl_start_work;
				Object startTag = tvStart.getTag();
				if (startTag != null) {
					try {
						// indexOf boxes the int and matches by equals, so "15" finds index 2.
						int minute = Integer.parseInt(startTag.toString());
						startIdx = minuteList.indexOf(minute);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				DialogManager.getInstance(this).showSingleChoiceDialog(ResourceHelper.getString2(R.string.qingxuanze), startIdx, minuteList, this);
			}
			break;
		case R.id.rl_end_work:
			if (mCheckBox.isChecked()) {
				lastClickResId = R.id.rl_end_work;
				Object endTag = tvOff.getTag();
				if (endTag != null) {
					try {
						int minute = Integer.parseInt(endTag.toString());
						startIdx = minuteList.indexOf(minute);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				DialogManager.getInstance(this).showSingleChoiceDialog(ResourceHelper.getString2(R.string.qingxuanze), startIdx, minuteList, this);
			}
			break;
		// The auto rows open AttendanceSetTimeActivity with the current record, passing 0 for
		// sign-in or 1 for sign-out; onActivityResult takes the edited record back.
		case R.id.rl_start_auto:
			lastClickResId = R.id.rl_start_auto;
			AttendanceSetTimeActivity.start(AttendanceRemindActivity.this, autoChock, 0, ResourceHelper.getString2(R.string.qiandaoshijian));
			break;
		case R.id.rl_end_auto:
			lastClickResId = R.id.rl_end_auto;
			AttendanceSetTimeActivity.start(AttendanceRemindActivity.this, autoChock, 1, ResourceHelper.getString2(R.string.qiantuishijian));
			break;
		default:
			break;
		}
	}

	/**
	 * position indexes minuteList, e.g. 3 gives 30; after an auto-row click neither branch matches
	 * and the pick is dropped.
	 */
	@Override
	public void onItemSelected(int position) {
		if (lastClickResId == R.id.rl_start_work) {
			tvStart.setText(getString(R.string.x_minute, minuteList.get(position).toString()));
			tvStart.setTag(minuteList.get(position));
		} else if (lastClickResId == R.id.rl_end_work) {
			tvOff.setText(getString(R.string.x_minute, minuteList.get(position).toString()));
			tvOff.setTag(minuteList.get(position));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any result carrying data is taken, whatever resultCode is; without data the current
		// record stays.
		case 107:
			if (data != null) {
				autoChock = (AutoChockIng) data.getParcelableExtra("auto_chock");
				showAutoChock();
			}
			break;

		default:
			break;
		}
	}
}
