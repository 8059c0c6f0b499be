/*
 * Looks up the activation screen's views in the given source view, stores them in the activity's
 * fields and sends clicks on the six interactive controls to its onClick. Construction throws if a
 * required view is missing or has the wrong type. unbind clears the fields and listeners and may
 * run only once.
 */
package com.talnodex.ent_plugin.page.enable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class PluginEnableActivity_ViewBinding<T extends PluginEnableActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners, including those of
   * controls that have no field on the activity.
   */
  private View viewCommonScope;

  private View viewSwitchNotify;

  private View viewInfo;

  private View viewScopeSetting;

  private View viewEnable;

  private View viewBack;

  @UiThread
  public PluginEnableActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the view is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.iv_switch_notify, "field 'ivSwitchNotify' and method 'onClick'");
    target.ivSwitchNotify = Utils.castView(view, R.id.iv_switch_notify, "field 'ivSwitchNotify'", ImageView.class);
    viewSwitchNotify = view;
    // DebouncingOnClickListener ignores a repeat click until it re-enables itself on the next
    // main-thread pass, so a quick double tap triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_common_scope, "field 'ivCommonScope' and method 'onClick'");
    target.ivCommonScope = Utils.castView(view, R.id.iv_common_scope, "field 'ivCommonScope'", ImageView.class);
    viewCommonScope = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are only updated by the activity, so they are bound without listeners.
    target.rlRange = Utils.findRequiredViewAsType(source, R.id.rl_range, "field 'rlRange'", RelativeLayout.class);
    target.tvWholeEnt = Utils.findRequiredViewAsType(source, R.id.tv_whole_ent, "field 'tvWholeEnt'", TextView.class);
    target.tvNoScope = Utils.findRequiredViewAsType(source, R.id.tv_no_scope, "field 'tvNoScope'", TextView.class);
    target.tvDepartments = Utils.findRequiredViewAsType(source, R.id.tv_departments, "field 'tvDepartments'", TextView.class);
    target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    // Back, info, scope setting and enable have no field on the activity; the binding keeps them
    // only to attach and later detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_info, "method 'onClick'");
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scope_setting, "method 'onClick'");
    viewScopeSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_enable, "method 'onClick'");
    viewEnable = view;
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
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSwitchNotify = null;
    target.ivCommonScope = null;
    target.rlRange = null;
    target.tvWholeEnt = null;
    target.tvNoScope = null;
    target.tvDepartments = null;
    target.tvEmployee = null;
    target.rv_list = null;
    target.flStatus = null;

    // Removing the listeners drops the anonymous listeners and with them the views' path back to
    // the activity.
    viewSwitchNotify.setOnClickListener(null);
    viewSwitchNotify = null;
    viewCommonScope.setOnClickListener(null);
    viewCommonScope = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewScopeSetting.setOnClickListener(null);
    viewScopeSetting = null;
    viewEnable.setOnClickListener(null);
    viewEnable = null;

    this.target = null;
  }
}
