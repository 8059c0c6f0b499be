/*
 * Connects the views in the activity's layout to its fields and routes clicks to its handler
 * methods through ButterKnife. Each lookup fails with an exception naming the field or method if
 * the id is missing from the layout. rl_sift_state fills rl_sift_dep, and both the body and title
 * by-time and by-department tabs call the same checkByTime and checkByDept. Clicks go through
 * DebouncingOnClickListener, which drops a click that arrives while an earlier one is still
 * pending. unbind clears every bound field and removes every listener it attached.
 */
package com.talnodex.report;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.ReportPieAndDataView;
import com.talnodex.report.view.RowView;
import com.talnodex.report.view.SwitchButton;

public class OrderAndBackStatisticalActivity_ViewBinding<T extends OrderAndBackStatisticalActivity> extends JXCBaseReportDetailActivity_ViewBinding<T> {
  /**
   * Views that have click listeners are kept here so unbind can remove exactly those listeners.
   */
  private View deptSiftView;
  private View byTimeView;
  private View byDeptView;
  private View titleByTimeView;
  private View titleByDeptView;
  private View tabLayoutView;
  private View rule;
  private View timeSiftView;

  @UiThread
  public OrderAndBackStatisticalActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.tv_trend = Utils.findRequiredViewAsType(source, R.id.tv_trend, "field 'tv_trend'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks that it is a
    // RelativeLayout.
    View view = Utils.findRequiredView(source, R.id.rl_sift_state, "field 'rl_sift_dep' and method 'onDeptClick'");
    target.rl_sift_dep = Utils.castView(view, R.id.rl_sift_state, "field 'rl_sift_dep'", RelativeLayout.class);
    deptSiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeptClick();
      }
    });
    target.rl_sift_sift = Utils.findRequiredViewAsType(source, R.id.rl_sift_sift, "field 'rl_sift_sift'", RelativeLayout.class);
    target.rowView1 = Utils.findRequiredViewAsType(source, R.id.row_view_1, "field 'rowView1'", RowView.class);
    target.rowView2 = Utils.findRequiredViewAsType(source, R.id.row_view_2, "field 'rowView2'", RowView.class);
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", SwitchButton.class);
    target.click_refresh_layout = Utils.findRequiredView(source, R.id.click_refresh_parent, "field 'click_refresh_layout'");
    target.click_refresh_btn = Utils.findRequiredView(source, R.id.tv_click_refresh, "field 'click_refresh_btn'");
    target.dot_view = Utils.findRequiredViewAsType(source, R.id.dot_view, "field 'dot_view'", ChartHorizontalScrollView.class);
    target.report_pie_and_data_view = Utils.findRequiredViewAsType(source, R.id.report_pie_and_data_view, "field 'report_pie_and_data_view'", ReportPieAndDataView.class);
    // The body tab and its title bar copy both call checkByTime, which keeps their selection in
    // sync.
    view = Utils.findRequiredView(source, R.id.tv_by_time, "field 'tv_by_time' and method 'checkByTime'");
    target.tv_by_time = Utils.castView(view, R.id.tv_by_time, "field 'tv_by_time'", TextView.class);
    byTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkByTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_by_dept, "field 'tv_by_dept' and method 'checkByDept'");
    target.tv_by_dept = Utils.castView(view, R.id.tv_by_dept, "field 'tv_by_dept'", TextView.class);
    byDeptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkByDept();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_by_time, "field 'tv_title_by_time' and method 'checkByTime'");
    target.tv_title_by_time = Utils.castView(view, R.id.tv_title_by_time, "field 'tv_title_by_time'", TextView.class);
    titleByTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkByTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_by_dept, "field 'tv_title_by_dept' and method 'checkByDept'");
    target.tv_title_by_dept = Utils.castView(view, R.id.tv_title_by_dept, "field 'tv_title_by_dept'", TextView.class);
    titleByDeptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkByDept();
      }
    });
    // title_tab_layout gets a listener but no field, so taps on it go to the empty tablayoutClick
    // handler.
    view = Utils.findRequiredView(source, R.id.title_tab_layout, "method 'tablayoutClick'");
    tabLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tablayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rule, "method 'showRules'");
    rule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRules();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sift_time, "method 'onTimeClick'");
    timeSiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind, so the fields below can still be cleared
    // after the base class has unbound.
    T target = this.target;
    super.unbind();

    target.tv_total_money = null;
    target.tv_trend = null;
    target.rl_sift_dep = null;
    target.rl_sift_sift = null;
    target.rowView1 = null;
    target.rowView2 = null;
    target.tabView = null;
    target.click_refresh_layout = null;
    target.click_refresh_btn = null;
    target.dot_view = null;
    target.report_pie_and_data_view = null;
    target.tv_by_time = null;
    target.tv_by_dept = null;
    target.tv_title_by_time = null;
    target.tv_title_by_dept = null;

    // Removing each listener before dropping the reference stops clicks after unbinding from
    // reaching the activity.
    deptSiftView.setOnClickListener(null);
    deptSiftView = null;
    byTimeView.setOnClickListener(null);
    byTimeView = null;
    byDeptView.setOnClickListener(null);
    byDeptView = null;
    titleByTimeView.setOnClickListener(null);
    titleByTimeView = null;
    titleByDeptView.setOnClickListener(null);
    titleByDeptView = null;
    tabLayoutView.setOnClickListener(null);
    tabLayoutView = null;
    rule.setOnClickListener(null);
    rule = null;
    timeSiftView.setOnClickListener(null);
    timeSiftView = null;
  }
}
