/*
 * Looks up each view of the attendance report screen in the given layout, stores it in a field of
 * the target activity, and wires four clickable views to the activity's handler methods. The
 * constructor lets the base binding run first and then does its own lookups. unbind undoes this:
 * it clears every assigned field, and detaches and drops the four listeners kept in private
 * fields. Every lookup is a required one, so a missing or wrongly typed view makes construction
 * fail.
 */
package com.talnodex.report.module.attendance6point6;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.JXCBaseReportDetailActivity_ViewBinding;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.CircleSeekBar;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.widget.MyNestedListView;

/**
 * T is the activity type or a subclass of it, so the same binding can fill the fields of
 * subclasses as well.
 */
public class AttendanceReportActivity_ViewBinding<T extends AttendanceReportActivity> extends
    JXCBaseReportDetailActivity_ViewBinding<T> {

  @UiThread
  public AttendanceReportActivity_ViewBinding(final T target, View source) {
    // The base binding runs before anything below, so whatever it sets on the target is already in
    // place when these lookups start.
    super(target, source);

    // Each findRequiredViewAsType call throws if the id is absent from source or the view is not
    // of the given class, and the quoted description goes into the message, so none of these
    // fields is left null after construction.
    target.appBarLayout =
        Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.mRlCard =
        Utils.findRequiredViewAsType(source, R.id.rl_card, "field 'mRlCard'", RelativeLayout.class);
    target.mTvTitle2 =
        Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'mTvTitle2'", TextView.class);
    target.mLineView =
        Utils.findRequiredViewAsType(source, R.id.lineview_card, "field 'mLineView'",
            ChartHorizontalScrollView.class);
    target.mLlTabLayout =
        Utils.findRequiredViewAsType(source, R.id.ll_tab_layout, "field 'mLlTabLayout'",
            LinearLayout.class);
    // Views that also get a click handler are fetched untyped first, so the same View can be cast
    // into the field and also kept for listener removal in unbind.
    View view =
        Utils.findRequiredView(source, R.id.tv_day_detail, "field 'mTvDayDetail' and method 'checkByDayDetail'");
    target.mTvDayDetail =
        Utils.castView(view, R.id.tv_day_detail, "field 'mTvDayDetail'", TextView.class);
    dayDetailView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the earlier click has
    // been handled, so a quick double tap does not run checkByDayDetail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
     @Override
     public void doClick(View p0) {
       target.checkByDayDetail();
     }
    });
    // The local view is reused for the next clickable view; the previous one is already saved in
    // dayDetailView.
    view =
        Utils.findRequiredView(source, R.id.tv_day_summary, "field 'mTvDaySummary' and method 'checkByDaySummary'");
    target.mTvDaySummary =
        Utils.castView(view, R.id.tv_day_summary, "field 'mTvDaySummary'", TextView.class);
    daySummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
     @Override
     public void doClick(View p0) {
       target.checkByDaySummary();
     }
    });

    target.llContentMultiDay =
        Utils.findRequiredViewAsType(source, R.id.attendance_content_multi_day, "field 'llContentMultiDay'", LinearLayout.class);
    target.llContentSingleDay =
        Utils.findRequiredViewAsType(source, R.id.attendance_content_single_day, "field 'llContentSingleDay'", CoordinatorLayout.class);
    target.corner =
        Utils.findRequiredViewAsType(source, R.id.corner, "field 'corner'", TextView.class);
    target.topTitleScroll =
        Utils.findRequiredViewAsType(source, R.id.topTitleScroll, "field 'topTitleScroll'",
            ObservableHoriScrollView.class);
    target.lvLeftTitle =
        Utils.findRequiredViewAsType(source, R.id.lv_left_title, "field 'lvLeftTitle'",
            MyNestedListView.class);
    target.lvContent =
        Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", MyNestedListView.class);
    target.ohsvContent =
        Utils.findRequiredViewAsType(source, R.id.ohsv_content, "field 'ohsvContent'",
            ObservableHoriScrollView.class);
    target.llTopTitle =
        Utils.findRequiredViewAsType(source, R.id.ll_topTitle, "field 'llTopTitle'", LinearLayout.class);
    target.nestedScrollView =
        Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'",
            NestedScrollView.class);
    target.tvRefreshTime =
        Utils.findRequiredViewAsType(source, R.id.tv_refresh_time, "field 'tvRefreshTime'", TextView.class);
    target.tvNumNoSign =
        Utils.findRequiredViewAsType(source, R.id.tv_num_nosign, "field 'tvNumNoSign'", TextView.class);
    target.tvNumLeave =
        Utils.findRequiredViewAsType(source, R.id.tv_num_leave, "field 'tvNumLeave'", TextView.class);
    target.tvNumLate =
        Utils.findRequiredViewAsType(source, R.id.tv_num_late, "field 'tvNumLate'", TextView.class);
    target.seekbar =
        Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", CircleSeekBar.class);
    target.tvNumSigned =
        Utils.findRequiredViewAsType(source, R.id.tv_num_signed, "field 'tvNumSigned'", TextView.class);
    target.tvNumAll =
        Utils.findRequiredViewAsType(source, R.id.tv_num_all, "field 'tvNumAll'", TextView.class);
    target.tvSeekBarRate =
        Utils.findRequiredViewAsType(source, R.id.tv_seekbar_rate, "field 'tvSeekBarRate'", TextView.class);
    target.rvEmployeeStatus =
        Utils.findRequiredViewAsType(source, R.id.employee_status_list, "field 'rvEmployeeStatus'",
            RecyclerView.class);
    target.rlErrorContent =
        Utils.findRequiredViewAsType(source, R.id.error_content, "field 'rlErrorContent'",
            RelativeLayout.class);
    target.llSift =
        Utils.findRequiredViewAsType(source, R.id.ll_sift, "field 'llSift'", LinearLayout.class);

    // These two views only get a click handler and have no target field, so the untyped lookup is
    // enough and the description names just the method.
    view = Utils.findRequiredView(source, R.id.rl_sift_time, "method 'onTimeClick'");
    siftTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sift_state, "method 'onFilterClick'");
    siftStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the clears below do not depend on
    // the inherited field after the base cleanup has run.
    T target = this.target;

    super.unbind();

    // Nulling each field drops the activity's references to the bound views.
    target.appBarLayout = null;
    target.mRlCard = null;
    target.mTvTitle2 = null;
    target.mLineView = null;
    target.mLlTabLayout = null;
    target.mTvDayDetail = null;
    target.mTvDaySummary = null;
    target.llContentMultiDay = null;
    target.llContentSingleDay = null;
    target.corner = null;
    target.topTitleScroll = null;
    target.lvLeftTitle = null;
    target.lvContent = null;
    target.ohsvContent = null;
    target.llTopTitle = null;
    target.nestedScrollView = null;
    target.tvRefreshTime = null;
    target.tvNumNoSign = null;
    target.tvNumLeave = null;
    target.tvNumLate = null;
    target.seekbar = null;
    target.tvNumSigned = null;
    target.tvNumAll = null;
    target.tvSeekBarRate = null;
    target.rvEmployeeStatus = null;
    target.rlErrorContent = null;
    target.llSift = null;

    // Listeners are removed before the saved views are dropped, because each anonymous listener
    // holds the target and would otherwise keep the activity reachable through its view.
    dayDetailView.setOnClickListener(null);
    dayDetailView = null;
    daySummaryView.setOnClickListener(null);
    daySummaryView = null;
    siftTimeView.setOnClickListener(null);
    siftTimeView = null;
    siftStateView.setOnClickListener(null);
    siftStateView = null;
  }

  /**
   * These are kept only so unbind can detach the click listeners; the constructor sets them and
   * unbind clears them.
   */
  private View dayDetailView;
  private View daySummaryView;
  private View siftTimeView;
  private View siftStateView;
}
