/*
 * Connects FollowersScheduleActivity's annotated fields to views found under the given source
 * view, and routes clicks on the back title, the empty view and the create icon to onViewClicked.
 * Each clickable view is kept in a field so that unbind can remove its listener later. unbind
 * nulls the target's view fields and those listeners, and a second call throws because the target
 * is already cleared.
 */
package com.talnodex.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class FollowersScheduleActivity_ViewBinding<T extends FollowersScheduleActivity> implements Unbinder {
  protected T target;

  private View view2131362810;

  private View view2131362065;

  private View view2131363107;

  @UiThread
  public FollowersScheduleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_top_left, "field 'tvTopLeft' and method 'onViewClicked'");
    target.tvTopLeft = Utils.castView(view, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    view2131362810 = view;
    // Debounced, so rapid repeated taps are not all forwarded to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.titlename = Utils.findRequiredViewAsType(source, R.id.titlename, "field 'titlename'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rvFollowers = Utils.findRequiredViewAsType(source, R.id.rv_followers, "field 'rvFollowers'", RecyclerView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
    target.llEmpty = Utils.castView(view, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    view2131362065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_creat_schedule, "field 'ivCreatSchedule' and method 'onViewClicked'");
    target.ivCreatSchedule = Utils.castView(view, R.id.iv_creat_schedule, "field 'ivCreatSchedule'", ImageView.class);
    view2131363107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTopLeft = null;
    target.titlename = null;
    target.rlTitle = null;
    target.rvFollowers = null;
    target.flContent = null;
    target.llEmpty = null;
    target.ivCreatSchedule = null;

    // Removing the listeners drops their references to the target activity.
    view2131362810.setOnClickListener(null);
    view2131362810 = null;
    view2131362065.setOnClickListener(null);
    view2131362065 = null;
    view2131363107.setOnClickListener(null);
    view2131363107 = null;

    this.target = null;
  }
}
