/*
 * Binds the settings activity's annotated fields to views found in the given source view and sends
 * clicks on the switch, the type row and the contact row to onViewClicked. The constructor does
 * all lookups at once. unbind nulls the fields and removes the click listeners, and the binding
 * can't be used again after that.
 */
package com.talnodex.personaldesign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.widget.AutoEllipsisTextView;

public class ScheduleAutoShareSettingActivity_ViewBinding<T extends ScheduleAutoShareSettingActivity> implements Unbinder {
  protected T target;

  private View viewIvSwitch;
  private View viewRlScheduleType;
  private View viewRlScheduleContact;

  @UiThread
  public ScheduleAutoShareSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The required-view lookups throw when the id is missing or the view has another type, and
    // they name the field in the message.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    View view;
    // The same view is both cast into the field and kept here, so unbind can remove its listener
    // later.
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onViewClicked'");
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    viewIvSwitch = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a fast double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvScheduleType = Utils.findRequiredViewAsType(source, R.id.tv_schedule_type, "field 'tvScheduleType'", AutoEllipsisTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_schedule_type, "field 'rlScheduleType' and method 'onViewClicked'");
    target.rlScheduleType = Utils.castView(view, R.id.rl_schedule_type, "field 'rlScheduleType'", RelativeLayout.class);
    viewRlScheduleType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvScheduleContact = Utils.findRequiredViewAsType(source, R.id.tv_schedule_contact, "field 'tvScheduleContact'", AutoEllipsisTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_schedule_contact, "field 'rlScheduleContact' and method 'onViewClicked'");
    target.rlScheduleContact = Utils.castView(view, R.id.rl_schedule_contact, "field 'rlScheduleContact'", RelativeLayout.class);
    viewRlScheduleContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarView = null;
    target.ivSwitch = null;
    target.tvTips = null;
    target.tvScheduleType = null;
    target.rlScheduleType = null;
    target.tvScheduleContact = null;
    target.rlScheduleContact = null;
    target.llContent = null;

    // The listeners are removed from the views and the fields are nulled, so the views no longer
    // hold a reference back to the activity.
    viewIvSwitch.setOnClickListener(null);
    viewIvSwitch = null;
    viewRlScheduleType.setOnClickListener(null);
    viewRlScheduleType = null;
    viewRlScheduleContact.setOnClickListener(null);
    viewRlScheduleContact = null;

    // Clearing target marks this binding as already unbound.
    this.target = null;
  }
}
