/*
 * Binds fourteen views, found by id in a source view, into the matching fields of a
 * SignManageChartFragment through Butter Knife. Binding happens in the constructor; unbind sets
 * those fields and the stored target back to null, and a second unbind throws
 * IllegalStateException.
 */
package com.talnodex.report.module.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SignManageChartFragment_ViewBinding<T extends SignManageChartFragment> implements Unbinder {
  /**
   * Doubles as the bound-state flag: non-null from construction until unbind clears it.
   */
  protected T target;

  @UiThread
  public SignManageChartFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and uses
    // the quoted field description in its message.
    target.tvLeftTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_left_top_title, "field 'tvLeftTopTitle'", TextView.class);
    target.tvLeftTopCount = Utils.findRequiredViewAsType(source, R.id.tv_left_top_count, "field 'tvLeftTopCount'", TextView.class);
    target.tvLeftLeftTop = Utils.findRequiredViewAsType(source, R.id.tv_left_left_top, "field 'tvLeftLeftTop'", TextView.class);
    target.tvLeftLeftBottom = Utils.findRequiredViewAsType(source, R.id.tv_left_left_bottom, "field 'tvLeftLeftBottom'", TextView.class);
    target.tvLeftRightTop = Utils.findRequiredViewAsType(source, R.id.tv_left_right_top, "field 'tvLeftRightTop'", TextView.class);
    target.tvLeftRightBottom = Utils.findRequiredViewAsType(source, R.id.tv_left_right_bottom, "field 'tvLeftRightBottom'", TextView.class);
    target.tvRightTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_right_top_title, "field 'tvRightTopTitle'", TextView.class);
    target.tvRightTopCount = Utils.findRequiredViewAsType(source, R.id.tv_right_top_count, "field 'tvRightTopCount'", TextView.class);
    target.tvRightLeftTop = Utils.findRequiredViewAsType(source, R.id.tv_right_left_top, "field 'tvRightLeftTop'", TextView.class);
    target.tvRightLeftBottom = Utils.findRequiredViewAsType(source, R.id.tv_right_left_bottom, "field 'tvRightLeftBottom'", TextView.class);
    target.tvRightRightTop = Utils.findRequiredViewAsType(source, R.id.tv_right_right_top, "field 'tvRightRightTop'", TextView.class);
    target.tvRightRightBottom = Utils.findRequiredViewAsType(source, R.id.tv_right_right_bottom, "field 'tvRightRightBottom'", TextView.class);
    target.rlChartTop = Utils.findRequiredViewAsType(source, R.id.rl_chart_top, "field 'rlChartTop'", RelativeLayout.class);
    target.card1TvRefreshTime = Utils.findRequiredViewAsType(source, R.id.card1_tv_refresh_time, "field 'card1TvRefreshTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after this.target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLeftTopTitle = null;
    target.tvLeftTopCount = null;
    target.tvLeftLeftTop = null;
    target.tvLeftLeftBottom = null;
    target.tvLeftRightTop = null;
    target.tvLeftRightBottom = null;
    target.tvRightTopTitle = null;
    target.tvRightTopCount = null;
    target.tvRightLeftTop = null;
    target.tvRightLeftBottom = null;
    target.tvRightRightTop = null;
    target.tvRightRightBottom = null;
    target.rlChartTop = null;
    target.card1TvRefreshTime = null;

    // Cleared last so the guard above rejects any later call.
    this.target = null;
  }
}
