/*
 * Copies views found under a source view into fields of a HomePageReportFragment, and clears those
 * fields again on unbind. The constructor looks up every field once. Unbind must then be called
 * exactly once, after which the fragment's view fields are null and the binding holds no target.
 */
package com.talnodex.report.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class HomePageReportFragment_ViewBinding<T extends HomePageReportFragment> implements Unbinder {
  /**
   * Bound fragment. Unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public HomePageReportFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The first three views are required: the lookup fails with an exception if the layout lacks
    // any of them, so every layout bound here must contain tv_top, tv_bottom and fl_progress.
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    target.flProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'flProgress'", FrameLayout.class);
    // The remaining lookups are optional: a field stays null when its id is absent from the
    // layout, so any of these fields may be null in the fragment.
    target.tvMiddleLeft = Utils.findOptionalViewAsType(source, R.id.tv_middle_left, "field 'tvMiddleLeft'", TextView.class);
    target.tvMiddle = Utils.findOptionalViewAsType(source, R.id.tv_middle, "field 'tvMiddle'", TextView.class);
    target.tvMiddleBottom = Utils.findOptionalViewAsType(source, R.id.tv_middle_bottom, "field 'tvMiddleBottom'", TextView.class);
    target.tvMiddleRight = Utils.findOptionalViewAsType(source, R.id.tv_middle_right, "field 'tvMiddleRight'", TextView.class);
    target.tvleftTop = Utils.findOptionalViewAsType(source, R.id.firstpage_line_chart_leftText1, "field 'tvleftTop'", TextView.class);
    target.tvRightTop = Utils.findOptionalViewAsType(source, R.id.firstpage_line_chart_rightText1, "field 'tvRightTop'", TextView.class);
    target.tvLeftBottom = Utils.findOptionalViewAsType(source, R.id.firstpage_line_chart_leftText2, "field 'tvLeftBottom'", TextView.class);
    target.tvRightBottom = Utils.findOptionalViewAsType(source, R.id.firstpage_line_chart_rightText2, "field 'tvRightBottom'", TextView.class);
    target.tv1 = Utils.findOptionalViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findOptionalViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findOptionalViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findOptionalViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findOptionalViewAsType(source, R.id.tv_5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findOptionalViewAsType(source, R.id.tv_6, "field 'tv6'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTop = null;
    target.tvBottom = null;
    target.flProgress = null;
    target.tvMiddleLeft = null;
    target.tvMiddle = null;
    target.tvMiddleBottom = null;
    target.tvMiddleRight = null;
    target.tvleftTop = null;
    target.tvRightTop = null;
    target.tvLeftBottom = null;
    target.tvRightBottom = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;

    // Dropping the target last lets the check above reject any later call.
    this.target = null;
  }
}
