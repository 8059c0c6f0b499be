/*
 * Connects PluginManagerActivity to its inflated layout. The constructor looks up seven views into
 * the activity's fields and attaches click listeners to nine views, each forwarding to the
 * activity's single onClick. The clickable views are also kept in private fields so unbind can
 * detach their listeners. unbind clears the activity's view fields and those listeners, and it may
 * be called only once.
 */
package com.talnodex.ent_plugin.page.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class PluginManagerActivity_ViewBinding<T extends PluginManagerActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * These view fields exist only so unbind can remove their click listeners.
   */
  private View viewBack;

  private View viewCustomSetting;

  private View viewCustomName;

  private View viewEntrance;

  private View viewUninstall;

  private View viewIntroduction;

  private View viewScope;

  private View viewEnable;

  private View viewManagerHistory;

  @UiThread
  public PluginManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Holder reused for each clickable view while it is looked up and wired.
    View view;
    // A missing id or a view of another type fails here with an exception naming the field, so a
    // layout lacking any of these views breaks at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCustomName = Utils.findRequiredViewAsType(source, R.id.tv_custom_name, "field 'tvCustomName'", TextView.class);
    // rl_custom_setting is both a bound field and a click target, so it is looked up once as a
    // plain View, cast for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.rl_custom_setting, "field 'rlCustomSetting' and method 'onClick'");
    target.rlCustomSetting = Utils.castView(view, R.id.rl_custom_setting, "field 'rlCustomSetting'", RelativeLayout.class);
    viewCustomSetting = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so one tap does not
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    target.tvEnable = Utils.findRequiredViewAsType(source, R.id.tv_enable, "field 'tvEnable'", TextView.class);
    target.ivEnable = Utils.findRequiredViewAsType(source, R.id.iv_enable, "field 'ivEnable'", ImageView.class);
    // From here on the views are click targets only and get no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_custom_name, "method 'onClick'");
    viewCustomName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_introduction, "method 'onClick'");
    viewIntroduction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_entrance, "method 'onClick'");
    viewEntrance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scope, "method 'onClick'");
    viewScope = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_manager_history, "method 'onClick'");
    viewManagerHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enable, "method 'onClick'");
    viewEnable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_uninstall, "method 'onClick'");
    viewUninstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later use of them throws
    // NullPointerException.
    target.tvTitle = null;
    target.tvName = null;
    target.tvCustomName = null;
    target.rlCustomSetting = null;
    target.flStatus = null;
    target.tvEnable = null;
    target.ivEnable = null;

    // Each listener is removed before its reference is dropped. The constructor set all these
    // fields, so none is null on the first unbind.
    viewCustomSetting.setOnClickListener(null);
    viewCustomSetting = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCustomName.setOnClickListener(null);
    viewCustomName = null;
    viewIntroduction.setOnClickListener(null);
    viewIntroduction = null;
    viewEntrance.setOnClickListener(null);
    viewEntrance = null;
    viewScope.setOnClickListener(null);
    viewScope = null;
    viewManagerHistory.setOnClickListener(null);
    viewManagerHistory = null;
    viewEnable.setOnClickListener(null);
    viewEnable = null;
    viewUninstall.setOnClickListener(null);
    viewUninstall = null;
  }
}
