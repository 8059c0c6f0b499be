/*
 * Connects AttendanceRemindActivity to its layout. The constructor finds each required view by id,
 * casts it and stores it in the activity's fields. It attaches listeners that pass checkbox
 * changes to onCheckedChanged or onStatusAutoChanged and clicks to onClick. Views that get a
 * listener are also kept here so that unbind can detach them. The constructor must run before any
 * bound field is read; unbind nulls the activity's fields, removes the listeners and clears
 * target, and a second unbind throws.
 */
package com.talnodex.location.attendance.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AttendanceRemindActivity_ViewBinding<T extends AttendanceRemindActivity> implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  protected T target;

  /**
   * Kept only for views with listeners, so unbind can remove what it attached.
   */
  private View viewRbStatus;

  private View viewRbStatusAuto;

  private View viewTopLeftText;

  private View viewRlStartWork;

  private View viewRlEndWork;

  private View viewRlStartAuto;

  private View viewRlEndAuto;

  @UiThread
  public AttendanceRemindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout lacks the id; the cast check follows on the next
    // line.
    view = Utils.findRequiredView(source, R.id.rb_status, "field 'mCheckBox' and method 'onCheckedChanged'");
    target.mCheckBox = Utils.castView(view, R.id.rb_status, "field 'mCheckBox'", CheckBox.class);
    viewRbStatus = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p1);
      }
    });
    // Finds and casts in one step for fields that need no listener.
    target.rlWork = Utils.findRequiredViewAsType(source, R.id.rl_work, "field 'rlWork'", LinearLayout.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.start_work, "field 'tvStart'", TextView.class);
    target.tvOff = Utils.findRequiredViewAsType(source, R.id.end_work, "field 'tvOff'", TextView.class);
    target.rl_auto = Utils.findRequiredViewAsType(source, R.id.rl_auto, "field 'rl_auto'", LinearLayout.class);
    target.start_work_auto = Utils.findRequiredViewAsType(source, R.id.start_work_auto, "field 'start_work_auto'", TextView.class);
    target.end_work_auto = Utils.findRequiredViewAsType(source, R.id.end_work_auto, "field 'end_work_auto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_status_auto, "field 'rb_status_auto' and method 'onStatusAutoChanged'");
    target.rb_status_auto = Utils.castView(view, R.id.rb_status_auto, "field 'rb_status_auto'", CheckBox.class);
    viewRbStatusAuto = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onStatusAutoChanged(p1);
      }
    });
    target.tv_auto_hint = Utils.findRequiredViewAsType(source, R.id.tv_auto_hint, "field 'tv_auto_hint'", TextView.class);
    target.auto_check_layout = Utils.findRequiredViewAsType(source, R.id.auto_check_layout, "field 'auto_check_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    viewTopLeftText = view;
    // Debouncing listeners ignore a second click until the queued reset runs, so a quick double
    // tap does not save and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All five click targets share onClick, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.rl_start_work, "method 'onClick'");
    viewRlStartWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_work, "method 'onClick'");
    viewRlEndWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start_auto, "method 'onClick'");
    viewRlStartAuto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_auto, "method 'onClick'");
    viewRlEndAuto = view;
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
    // A second unbind fails here instead of touching null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the activity's references are cleared; the views themselves are not changed.
    target.mCheckBox = null;
    target.rlWork = null;
    target.tvStart = null;
    target.tvOff = null;
    target.rl_auto = null;
    target.start_work_auto = null;
    target.end_work_auto = null;
    target.rb_status_auto = null;
    target.tv_auto_hint = null;
    target.auto_check_layout = null;

    ((CompoundButton) viewRbStatus).setOnCheckedChangeListener(null);
    viewRbStatus = null;
    ((CompoundButton) viewRbStatusAuto).setOnCheckedChangeListener(null);
    viewRbStatusAuto = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewRlStartWork.setOnClickListener(null);
    viewRlStartWork = null;
    viewRlEndWork.setOnClickListener(null);
    viewRlEndWork = null;
    viewRlStartAuto.setOnClickListener(null);
    viewRlStartAuto = null;
    viewRlEndAuto.setOnClickListener(null);
    viewRlEndAuto = null;

    // Cleared last, so a repeat call hits the check above.
    this.target = null;
  }
}
