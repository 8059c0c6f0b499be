/*
 * Screen where the user turns attendance reminders on or off and edits the check-in time,
 * check-out time and repeat interval. onCreate binds the views, then setupDialogs builds one
 * result listener per dialog and asks AutoClockPresenter to load settings. setDialogListener
 * receives the RemindSettings object, fills the labels and keeps it as the shared state every
 * listener edits. Each row opens its dialog only while reminders are enabled, and the edited
 * object goes back to the presenter on the top-left button or on a back press.
 */
package com.talnodex.location.page.newattendance.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.location.page.newattendance.presenter.AutoClockPresenter;
import com.talnodex.location.page.newattendance.util.AttendanceTimeUtil;
import com.talnodex.location.page.newattendance.view.dialog.RemindCheckInDialog;
import com.talnodex.location.page.newattendance.view.dialog.RemindCheckOutDialog;
import com.talnodex.location.page.newattendance.view.dialog.RemindRepeatDialog;
import com.talnodex.location.page.newattendance.view.dialog.RemindResultListener;
import com.talnodex.location.page.newattendance.view.dialog.RemindSettings;
import com.talnodex.mgm.jdy.R;

import java.util.Map;

public class AttendanceRemind4FlexActivity extends UserTrackActivity implements AttendanceDialogHost {
  @BindView(R.id.top_left_text)
  TextView topLeftText;

  @BindView(R.id.top_right_text)
  TextView topRightText;

  @BindView(R.id.top_activity_name)
  TextView topActivityName;

  @BindView(R.id.remind_status)
  CheckBox remindStatus;

  @BindView(R.id.check_in_remind)
  RelativeLayout checkInRemind;

  @BindView(R.id.check_out_remind)
  RelativeLayout checkOutRemind;

  @BindView(R.id.repeat_remind)
  RelativeLayout repeatRemind;

  @BindView(R.id.check_in_time_label)
  TextView checkInTimeLabel;

  @BindView(R.id.check_out_time_label)
  TextView checkOutTimeLabel;

  @BindView(R.id.repeat_remind_label)
  TextView repeatRemindLabel;

  private RemindResultListener checkInListener;

  private RemindResultListener checkOutListener;

  private RemindResultListener repeatListener;

  private AutoClockPresenter presenter;

