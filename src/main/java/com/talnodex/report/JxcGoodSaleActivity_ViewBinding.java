/*
 * Extends the base report-detail binding with the views and click handlers of the goods sales
 * report screen. After the base constructor binds the shared views, each lookup here is required
 * and throws if its id is missing. Six views get debounced listeners that call no-argument
 * handlers on the activity, and they are kept in private fields for later removal. unbind
 * delegates to the base first, then clears this screen's fields and detaches those six listeners.
 */
package com.talnodex.report;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.BelowZeroHistogramView;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.JXCReportTableView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.ReportPieAndDataView;
import com.talnodex.report.view.SwitchButton;

public class JxcGoodSaleActivity_ViewBinding<T extends JxcGoodSaleActivity> extends JXCBaseReportDetailActivity_ViewBinding<T> {
  /**
   * Held only so unbind can remove the listeners set in the constructor.
   */
  private View barOrderView;
  private View ivRuleView;
  private View unsaleableNumView;
  private View siftTimeView;
  private View siftSiftView;
  private View siftStateView;

  @UiThread
  public JxcGoodSaleActivity_ViewBinding(final T target, View source) {
    // Must run first: it stores the target and binds the shared layout views before this screen's
    // views are bound.
    super(target, source);

    // The customer order binding also uses jxc_customer_order_title_table, bz_histogramview,
    // iv_rule and bar_order, so the layouts of both screens share these ids. Here bz_histogramview
    // is cast to BelowZeroHistogramView instead of HistogramForChartView.
    target.jxcReportTableView =
        Utils.findRequiredViewAsType(source, R.id.jxc_customer_order_title_table, "field 'jxcReportTableView'",
            JXCReportTableView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.tvTrend = Utils.findRequiredViewAsType(source, R.id.tv_trend, "field 'tvTrend'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.chartHorizontalScrollView =
        Utils.findRequiredViewAsType(source, R.id.dot_view, "field 'chartHorizontalScrollView'", ChartHorizontalScrollView.class);
    target.pieCard = Utils.findRequiredViewAsType(source, R.id.pie_card, "field 'pieCard'", ReportPieAndDataView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'switchButton'", SwitchButton.class);
    target.hsScrollView =
        Utils.findRequiredViewAsType(source, R.id.hs_scrollview, "field 'hsScrollView'", ObservableHoriScrollView.class);
    target.belowZeroHistogramView =
        Utils.findRequiredViewAsType(source, R.id.bz_histogramview, "field 'belowZeroHistogramView'",
            BelowZeroHistogramView.class);
    target.llBarParent = Utils.findRequiredViewAsType(source, R.id.ll_bar_parent, "field 'llBarParent'", LinearLayout.class);
    target.llPieParent = Utils.findRequiredViewAsType(source, R.id.pie_parent, "field 'llPieParent'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bar_order, "field 'tvBarOrder' and method 'changeBarOrder'");
    target.tvBarOrder = Utils.castView(view, R.id.bar_order, "field 'tvBarOrder'", TextView.class);
    barOrderView = view;
    // After one click, further clicks on any debounced listener are ignored until the main thread
    // runs its reset, so quick repeated taps call changeBarOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBarOrder();
      }
    });
    // The three checkboxes get fields only and no listener here, so any change handling is left to
    // the activity.
    target.cbZhengpin = Utils.findRequiredViewAsType(source, R.id.cb_zhengpin, "field 'cbZhengpin'", CheckBox.class);
    target.cbZengpin = Utils.findRequiredViewAsType(source, R.id.cb_zengpin, "field 'cbZengpin'", CheckBox.class);
    target.cbTuihuo = Utils.findRequiredViewAsType(source, R.id.cb_tuihuo, "field 'cbTuihuo'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_rule, "field 'ivRule' and method 'showRules'");
    target.ivRule = Utils.castView(view, R.id.iv_rule, "field 'ivRule'", ImageView.class);
    ivRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRules();
      }
    });
    target.tvPieTitle = Utils.findRequiredViewAsType(source, R.id.tv_pie_title, "field 'tvPieTitle'", TextView.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvBarTitle'", TextView.class);
    // tv_unsaleable_num is both stored as a TextView and wired to onUnSaleableNumClick; if it is
    // missing, the error names both.
    view = Utils.findRequiredView(source, R.id.tv_unsaleable_num, "field 'tvUnsaleableNum' and method 'onUnSaleableNumClick'");
    target.tvUnsaleableNum = Utils.castView(view, R.id.tv_unsaleable_num, "field 'tvUnsaleableNum'", TextView.class);
    unsaleableNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnSaleableNumClick();
      }
    });
    // The three filter rows are bound only to methods; the private fields are the only references
    // to them.
    view = Utils.findRequiredView(source, R.id.rl_sift_time, "method 'onTimeClick'");
    siftTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sift_sift, "method 'onPayStatusClick'");
    siftSiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayStatusClick();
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
    // Read before super.unbind() nulls this.target. If unbind already ran, it is null here, and
    // the base throws before it is used.
    final T target = (T) this.target;

    // The base runs first, so its fields and refresh listener are cleared before this screen's.
    super.unbind();

    target.jxcReportTableView = null;
    target.tvTotalMoney = null;
    target.tvTrend = null;
    target.tvTip = null;
    target.chartHorizontalScrollView = null;
    target.pieCard = null;
    target.switchButton = null;
    target.hsScrollView = null;
    target.belowZeroHistogramView = null;
    target.llBarParent = null;
    target.llPieParent = null;
    target.tvBarOrder = null;
    target.cbZhengpin = null;
    target.cbZengpin = null;
    target.cbTuihuo = null;
    target.ivRule = null;
    target.tvPieTitle = null;
    target.tvBarTitle = null;
    target.tvUnsaleableNum = null;

    // Each detach removes the listener, and with it the anonymous class that captures the
    // activity, from the view.
    this.barOrderView.setOnClickListener(null);
    this.barOrderView = null;

    this.ivRuleView.setOnClickListener(null);
    this.ivRuleView = null;

    this.unsaleableNumView.setOnClickListener(null);
    this.unsaleableNumView = null;

    this.siftTimeView.setOnClickListener(null);
    this.siftTimeView = null;

    this.siftSiftView.setOnClickListener(null);
    this.siftSiftView = null;

    this.siftStateView.setOnClickListener(null);
    this.siftStateView = null;
  }
}
