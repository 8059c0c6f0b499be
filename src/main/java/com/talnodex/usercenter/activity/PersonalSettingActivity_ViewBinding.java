/*
 * Binds the widgets of a personal-settings screen to fields of the target activity and sends
 * clicks on twelve of them to its handler methods, using ButterKnife's runtime helpers. The
 * constructor looks up each view by resource id inside the given source view. It stores fifteen
 * views in the target's fields and attaches a debouncing click listener to twelve, keeping each
 * clicked view in a private field of this binding. unbind later clears both sides: it nulls the
 * target's fields, removes the listeners through the kept views and drops the target. unbind may
 * run at most once after construction.
 */
package com.talnodex.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PersonalSettingActivity_ViewBinding<T extends PersonalSettingActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value is how unbind detects a
   * second call.
   */
  protected T target;

  /**
   * Each private View field holds a view that received a click listener; it is kept only so unbind
   * can remove that listener, and none of these fields is exposed to the target.
   */
  private View settingMsgModeView;

  private View aboutUsUpdateView;

  private View crmSettingsView;

  private View upgradeSettingLayoutView;

  private View infoWorkRingView;

  private View infoLogOutView;

  private View manualSynchView;

  private View cleanDataView;

  private View gesturePasswordView;

  private View systemStateView;

  private View topLeftTextView;

  private View accountSecurityView;

  @UiThread
  public PersonalSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click source is fetched once as a plain View, cast for the
    // field, and the uncast reference is saved for unbind.
    view = Utils.findRequiredView(source, R.id.setting_msg_mode, "field 'setting_msg_mode' and method 'clickSettingMsgMode'");
    target.setting_msg_mode = Utils.castView(view, R.id.setting_msg_mode, "field 'setting_msg_mode'", RelativeLayout.class);
    settingMsgModeView = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind replaces the listener with null; DebouncingOnClickListener ignores repeat clicks that
    // arrive before it re-enables itself after the previous one, then delegates to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettingMsgMode(v);
      }
    });
    // Views bound only as fields need no saved reference, because there is no listener to remove
    // later.
    target.msg_mode_content = Utils.findRequiredViewAsType(source, R.id.msg_mode_content, "field 'msg_mode_content'", TextView.class);
    target.msg_mode_arrow = Utils.findRequiredViewAsType(source, R.id.msg_mode_arrow, "field 'msg_mode_arrow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'top_left_text' and method 'backBtnClick'");
    target.top_left_text = Utils.castView(view, R.id.top_left_text, "field 'top_left_text'", TextView.class);
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnClick(v);
      }
    });
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_work_ring, "field 'info_work_ring' and method 'onClickWorkRing'");
    target.info_work_ring = Utils.castView(view, R.id.info_work_ring, "field 'info_work_ring'", TextView.class);
    infoWorkRingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWorkRing(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_log_out, "field 'info_log_out' and method 'onClickLogout'");
    target.info_log_out = Utils.castView(view, R.id.info_log_out, "field 'info_log_out'", TextView.class);
    infoLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogout(v);
      }
    });
    target.appDownloadSetting = Utils.findRequiredViewAsType(source, R.id.appdownloadsetting, "field 'appDownloadSetting'", TextView.class);
    // appdownloadsettingline is assigned as a plain View with no cast, so any widget type under
    // that id is accepted.
    target.appdownloadsettingline = Utils.findRequiredView(source, R.id.appdownloadsettingline, "field 'appdownloadsettingline'");
    target.appdownloadsettingtip = Utils.findRequiredViewAsType(source, R.id.appdownloadsettingtip, "field 'appdownloadsettingtip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.upgradesettinglayout, "field 'upgradesettinglayout' and method 'onClickDownloadSetting'");
    target.upgradesettinglayout = Utils.castView(view, R.id.upgradesettinglayout, "field 'upgradesettinglayout'", RelativeLayout.class);
    upgradeSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDownloadSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_update, "field 'about_us_update' and method 'onClickAboutUs'");
    target.about_us_update = Utils.castView(view, R.id.about_us_update, "field 'about_us_update'", RelativeLayout.class);
    aboutUsUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAboutUs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_synch, "field 'manual_synch' and method 'onClickManualSynch'");
    target.manual_synch = Utils.castView(view, R.id.manual_synch, "field 'manual_synch'", TextView.class);
    manualSynchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickManualSynch(v);
      }
    });
    // iv_update_new is required to be a RelativeLayout; a different widget type under that id
    // makes the lookup throw instead of assigning.
    target.iv_update_new = Utils.findRequiredViewAsType(source, R.id.iv_update_new, "field 'iv_update_new'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.crm_settings, "field 'crm_settings' and method 'onClickCRMsettings'");
    target.crm_settings = Utils.castView(view, R.id.crm_settings, "field 'crm_settings'", RelativeLayout.class);
    crmSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCRMsettings(v);
      }
    });
    // The last four clickable views (gesture_password, system_state, clean_data,
    // account_security_layout) have no matching target field and are looked up only to carry
    // listeners.
    view = Utils.findRequiredView(source, R.id.gesture_password, "method 'onClickGesturePassword'");
    gesturePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGesturePassword(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.system_state, "method 'onClickSystemState'");
    systemStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSystemState(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_data, "method 'onClickCleanData'");
    cleanDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCleanData(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_security_layout, "method 'onClickAccountSecurity'");
    accountSecurityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAccountSecurity(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and fails here, before it would dereference the listener
    // views nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields lets the detached views be collected even while the activity
    // object is still referenced elsewhere.
    target.setting_msg_mode = null;
    target.msg_mode_content = null;
    target.msg_mode_arrow = null;
    target.top_left_text = null;
    target.top_activity_name = null;
    target.info_work_ring = null;
    target.info_log_out = null;
    target.appDownloadSetting = null;
    target.appdownloadsettingline = null;
    target.appdownloadsettingtip = null;
    target.upgradesettinglayout = null;
    target.about_us_update = null;
    target.manual_synch = null;
    target.iv_update_new = null;
    target.crm_settings = null;

    // Replacing each listener with null breaks the view-to-activity reference created by the
    // captured target; all twelve saved views are non-null here because the constructor either
    // assigned every one of them or threw.
    settingMsgModeView.setOnClickListener(null);
    settingMsgModeView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    infoWorkRingView.setOnClickListener(null);
    infoWorkRingView = null;
    infoLogOutView.setOnClickListener(null);
    infoLogOutView = null;
    upgradeSettingLayoutView.setOnClickListener(null);
    upgradeSettingLayoutView = null;
    aboutUsUpdateView.setOnClickListener(null);
    aboutUsUpdateView = null;
    manualSynchView.setOnClickListener(null);
    manualSynchView = null;
    crmSettingsView.setOnClickListener(null);
    crmSettingsView = null;
    gesturePasswordView.setOnClickListener(null);
    gesturePasswordView = null;
    systemStateView.setOnClickListener(null);
    systemStateView = null;
    cleanDataView.setOnClickListener(null);
    cleanDataView = null;
    accountSecurityView.setOnClickListener(null);
    accountSecurityView = null;

    // Nulling target last marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