  /**
   * Assigned only in setDialogListener. The listeners and click handlers dereference it, so they
   * rely on that call having happened first.
   */
  private RemindSettings settings;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_attendance_remind4_flex);
    presenter = new AutoClockPresenter(this);
    // Binding must come before setupDialogs, which writes to topRightText and topActivityName.
    ButterKnife.bind(this);
    setupDialogs();
  }

  private void setupDialogs() {
    topRightText.setVisibility(View.GONE);
    topActivityName.setText(ResourceHelper.getString(R.string.tixingshezhi));
    checkInListener =
        new RemindResultListener() {
          @Override
          public void onResult(Map<String, Object> result) {
            String hour = (String) result.get("hour");
            String minute = (String) result.get("minute");
            // A check-in must be strictly earlier than check-out, unless check-out is in the
            // time-satisfied mode. Example: with check-out at 18:00, picking 18:00 gives
            // 64,800,000 ≥ 64,800,000, so a toast is shown and settings stay unchanged.
            if (!settings.isTimeSatisfied()
                && AttendanceTimeUtil.parseDuration(hour + ":" + minute)
                    >= AttendanceTimeUtil.parseDuration(
                        settings.getCheckOutHour() + ":" + settings.getCheckOutMinute())) {
              Toast.makeText(
                      AttendanceRemind4FlexActivity.this,
                      ResourceHelper.getString(R.string.kaoqinqiandaoshijianbudewanyu),
                      Toast.LENGTH_SHORT)
                  .show();
            } else {
              checkInTimeLabel.setText(hour + ":" + minute);
              settings.setCheckInHour(hour);
              settings.setCheckInMinute(minute);
            }
          }
        };
    checkOutListener =
        new RemindResultListener() {
          @Override
          public void onResult(Map<String, Object> result) {
            String hour = (String) result.get("hour");
            String minute = (String) result.get("minute");
            // The result map must hold a Boolean under this key, since a missing entry fails on
            // unboxing.
            boolean isTimeSatisfied = (boolean) result.get("isTimeSatisfied");
            // In the time-satisfied mode the picked hour and minute are still stored below, but
            // the label shows fixed text instead.
            if (isTimeSatisfied) {
              checkOutTimeLabel.setText(
                  ResourceHelper.getString(R.string.gongzuoshichangdadaoyaoqiu));
            } else {
              // Otherwise check-out must be strictly later than check-in. An earlier or equal time
              // is rejected with a toast and returns before anything is stored.
              if (AttendanceTimeUtil.parseDuration(hour + ":" + minute)
                  <= AttendanceTimeUtil.parseDuration(
                      settings.getCheckInHour() + ":" + settings.getCheckInMinute())) {
                Toast.makeText(
                        AttendanceRemind4FlexActivity.this,
                        ResourceHelper.getString(R.string.kaoqinqiantuishijianbudezaoyu),
                        Toast.LENGTH_SHORT)
                    .show();
                return;
              }
              checkOutTimeLabel.setText(hour + ":" + minute);
            }
            settings.setCheckOutHour(hour);
            settings.setCheckOutMinute(minute);
            settings.setTimeSatisfied(isTimeSatisfied);
          }
        };
    repeatListener =
        new RemindResultListener() {
          @Override
          public void onResult(Map<String, Object> result) {
            String hour = (String) result.get("hour");
            String minute = (String) result.get("minute");
            boolean isRepeat = (boolean) result.get("isRepeat");
            if (isRepeat) {
              // "0" and "0", or "00" and "00", parse to 0 ms and are rejected. A malformed pair
              // parses to -1 and passes.
              if (AttendanceTimeUtil.parseDuration(hour + ":" + minute) == 0) {
                Toast.makeText(
                        AttendanceRemind4FlexActivity.this,
                        ResourceHelper.getString(R.string.chongfutixingshijianbunengweiling),
                        Toast.LENGTH_SHORT)
                    .show();
                return;
              }
              repeatRemindLabel.setText(formatRepeatInterval(hour, minute));
            } else {
              repeatRemindLabel.setText(ResourceHelper.getString(R.string.buchongfutixing));
            }
            // Values are stored even when repeat is off, and onClick passes them back to the
            // dialog the next time it opens.
            settings.setRepeatHour(hour);
            settings.setRepeatMinute(minute);
            settings.setRepeat(isRepeat);
          }
        };
    presenter.loadSettings();
  }

  @OnCheckedChanged(R.id.remind_status)
  public void onCheckedChanged(boolean checked) {
    // Only mirrors the checkbox into settings. The enabled flag gates the three dialogs in
    // onClick.
    settings.setEnabled(checked);
  }

  @OnClick({R.id.top_left_text, R.id.remind_status, R.id.check_in_remind, R.id.check_out_remind,R.id.repeat_remind})
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.top_left_text) {
      // Saves before finish so the presenter receives the edited settings object.
      presenter.saveSettings(settings);
      finish();
    } else if (id == R.id.remind_status) {
      // toggling is handled in onCheckedChanged
    } else if (id == R.id.check_in_remind) {
      // While reminders are disabled, taps on the rows do nothing.
      if (settings.isEnabled()) {
        new RemindCheckInDialog(this, checkInListener)
            .show(settings.getCheckInHour(), settings.getCheckInMinute());
      }
    } else if (id == R.id.check_out_remind) {
      if (settings.isEnabled()) {
        new RemindCheckOutDialog(this, checkOutListener)
            .show(settings.isTimeSatisfied(), settings.getCheckOutHour(), settings.getCheckOutMinute());
      }
    } else if (id == R.id.repeat_remind) {
      if (settings.isEnabled()) {
        new RemindRepeatDialog(this, repeatListener)
            .show(settings.isRepeat(), settings.getRepeatHour(), settings.getRepeatMinute());
      }
    }
  }

  private String formatRepeatInterval(String hour, String minute) {
    StringBuilder builder =
        new StringBuilder(ResourceHelper.getString(R.string.tixingshijianjiange));
    // The comparison uses the literal string, so only "0" is skipped and "00" would still be
    // appended. Example: "1" and "30" give the prefix, then 1 with the hour word, then 30 with the
    // minute word.
    if (!"0".equals(hour)) {
      builder.append(hour + ResourceHelper.getString(R.string.xiaoshi));
    }
    if (!"0".equals(minute)) {
      builder.append(minute + ResourceHelper.getString(R.string.fenzhong));
    }
    return builder.toString();
  }

  @Override
  public void setDialogListener(RemindSettings settings) {
    // Keeps the caller's object itself, so listener edits change it and saveSettings receives
    // those edits.
    this.settings = settings;
    remindStatus.setChecked(settings.isEnabled());
    checkInTimeLabel.setText(settings.getCheckInHour() + ":" + settings.getCheckInMinute());
    // Labels follow the same modes as the listeners, so a freshly loaded screen matches what
    // editing would show.
    if (settings.isTimeSatisfied()) {
      checkOutTimeLabel.setText(ResourceHelper.getString(R.string.gongzuoshichangdadaoyaoqiu));
    } else {
      checkOutTimeLabel.setText(settings.getCheckOutHour() + ":" + settings.getCheckOutMinute());
    }
    if (settings.isRepeat()) {
      repeatRemindLabel.setText(
          formatRepeatInterval(settings.getRepeatHour(), settings.getRepeatMinute()));
    } else {
      repeatRemindLabel.setText(ResourceHelper.getString(R.string.buchongfutixing));
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Saving runs after super.onBackPressed returns, still inside this call.
    presenter.saveSettings(settings);
  }
}
