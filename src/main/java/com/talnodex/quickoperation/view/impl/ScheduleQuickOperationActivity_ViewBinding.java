/*
 * Wires ScheduleQuickOperationActivity's annotated fields to views inside a given source view, and
 * routes clicks on the close icon and the settings area to its onClick. The constructor looks up
 * each view by id, checking that it exists and has the field's type. It keeps the two clickable
 * views so unbind can detach their listeners. unbind clears every field and listener and may run
 * only once.
 */
package com.talnodex.quickoperation.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.exreport.widget.GridView;
import com.talnodex.mgm.jdy.R;

public class ScheduleQuickOperationActivity_ViewBinding<T extends ScheduleQuickOperationActivity> implements Unbinder {
  /**
   * Cleared by unbind, so a null target means the bindings are gone.
   */
  protected T target;

  private View view2131364210;

  private View view2131364209;

  @UiThread
  public ScheduleQuickOperationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvJixue = Utils.findRequiredViewAsType(source, R.id.tv_jixue, "field 'tvJixue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.quick_operation_close, "field 'mCloseBtn' and method 'onClick'");
    target.mCloseBtn = Utils.castView(view, R.id.quick_operation_close, "field 'mCloseBtn'", ImageView.class);
    view2131364210 = view;
    // The debouncing listener drops rapid repeat clicks. The activity's onClick tells the two
    // views apart by comparing them with the bound fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.operationTable, "field 'mGridView'", GridView.class);
    // The settings area is kept as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.quick_operation_settings_container, "field 'mSettingContainerView' and method 'onClick'");
    target.mSettingContainerView = view;
    view2131364209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDay = null;
    target.tvWeek = null;
    target.tvDate = null;
    target.tvJixue = null;
    target.mCloseBtn = null;
    target.mGridView = null;
    target.mSettingContainerView = null;

    // Listeners are removed so these views no longer call into the activity.
    view2131364210.setOnClickListener(null);
    view2131364210 = null;
    view2131364209.setOnClickListener(null);
    view2131364209 = null;

    this.target = null;
  }
}
