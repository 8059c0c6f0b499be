/*
 * Connects the scope-setting activity's view fields and click handler to its inflated layout. The
 * constructor looks up each required view, stores those the activity declares as fields, and wires
 * six ids to the activity's onClick through a debouncing listener. The clickable views are also
 * kept here, so unbind can remove their listeners and clear the activity's fields. unbind may run
 * only once.
 */
package com.talnodex.ent_plugin.page.scope_setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class PluginScopeSettingActivity_ViewBinding<T extends PluginScopeSettingActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Clicked views are kept only so unbind can remove their listeners. Save, reset and batch-set
   * have no matching field on the activity.
   */
  private View viewTvBack;

  private View viewTvCancel;

  private View viewTvBatchSet;

  private View viewTvSave;

  private View viewTvReset;

  private View viewTvDoBatchSet;

  @UiThread
  public PluginScopeSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookup throws if the id is absent, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    viewTvBack = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive before the first one has
    // been handled, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list and status container are only needed as typed fields, and no click is attached to
    // them.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_batch_set, "field 'tvBatchSet' and method 'onClick'");
    target.tvBatchSet = Utils.castView(view, R.id.tv_batch_set, "field 'tvBatchSet'", TextView.class);
    viewTvBatchSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBatchSetBar = Utils.findRequiredViewAsType(source, R.id.ll_batch_set_bar, "field 'llBatchSetBar'", LinearLayout.class);
    // These three ids have no field on the activity, so only their listener is wired.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
    viewTvReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_do_batch_set, "method 'onClick'");
    viewTvDoBatchSet = view;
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
    // A second unbind throws instead of failing later on the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvCancel = null;
    target.rvList = null;
    target.flStatus = null;
    target.tvBatchSet = null;
    target.llBatchSetBar = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvBatchSet.setOnClickListener(null);
    viewTvBatchSet = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvReset.setOnClickListener(null);
    viewTvReset = null;
    viewTvDoBatchSet.setOnClickListener(null);
    viewTvDoBatchSet = null;

    this.target = null;
  }
}
