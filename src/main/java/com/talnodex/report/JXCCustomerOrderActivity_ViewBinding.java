/*
 * Extends the base report-detail binding with the views and click handlers of the customer order
 * report screen. The constructor first runs the base binding, then looks up required views,
 * throwing if any is missing, and attaches debounced listeners that forward clicks to the
 * activity. Three views share onSwitchClick and pass it the clicked view; the other clickable
 * views call no-argument handlers. Each clickable view is also kept in a private field so unbind
 * can remove its listener. unbind runs the base unbind before clearing this screen's state, so a
 * second call fails in the base before anything here is touched.
 */
package com.talnodex.report;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.HistogramForChartView;
import com.talnodex.report.view.JXCReportTableView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.ReportPieAndDataTabTitleView;
import com.talnodex.report.view.SwitchButton;

public class JXCCustomerOrderActivity_ViewBinding<T extends JXCCustomerOrderActivity>
    extends JXCBaseReportDetailActivity_ViewBinding<T> {
  /**
   * These references to views that get a listener are used only by unbind to detach them. A view
   * bound to both a field and a method is therefore held twice, here and in the activity.
   */
  private View modeSwitchZhezhaoView;
  private View customerLevelView;
  private View customerView;
  private View topActivityNameView;
  private View barOrderView;
  private View ivRuleView;
  private View siftTimeView;
  private View siftStateView;
  private View siftSiftView;

  @UiThread
  public JXCCustomerOrderActivity_ViewBinding(final T target, View source) {
    // The base constructor must run first: it stores the target and binds the shared views,
    // including an optional lookup of top_activity_name.
    super(target, source);

    // Every lookup in this class is required, so a layout that lacks any of these ids makes
    // construction throw an IllegalStateException naming the field.
    target.jxcReportTableView =
        Utils.findRequiredViewAsType(source, R.id.jxc_customer_order_title_table, "field 'jxcReportTableView'",
            JXCReportTableView.class);
    target.tvHasOrder = Utils.findRequiredViewAsType(source, R.id.tv_has_order, "field 'tvHasOrder'", TextView.class);
    target.tvNoOrder = Utils.findRequiredViewAsType(source, R.id.tv_no_order, "field 'tvNoOrder'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.tvTrend = Utils.findRequiredViewAsType(source, R.id.tv_trend, "field 'tvTrend'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.card1 =
        Utils.findRequiredViewAsType(source, R.id.card_2_1, "field 'card1'", ReportPieAndDataTabTitleView.class);
    target.card2 = Utils.findRequiredViewAsType(source, R.id.card_2_2, "field 'card2'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", LinearLayout.class);
    target.barViewSwitchButton =
        Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'barViewSwitchButton'", SwitchButton.class);
    View view;
    // The quoted text names both the field and the method, so the error for a missing view lists
    // every binding that depends on it.
    view = Utils.findRequiredView(source, R.id.mode_switch_zhezhao, "field 'modeSwitchZhezhao' and method 'onSwitchClick'");
    target.modeSwitchZhezhao = view;
    modeSwitchZhezhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so that onSwitchClick can tell mode_switch_zhezhao,
        // customer_level and customer apart, because all three use it.
        target.onSwitchClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_level, "field 'customerLevel' and method 'onSwitchClick'");
    // castView checks the view already found against TextView and throws if the layout uses
    // another class.
    target.customerLevel = Utils.castView(view, R.id.customer_level, "field 'customerLevel'", TextView.class);
    customerLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer, "field 'customer' and method 'onSwitchClick'");
    target.customer = Utils.castView(view, R.id.customer, "field 'customer'", TextView.class);
    customerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchClick(p0);
      }
    });
    // mode_switch gets no listener; the click goes to the separate mode_switch_zhezhao view bound
    // above.
    target.modeSwitch = Utils.findRequiredViewAsType(source, R.id.mode_switch, "field 'modeSwitch'", FrameLayout.class);
    // The base also binds top_activity_name, as the optional mTvTitle. Here it is required, so
    // this screen's layout must contain it, and both fields end up holding the same view.
    view = Utils.findRequiredView(source, R.id.top_activity_name, "field 'topActivityName' and method 'onTitleClick'");
    target.topActivityName = Utils.castView(view, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    topActivityNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick();
      }
    });
    target.tvKedanjia = Utils.findRequiredViewAsType(source, R.id.tv_kedanjia, "field 'tvKedanjia'", TextView.class);
    // bar_order is stored as a TextView field and also wired to the no-argument changeBarOrder.
    view = Utils.findRequiredView(source, R.id.bar_order, "field 'tvBarOrder' and method 'changeBarOrder'");
    target.tvBarOrder = Utils.castView(view, R.id.bar_order, "field 'tvBarOrder'", TextView.class);
    barOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBarOrder();
      }
    });
    target.hsScrollView =
        Utils.findRequiredViewAsType(source, R.id.hs_scrollview, "field 'hsScrollView'", ObservableHoriScrollView.class);
    target.histogramView =
        Utils.findRequiredViewAsType(source, R.id.bz_histogramview, "field 'histogramView'", HistogramForChartView.class);
    view = Utils.findRequiredView(source, R.id.iv_rule, "field 'ivRule' and method 'showRules'");
    target.ivRule = Utils.castView(view, R.id.iv_rule, "field 'ivRule'", ImageView.class);
    ivRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRules();
      }
    });
    // The three filter rows are bound only to methods, with no activity fields, so the private
    // references are their only handles here.
    view = Utils.findRequiredView(source, R.id.rl_sift_time, "method 'onTimeClick'");
    siftTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sift_state, "method 'onPayStatusClick'");
    siftStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayStatusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sift_sift, "method 'onFilterClick'");
    siftSiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() because the base nulls this.target. On a second
    // call it is null here, and the base throws before any field below is written.
    final T target = (T) this.target;

    // Base state is cleared first; this class's fields are then cleared through the saved
    // reference.
    super.unbind();

    target.jxcReportTableView = null;
    target.tvHasOrder = null;
    target.tvNoOrder = null;
    target.tvTotalMoney = null;
    target.tvTrend = null;
    target.tvTip = null;
    target.card1 = null;
    target.card2 = null;
    target.tabLayout = null;
    target.barViewSwitchButton = null;
    target.modeSwitchZhezhao = null;
    target.customerLevel = null;
    target.customer = null;
    target.modeSwitch = null;
    target.topActivityName = null;
    target.tvKedanjia = null;
    target.tvBarOrder = null;
    target.hsScrollView = null;
    target.histogramView = null;
    target.ivRule = null;

    // Each listener is set to null before the reference is dropped, so the view no longer holds
    // the activity through the anonymous listener.
    this.modeSwitchZhezhaoView.setOnClickListener(null);
    this.modeSwitchZhezhaoView = null;

    this.customerLevelView.setOnClickListener(null);
    this.customerLevelView = null;

    this.customerView.setOnClickListener(null);
    this.customerView = null;

    this.topActivityNameView.setOnClickListener(null);
    this.topActivityNameView = null;

    this.barOrderView.setOnClickListener(null);
    this.barOrderView = null;

    this.ivRuleView.setOnClickListener(null);
    this.ivRuleView = null;

    this.siftTimeView.setOnClickListener(null);
    this.siftTimeView = null;

    this.siftStateView.setOnClickListener(null);
    this.siftStateView = null;

    this.siftSiftView.setOnClickListener(null);
    this.siftSiftView = null;
  }
}
