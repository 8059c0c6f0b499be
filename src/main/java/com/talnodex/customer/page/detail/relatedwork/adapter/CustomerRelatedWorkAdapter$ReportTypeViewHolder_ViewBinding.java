/*
 * Looks up each view of a report row by id and stores it in the matching field of a
 * ReportTypeViewHolder, then routes clicks on the top status text to the holder's onRightTopClick.
 * unbind() reverses this by clearing every field it set, detaching that click listener and
 * dropping the target. The constructor must run before unbind, and unbind can run only once,
 * because the cleared target is how a repeat call is detected.
 */
package com.talnodex.customer.page.detail.relatedwork.adapter;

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

import com.talnodex.mgm.jdy.R;

public class CustomerRelatedWorkAdapter$ReportTypeViewHolder_ViewBinding<T extends CustomerRelatedWorkAdapter.ReportTypeViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View topStatusView;

  @UiThread
  public CustomerRelatedWorkAdapter$ReportTypeViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, using the given description in its message,
    // when the layout has no view with this id.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.tvImg = Utils.findRequiredView(source, R.id.tvImg, "field 'tvImg'");
    target.firstpageLineChartTitle = Utils.findRequiredViewAsType(source, R.id.firstpage_line_chart_title, "field 'firstpageLineChartTitle'", TextView.class);
    // Looked up once as a plain View so that the same reference serves the typed field, the click
    // listener and topStatusView.
    view = Utils.findRequiredView(source, R.id.tv_openview_top_status, "field 'tvOpenviewTopStatus' and method 'onRightTopClick'");
    target.tvOpenviewTopStatus = Utils.castView(view, R.id.tv_openview_top_status, "field 'tvOpenviewTopStatus'", TextView.class);
    topStatusView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so onRightTopClick is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRightTopClick();
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.firstpageLineChartLeftText1 = Utils.findRequiredViewAsType(source, R.id.firstpage_line_chart_leftText1, "field 'firstpageLineChartLeftText1'", TextView.class);
    target.firstpageLineChartRightnumber = Utils.findRequiredViewAsType(source, R.id.firstpage_line_chart_rightnumber, "field 'firstpageLineChartRightnumber'", TextView.class);
    target.firstpageLineChartRighttext = Utils.findRequiredViewAsType(source, R.id.firstpage_line_chart_righttext, "field 'firstpageLineChartRighttext'", TextView.class);
    target.ivReportFirsrpageUpdown = Utils.findRequiredViewAsType(source, R.id.iv_report_firsrpage_updown, "field 'ivReportFirsrpageUpdown'", ImageView.class);
    target.llMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'llMiddle'", LinearLayout.class);
    target.firstpageLineChartLeftText2 = Utils.findRequiredViewAsType(source, R.id.firstpage_line_chart_leftText2, "field 'firstpageLineChartLeftText2'", TextView.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    target.llOpenViewTop = Utils.findRequiredViewAsType(source, R.id.ll_open_view_top, "field 'llOpenViewTop'", LinearLayout.class);
    target.openviewTop = Utils.findRequiredViewAsType(source, R.id.openview_top, "field 'openviewTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.tvImg = null;
    target.firstpageLineChartTitle = null;
    target.tvOpenviewTopStatus = null;
    target.rlTitle = null;
    target.firstpageLineChartLeftText1 = null;
    target.firstpageLineChartRightnumber = null;
    target.firstpageLineChartRighttext = null;
    target.ivReportFirsrpageUpdown = null;
    target.llMiddle = null;
    target.firstpageLineChartLeftText2 = null;
    target.rlCenter = null;
    target.llOpenViewTop = null;
    target.openviewTop = null;

    // The anonymous listener captures target, so removing it stops the view from keeping the
    // holder reachable after unbind.
    topStatusView.setOnClickListener(null);
    topStatusView = null;

    this.target = null;
  }
}
