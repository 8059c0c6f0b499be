/*
 * Shows one report card on a home page, chosen by a report code and a report type passed in the
 * fragment arguments. onCreate reads the arguments and creates the presenter. onCreateView
 * inflates a layout picked from the code or type, then either asks the presenter to load the
 * report or redraws the report it already holds. The presenter answers through showData and
 * onRequestFinished. showData caches the report in the data field and sends it to one binder per
 * layout, and ItemClickListener reads the same field to open a plugin URL or a detail screen for
 * the card's code. getLayoutId and showData branch on the same conditions in the same order, so
 * the inflated layout holds the views its binder looks up.
 */
package com.talnodex.report.homepage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.entity.StatisticsReport;
import com.talnodex.exreport.view.workexecute.WorkTrackMapActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderStatus;
import com.talnodex.purchase_sale_stock.order.page.order_list.SimpleOrderListActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.GoodsDeliverSummaryListActivity;
import com.talnodex.report.CustomLevelPieActivity;
import com.talnodex.report.CustomNewLevelPieActivity;
import com.talnodex.report.CustomerVisitedChartActivity;
import com.talnodex.report.ElectricFenceActivity;
import com.talnodex.report.GPSCollectChartActivity;
import com.talnodex.report.JXCCustomerOrderActivity;
import com.talnodex.report.JxcGoodSaleActivity;
import com.talnodex.report.LocationTrajectoryActivity;
import com.talnodex.report.NewCustomerRankChartActivity;
import com.talnodex.report.OrderAndBackStatisticalActivity;
import com.talnodex.report.OrderReceiptActivity;
import com.talnodex.report.SaleProfitStatisticsActivity;
import com.talnodex.report.VisitCollectChartActivity;
import com.talnodex.report.VisitRankChartActivity;
import com.talnodex.report.plugin.entity.PluginReport;
import com.talnodex.report.plugin.entity.PluginReportItem;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.chart.ReportViewStubUtil;
import com.talnodex.report.entity.JxcSpsfHomePage;
import com.talnodex.report.firstpage.InventoryCostCard;
import com.talnodex.report.firstpage.TimePeriodPicker;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.attendance6point6.AttendanceReportActivity;
import com.talnodex.report.module.project.ProjectReportChartActivity;
import com.talnodex.report.module.saleworkexecute.SaleWorkExecuteActivity;
import com.talnodex.report.module.sign.SignManageChartActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.work.entity.WorkItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Acts as the View2 side of HomePageReportContract: the presenter created in initArguments is
 * given this fragment and calls back into showData and onRequestFinished.
 */
public class HomePageReportFragment extends BaseBaseFragment implements HomePageReportContract.View2 {

    /**
     * Fields marked Nullable exist only in some of the layouts getLayoutId can return; ButterKnife
     * leaves them null when the inflated layout lacks the id, so each binder must touch only the
     * fields its own layout defines.
     */
    @Nullable
    @BindView(R.id.tv_1) TextView tv1;
    @Nullable @BindView(R.id.tv_2) TextView tv2;
    @Nullable @BindView(R.id.tv_3) TextView tv3;
    @Nullable @BindView(R.id.tv_4) TextView tv4;
    @Nullable @BindView(R.id.tv_5) TextView tv5;
    @Nullable @BindView(R.id.tv_6) TextView tv6;

    @Nullable @BindView(R.id.tv_middle_left) TextView tvMiddleLeft;
    @Nullable @BindView(R.id.tv_middle) TextView tvMiddle;
    @Nullable @BindView(R.id.tv_middle_right) TextView tvMiddleRight;
    @Nullable @BindView(R.id.tv_middle_bottom) TextView tvMiddleBottom;
    /**
     * tvBottom, tvTop and flProgress carry no Nullable, so every layout returned by getLayoutId
     * must contain these ids or ButterKnife.bind throws while the view is created.
     */
    @BindView(R.id.tv_bottom) TextView tvBottom;
    @BindView(R.id.tv_top) TextView tvTop;
    @BindView(R.id.fl_progress) FrameLayout flProgress;

    /**
     * These four line-chart labels are filled only by bindJxcSummary, from the texts an
     * InventoryCostCard computes.
     */
    @Nullable @BindView(R.id.firstpage_line_chart_leftText1) TextView tvleftTop;
    @Nullable @BindView(R.id.firstpage_line_chart_rightText1) TextView tvRightTop;
    @Nullable @BindView(R.id.firstpage_line_chart_leftText2) TextView tvLeftBottom;
    @Nullable @BindView(R.id.firstpage_line_chart_rightText2) TextView tvRightBottom;

    /**
     * The pattern keeps at most two fraction digits and drops trailing zeros, e.g. 3.14159 formats
     * as "3.14" and 2.0 as "2".
     */
    final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Opaque ARGB colour passed to every ReportSpanUtil.buildAmountSpan call in the plugin
     * binders.
     */
    final int colorOrange = 0xFFF5504B;
    /**
     * Opaque ARGB colour used by bindTrendLabel to tint the dash shown for a neutral trend.
     */
    final int colorRed = 0xFFDCDCDC;
    /**
     * Powers of ten written as products: 100,000,000, 10,000,000, 100,000 and 10,000, in the order
     * declared.
     */
    final int unitYi = 100 * 1000 * 1000;
    final int unitTenMillion = 10 * 1000 * 1000;
    final int unitHundredThousand = 100 * 1000;
    final int unitWan = 10 * 1000;

    /**
     * Both are read from the arguments in initArguments; reportType decides whether the card is a
     * plugin card, and for other cards reportCode picks the layout, the binder and the click
     * target.
     */
    private String reportCode;
    private String reportType;
    /**
     * Holds the last report handed to showData and is kept even while the views are gone, so a
     * rebuilt view in onCreateView redraws it without a new request, and ItemClickListener reads
     * the plugin URL from it.
     */
    private Serializable data;

    private HomePageReportPresenter presenter;
    private Unbinder unbinder;
    /**
     * Root of the inflated card, set only for plugin cards; bindPlugin looks up its item stubs
     * inside it.
     */
    private View pluginView;

    /**
     * These pixel defaults are replaced in initArguments by 41, 35, 18, 15 and 12 dp converted for
     * the current screen density.
     */
    private int largeTextSize = 82;
    private int mediumTextSize = 70;
    private int smallTextSize = 36;
    private int tinyTextSize = 30;
    private int minTextSize = 24;

    /**
     * Stores the code and type under the keys "code" and "type" that initArguments reads back, so
     * the fragment must be created through this factory for those reads to find both values.
     */
    public static HomePageReportFragment newInstance(String reportCode, String reportType) {
        HomePageReportFragment homePageReportFragment = new HomePageReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", reportCode);
        bundle.putString("type", reportType);
        homePageReportFragment.setArguments(bundle);
        return homePageReportFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so reportCode, reportType and the presenter are set by the
        // time getLayoutId and loadData use them.
        initArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves attaching to the fragment machinery, which adds
        // the returned view to the container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding right after inflation fills the annotated fields; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(HomePageReportFragment.this, view);
        initViews();
        initListeners();
        // Must be set before showData runs below, because bindPlugin passes pluginView to the stub
        // lookup.
        if (TextUtils.equals(WorkItem.TYPE_PLUGIN, reportType)) {
            pluginView = view;
        }
        // On first creation data is null, so the report is requested with the overlay shown; when
        // the view is rebuilt after onDestroyView, the cached report is drawn at once.
        if (data == null) {
            loadData();
        } else {
            showData(data);
        }
        // The whole card is clickable; the listener reads reportType, reportCode and data at click
        // time, so it also works for a report that arrives after the view was built.
        view.findViewById(R.id.base_layout).setOnClickListener(new ItemClickListener());
        return view;
    }

    /**
     * The type check comes first, so a plugin card never reaches the reportCode comparisons;
     * showData keeps the same order and groups, and the two must change together. Example: code
     * "F_PSI_SALE_STATIS" with a non-plugin type gives item_home_page_header_common_2, which
     * showData then fills with bindTwoValues.
     */
    private int getLayoutId() {
        if (TextUtils.equals(WorkItem.TYPE_PLUGIN, reportType)) {
            return R.layout.item_home_page_header_plugin;
        } else if (reportCode.equals("F_PSI_COMMODITY_STORE_SUM")) {
            return R.layout.item_home_page_four_param;
        } else if (reportCode.equals("F_PSI_SALE_STATIS")
                || reportCode.equals("F_PSI_CLASSIFY_SALE_STATIS")
                || reportCode.equals("F_PSI_CUSTOMER_ORDER_ROPORTION")
                || reportCode.equals("F_PSI_CUSTOMER_ORDER_STATIS")) {
            return R.layout.item_home_page_header_common_2;
        } else if (reportCode.equals("F_PSI_ORDER_DEAL_STATUS")) { //订单处理状态
            return R.layout.item_home_page_header_common_6_value;
        } else {
            return R.layout.item_home_page_header_common;
        }
    }

    private void initListeners(){

    }

    /**
     * The presenter is created only once per fragment instance and is told the report type before
     * any loadReport call.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        reportCode = arguments.getString("code");
        reportType = arguments.getString("type");
        if (presenter == null) {
            presenter = new HomePageReportPresenter(this);
        }
        presenter.setReportType(reportType);

        // dpToPx needs a context, so the sizes are converted here in onCreate, when the fragment
        // is attached and getContext() returns its host.
        largeTextSize = ViewUtils.dpToPx(getContext(), 41f);
        mediumTextSize = ViewUtils.dpToPx(getContext(), 35f);
        smallTextSize = ViewUtils.dpToPx(getContext(), 18f);
        tinyTextSize = ViewUtils.dpToPx(getContext(), 15f);
        minTextSize = ViewUtils.dpToPx(getContext(), 12f);
    }

    private void initViews() {
    }

    /**
     * Shows the progress overlay first; onRequestFinished hides it when the presenter reports the
     * request done.
     */
    public void loadData() {
        showLoading2();
        presenter.loadReport(reportCode);
    }

    /**
     * Reloads without showing the overlay, so a refresh updates the card in place.
     */
    public void refreshData() {
        presenter.loadReport(reportCode);
    }

    @Override
    public void showData(Serializable data) {
        // A null report changes nothing, keeping the report already drawn and cached.
        if (data == null) {
            return;
        }
        // Cached before the view check, so a report that arrives while the view is destroyed is
        // drawn by the next onCreateView.
        this.data = data;
        // tvTop is bound in every layout, so a null value here means the views are not bound,
        // either before binding or after unbind cleared them.
        if (tvTop == null) {
            return;
        }
        // The cast must match what the presenter delivers: plugin cards receive a PluginReport,
        // all other cards a StatisticsReport.
        if (TextUtils.equals(WorkItem.TYPE_PLUGIN, reportType)) {
            bindPlugin((PluginReport) data);

        } else if (reportCode.equals("F_PSI_COMMODITY_STORE_SUM")) {
            bindJxcSummary((StatisticsReport) data);

        } else if (reportCode.equals("F_PSI_SALE_STATIS")
                || reportCode.equals("F_PSI_CLASSIFY_SALE_STATIS")
                || reportCode.equals("F_PSI_CUSTOMER_ORDER_ROPORTION")
                || reportCode.equals("F_PSI_CUSTOMER_ORDER_STATIS")) {
            bindTwoValues((StatisticsReport) data);

        } else if (reportCode.equals("F_PSI_ORDER_DEAL_STATUS")) {
            bindOrderStatus((StatisticsReport) data);

        } else {
            bindThreeColumns((StatisticsReport) data);
        }
    }

    /**
     * Fields one and two are always shown; fields three to six are hidden when the report leaves
     * them null and made visible again otherwise, so a later redraw with a value restores the
     * cell.
     */
    private void bindOrderStatus(StatisticsReport statistics) {
        bindHeader(statistics);
        tv1.setText(ReportValueFormatter.buildSpannableText(statistics.getField1(), smallTextSize, minTextSize));
        tv2.setText(ReportValueFormatter.buildSpannableText(statistics.getField2(), smallTextSize, minTextSize));
        if (statistics.getField3() == null) {
            tv3.setVisibility(View.GONE);
        } else {
            tv3.setVisibility(View.VISIBLE);
            tv3.setText(ReportValueFormatter.buildSpannableText(statistics.getField3(), smallTextSize, minTextSize));
        }
        if (statistics.getField4() == null) {
            tv4.setVisibility(View.GONE);
        } else {
            tv4.setVisibility(View.VISIBLE);
            tv4.setText(ReportValueFormatter.buildSpannableText(statistics.getField4(), smallTextSize, minTextSize));
        }
        if (statistics.getField5() == null) {
            tv5.setVisibility(View.GONE);
        } else {
            tv5.setVisibility(View.VISIBLE);
            tv5.setText(ReportValueFormatter.buildSpannableText(statistics.getField5(), smallTextSize, minTextSize));
        }
        if (statistics.getField6() == null) {
            tv6.setVisibility(View.GONE);
        } else {
            tv6.setVisibility(View.VISIBLE);
            tv6.setText(ReportValueFormatter.buildSpannableText(statistics.getField6(), smallTextSize, minTextSize));
        }

        // One listener serves the four lower cells and maps each view id to the order status its
        // list screen opens with; tv1 and tv2 get no listener and do not respond to taps.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_3://待订单审核
                        SimpleOrderListActivity.startWithStatus(getActivity(), OrderStatus.WAIT_ORDER_AUDIT);
                        break;
                    case R.id.tv_4://待财务审核
                        SimpleOrderListActivity.startWithStatus(getActivity(), OrderStatus.WAIT_FINANCIAL_AUDIT);
                        break;
                    case R.id.tv_5://待出库
                        SimpleOrderListActivity.startWithStatus(getActivity(), OrderStatus.WAIT_WAREHOUSE_OUT_AUDIT);
                        break;
                    case R.id.tv_6://待发货确认
                        SimpleOrderListActivity.startWithStatus(getActivity(), OrderStatus.WAIT_ACKNOWLEDGEMENT_OF_SHIPPING);
                        break;
                }
            }
        };
        tv3.setOnClickListener(clickListener);
        tv4.setOnClickListener(clickListener);
        tv5.setOnClickListener(clickListener);
        tv6.setOnClickListener(clickListener);
    }

    /**
     * Both values use the medium size for the number, unlike the small size used on the six-value
     * and three-column cards.
     */
    private void bindTwoValues(StatisticsReport statistics) {
        bindHeader(statistics);
        tv1.setText(ReportValueFormatter.buildSpannableText(statistics.getField1(), mediumTextSize, minTextSize));
        tv2.setText(ReportValueFormatter.buildSpannableText(statistics.getField2(), mediumTextSize, minTextSize));
    }

    /**
     * A null or empty report name clears the title instead of leaving earlier text in it.
     */
    private void bindHeader(StatisticsReport statistics) {
        String name = statistics.getReportName();
        if (TextUtils.isEmpty(name)) {
            tvTop.setText("");
        } else {
            tvTop.setText(name);
        }

        // The scope line is a fixed resource string followed directly by the report's scope text,
        // with no separator added.
        String scope = getResources().getString(R.string.tongjifanwei) + statistics.getScopeOfStatistics();//统计范围
        tvBottom.setText(scope);
    }

    /**
     * Maps the four statistic fields to inventory costs: field 1 to the beginning cost, field 2 to
     * the stock-in cost, field 3 to the stock-out cost and field 4 to the final cost.
     */
    private void bindJxcSummary(StatisticsReport statistics) {
        bindHeader(statistics);

        JxcSpsfHomePage homePage = new JxcSpsfHomePage();
        JxcSpsfHomePage.SummaryBean summaryBean = new JxcSpsfHomePage.SummaryBean();
        // Each value string goes through Double.valueOf and then BigDecimal.valueOf, which uses
        // the double's shortest decimal form, so "1234.50" becomes 1234.5; a non-numeric string
        // throws NumberFormatException out of showData.
        summaryBean.setBeginningCost(BigDecimal.valueOf(Double.valueOf(statistics.getField1().getValue())));
        summaryBean.setFinalCost(BigDecimal.valueOf(Double.valueOf(statistics.getField4().getValue())));
        summaryBean.setInStorageCost(BigDecimal.valueOf(Double.valueOf(statistics.getField2().getValue())));
        summaryBean.setOutStorageCost(BigDecimal.valueOf(Double.valueOf(statistics.getField3().getValue())));
        homePage.setSummary(summaryBean);

        // The card computes all four label texts from the summary; this method only copies them
        // into the line-chart labels.
        InventoryCostCard card = new InventoryCostCard();
        card.setHomePage(homePage);
        tvleftTop.setText(card.getLeftText1());
        tvRightTop.setText(card.getRightText1());
        tvLeftBottom.setText(card.getLeftText2());
        tvRightBottom.setText(card.getRightText2());
    }

    /**
     * The title and subtitle come from the report name and the plugin name, each cleared when
     * empty; the body depends on how many items the report carries.
     */
    private void bindPlugin(PluginReport item) {
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.getReportName())) {
            tvTop.setText("");
        } else {
            tvTop.setText(item.getReportName());
        }

        if (TextUtils.isEmpty(item.getPluginName())) {
            tvBottom.setText("");
        } else {
            tvBottom.setText(item.getPluginName());
        }

        List<PluginReportItem> reportItemList = item.getReportData();
        // Any exception while picking a stub or reading the items is caught and printed, leaving
        // the header drawn and the body unfilled.
        try {
            if (!CollectionUtils.isEmpty(reportItemList)) {
                // Sizes 1 to 6 each pick a stub and a binder that reads exactly that many items; a
                // list longer than six falls to default and no stub is loaded.
                switch (reportItemList.size()) {
                    case 1:
                        View view1 = loadPluginItemView(1, pluginView);
                        bindOneItem(reportItemList, view1);
                        break;
                    case 2:
                        View view2 = loadPluginItemView(2, pluginView);
                        bindTwoItems(reportItemList, view2);
                        break;
                    case 3:
                        View view3 = loadPluginItemView(3, pluginView);
                        bindThreeItems(reportItemList, view3);
                        break;
                    case 4:
                        View view4 = loadPluginItemView(4, pluginView);
                        bindFourItems(reportItemList, view4);
                        break;
                    case 5:
                        View view5 = loadPluginItemView(5, pluginView);
                        bindFiveItems(reportItemList, view5);
                        break;
                    case 6:
                        // Six items bind into the stub selected by step 6, where bindSixItems
                        // reads six entries and looks up tv_6 in it.
                        View view6 = loadPluginItemView(6, pluginView);
                        bindSixItems(reportItemList, view6);
                        break;
                    default:
                        break;
                }
            } else {
                // An empty or null item list still selects step 0 for the card body.
                loadPluginItemView(0, pluginView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the item count as the step, the range 0 to 6 and the stub id prefix "vs_count_" to
     * ReportViewStubUtil, searching under the card root; any exception it throws reaches the catch
     * in bindPlugin.
     */
    private View loadPluginItemView(int step, View view) throws Exception {
        return ReportViewStubUtil.getTargetView(step, 0, 6, "vs_count_", view);
    }

    /**
     * Reads items 0 to 5 in list order into tv_1 to tv_6 of the given view; every cell uses the
     * same orange colour and the size arguments 18 and 10, as in the four- and five-item binders.
     */
    private void bindSixItems(List<PluginReportItem> reportItemList, View view) {
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        PluginReportItem reportItem1 = reportItemList.get(0);
        tv1.setText(ReportSpanUtil.buildAmountSpan(reportItem1.getName(), reportItem1.getValue(), "", reportItem1.getValueType(), reportItem1.getTrend(), colorOrange, 18, 10));

        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        PluginReportItem reportItem2 = reportItemList.get(1);
        tv2.setText(ReportSpanUtil.buildAmountSpan(reportItem2.getName(), reportItem2.getValue(), "", reportItem2.getValueType(), reportItem2.getTrend(), colorOrange, 18, 10));

        TextView tv3 = (TextView) view.findViewById(R.id.tv_3);
        PluginReportItem reportItem3 = reportItemList.get(2);
        tv3.setText(ReportSpanUtil.buildAmountSpan(reportItem3.getName(), reportItem3.getValue(), "", reportItem3.getValueType(), reportItem3.getTrend(), colorOrange, 18, 10));

        TextView tv4 = (TextView) view.findViewById(R.id.tv_4);
        PluginReportItem reportItem4 = reportItemList.get(3);
        tv4.setText(ReportSpanUtil.buildAmountSpan(reportItem4.getName(), reportItem4.getValue(), "", reportItem4.getValueType(), reportItem4.getTrend(), colorOrange, 18, 10));

        TextView tv5 = (TextView) view.findViewById(R.id.tv_5);
        PluginReportItem reportItem5 = reportItemList.get(4);
        tv5.setText(ReportSpanUtil.buildAmountSpan(reportItem5.getName(), reportItem5.getValue(), "", reportItem5.getValueType(), reportItem5.getTrend(), colorOrange, 18, 10));

        TextView tv6 = (TextView) view.findViewById(R.id.tv_6);
        PluginReportItem reportItem6 = reportItemList.get(5);
        tv6.setText(ReportSpanUtil.buildAmountSpan(reportItem6.getName(), reportItem6.getValue(), "", reportItem6.getValueType(), reportItem6.getTrend(), colorOrange, 18, 10));
    }

    /**
     * Follows bindSixItems for the first five items, into tv_1 to tv_5.
     */
    private void bindFiveItems(List<PluginReportItem> reportItemList, View view) {
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        PluginReportItem reportItem1 = reportItemList.get(0);
        tv1.setText(ReportSpanUtil.buildAmountSpan(reportItem1.getName(), reportItem1.getValue(), "", reportItem1.getValueType(), reportItem1.getTrend(), colorOrange, 18, 10));

        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        PluginReportItem reportItem2 = reportItemList.get(1);
        tv2.setText(ReportSpanUtil.buildAmountSpan(reportItem2.getName(), reportItem2.getValue(), "", reportItem2.getValueType(), reportItem2.getTrend(), colorOrange, 18, 10));

        TextView tv3 = (TextView) view.findViewById(R.id.tv_3);
        PluginReportItem reportItem3 = reportItemList.get(2);
        tv3.setText(ReportSpanUtil.buildAmountSpan(reportItem3.getName(), reportItem3.getValue(), "", reportItem3.getValueType(), reportItem3.getTrend(), colorOrange, 18, 10));

        TextView tv4 = (TextView) view.findViewById(R.id.tv_4);
        PluginReportItem reportItem4 = reportItemList.get(3);
        tv4.setText(ReportSpanUtil.buildAmountSpan(reportItem4.getName(), reportItem4.getValue(), "", reportItem4.getValueType(), reportItem4.getTrend(), colorOrange, 18, 10));

        TextView tv5 = (TextView) view.findViewById(R.id.tv_5);
        PluginReportItem reportItem5 = reportItemList.get(4);
        tv5.setText(ReportSpanUtil.buildAmountSpan(reportItem5.getName(), reportItem5.getValue(), "", reportItem5.getValueType(), reportItem5.getTrend(), colorOrange, 18, 10));
    }

    /**
     * Follows the same pattern for four items, into tv_1 to tv_4.
     */
    private void bindFourItems(List<PluginReportItem> reportItemList, View view) {
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        PluginReportItem reportItem1 = reportItemList.get(0);
        tv1.setText(ReportSpanUtil.buildAmountSpan(reportItem1.getName(), reportItem1.getValue(), "", reportItem1.getValueType(), reportItem1.getTrend(), colorOrange, 18, 10));

        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        PluginReportItem reportItem2 = reportItemList.get(1);
        tv2.setText(ReportSpanUtil.buildAmountSpan(reportItem2.getName(), reportItem2.getValue(), "", reportItem2.getValueType(), reportItem2.getTrend(), colorOrange, 18, 10));

        TextView tv3 = (TextView) view.findViewById(R.id.tv_3);
        PluginReportItem reportItem3 = reportItemList.get(2);
        tv3.setText(ReportSpanUtil.buildAmountSpan(reportItem3.getName(), reportItem3.getValue(), "", reportItem3.getValueType(), reportItem3.getTrend(), colorOrange, 18, 10));

        TextView tv4 = (TextView) view.findViewById(R.id.tv_4);
        PluginReportItem reportItem4 = reportItemList.get(3);
        tv4.setText(ReportSpanUtil.buildAmountSpan(reportItem4.getName(), reportItem4.getValue(), "", reportItem4.getValueType(), reportItem4.getTrend(), colorOrange, 18, 10));
    }

    /**
     * Lays out three items the way bindThreeColumns does: the outer items get the small number
     * size with the minimum size for the rest, the middle item gets only its formatted value at
     * the tiny size, and its name goes into the separate tv_2_ view.
     */
    private void bindThreeItems(List<PluginReportItem> reportItemList, View view) {
        {
            TextView textView1 = (TextView) view.findViewById(R.id.tv_1);
            textView1.setText(ReportValueFormatter.buildSpannableText(reportItemList.get(0), smallTextSize, minTextSize));

            TextView textView2 = (TextView) view.findViewById(R.id.tv_2);
            textView2.setText(ReportValueFormatter.formatValue(reportItemList.get(1), tinyTextSize));

            TextView textView3 = (TextView) view.findViewById(R.id.tv_3);
            textView3.setText(ReportValueFormatter.buildSpannableText(reportItemList.get(2), smallTextSize, minTextSize));

            TextView textView4 = (TextView) view.findViewById(R.id.tv_2_);
            // An empty or null name clears tv_2_ instead of leaving text from an earlier binding.
            String name = reportItemList.get(1).getName();
            if (!TextUtils.isEmpty(name)) {
                textView4.setText(name);
            } else {
                textView4.setText("");
            }
        }
    }

    /**
     * Two items use the size arguments 35 and 12 instead of 18 and 10; that is the only difference
     * from the longer plugin binders.
     */
    private void bindTwoItems(List<PluginReportItem> reportItemList, View view) {
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        PluginReportItem reportItem1 = reportItemList.get(0);
        tv1.setText(ReportSpanUtil.buildAmountSpan(reportItem1.getName(), reportItem1.getValue(), "", reportItem1.getValueType(), reportItem1.getTrend(), colorOrange, 35, 12));

        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        PluginReportItem reportItem2 = reportItemList.get(1);
        tv2.setText(ReportSpanUtil.buildAmountSpan(reportItem2.getName(), reportItem2.getValue(), "", reportItem2.getValueType(), reportItem2.getTrend(), colorOrange, 35, 12));
    }

    /**
     * A single item is split into its formatted value in tv_1 and its name, followed by one space,
     * in tv_1_; an empty name clears tv_1_.
     */
    private void bindOneItem(List<PluginReportItem> reportItemList, View view) {
        TextView tv = (TextView) view.findViewById(R.id.tv_1);
        tv.setText(ReportValueFormatter.formatValue(reportItemList.get(0), tinyTextSize));

        TextView tv1 = (TextView) view.findViewById(R.id.tv_1_);
        String name = reportItemList.get(0).getName();
        if (!TextUtils.isEmpty(name)) {
            tv1.setText(name + " ");
        } else {
            tv1.setText("");
        }
    }

    /**
     * The left and right columns show fields 1 and 3, with a trend line under each when a percent
     * is present; the middle column shows field 2's formatted value, and tvMiddleBottom shows its
     * name and trend through bindTrendLabel.
     */
    private void bindThreeColumns(StatisticsReport statistics) {
        bindHeader(statistics);

        if (TextUtils.isEmpty(statistics.getField1().getPercent())) {
            tvMiddleLeft.setText(ReportValueFormatter.buildSpannableText(statistics.getField1(), smallTextSize, minTextSize));
        } else {
            // buildSpannableText returns an appendable builder, so the newline and the trend span
            // from buildTrendText are added after the value, giving the value on one line and the
            // comparison on the next.
            CharSequence result = ReportValueFormatter.buildSpannableText(statistics.getField1(), smallTextSize, minTextSize).append("\n").append(buildTrendText(statistics.getField1().getTrend(), statistics.getField1().getPercent()));
            tvMiddleLeft.setText(result);
        }

        // The middle value is formatted without its name; bindTrendLabel writes the name into
        // tvMiddleBottom below.
        tvMiddle.setText(ReportValueFormatter.formatValue(statistics.getField2(), tinyTextSize));

        if (TextUtils.isEmpty(statistics.getField3().getPercent())) {
            tvMiddleRight.setText(ReportValueFormatter.buildSpannableText(statistics.getField3(), smallTextSize, minTextSize));
        } else {
            CharSequence result = ReportValueFormatter.buildSpannableText(statistics.getField3(), smallTextSize, minTextSize).append("\n").append(buildTrendText(statistics.getField3().getTrend(), statistics.getField3().getPercent()));
            tvMiddleRight.setText(result);
        }

        bindTrendLabel(tvMiddleBottom, statistics.getField2());
    }

    /**
     * Turns a trend code and a percent string into a coloured comparison span: "1" gives red with
     * a plus sign, "-1" gives green with the percent unchanged, "-" gives gray showing the dash,
     * and any other code gives gray with the chiping string. trend must not be null, since equals
     * is called on it. Example: trend "1" with percent "12.5" gives the bishangqi string followed
     * by "+12.5%" in red.
     */
    private SpannableString buildTrendText(String trend, String trendPercent) {
        int color;
        String trendText;
        String trendType;

        if (trend.equals("1")) {
            color = ResourceHelper.getColorValue(R.color.red);
            trendText = "+" + trendPercent + "%";
            trendType = "1";

        } else if (trend.equals("-1")) {
            color = ResourceHelper.getColorValue(R.color.green_59d684);
            // No sign is added for a falling trend, so any minus sign must already be part of
            // trendPercent.
            trendText = trendPercent + "%";
            trendType = "-1";

        } else if (trend.equals("-")) {
            color = ResourceHelper.getColorValue(R.color.gray);
            trendText = trend;
            // Both neutral cases pass the trend type "a" instead of the trend code itself.
            trendType = "a";

        } else {
            color = ResourceHelper.getColorValue(R.color.gray);
            trendText = ResourceHelper.getString2(R.string.chiping);
            trendType = "a";
        }
        // The size is converted with the application context, so this method does not depend on
        // the fragment being attached.
        int trendTextSize = ViewUtils.dpToPx(SOSApplication.getAppContext(), 10f);
        return ReportSpanUtil.buildTrendSpan("", ResourceHelper.getString2(R.string.bishangqi) + trendText, trendType, 0, color, trendTextSize);
    }

    /**
     * With no percent, the label shows the name followed by a space and marks a "1" or "-1" trend
     * with a right-hand arrow drawable; with a percent, it shows the name and, on the next line,
     * the span from buildTrendText.
     */
    private void bindTrendLabel(TextView tv, PluginReportItem item) {
        if (TextUtils.isEmpty(item.getPercent())) {
            String name = item.getName();
            if (!TextUtils.isEmpty(name)) {
                tv.setText(name + " ");
            }
            String trend = item.getTrend();
            if (!TextUtils.isEmpty(trend)) {
                if (TextUtils.equals("-1", trend)) {
                    Drawable down = getContext().getResources().getDrawable(R.drawable.arrow_down);
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, down, null);
                } else if (TextUtils.equals("1", trend)) {
                    Drawable up = getContext().getResources().getDrawable(R.drawable.arrow_up);
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, up, null);
                } else {
                    // For any other non-empty trend, the text is replaced by the name, a space and
                    // a dash, and only the dash is tinted; e.g. the name "Sales" gives "Sales -"
                    // with the span covering index 6 to 7.
                    String oldText = name + " -";
                    SpannableString span = new SpannableString(oldText);
                    span.setSpan(new ForegroundColorSpan(colorRed), oldText.indexOf("-"), oldText.indexOf("-") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(span);

                }
            }
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder().append(item.getName()).append("\n").append(buildTrendText(item.getTrend(), item.getPercent()));
            tv.setText(builder);
        }
    }

    /**
     * Only shows the overlay; hiding it is left to onRequestFinished.
     */
    public void showLoading2() {
        flProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestFinished() {
        // A request can finish after onDestroyView, when unbind has already cleared the bound
        // field.
        if (flProgress == null) {
            return;
        }
        flProgress.setVisibility(View.GONE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings; showData and onRequestFinished check for the cleared views
        // afterwards, so a late result does not draw into a destroyed view.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter lives as long as the fragment, not its view, so a report delivered between
        // onDestroyView and the next onCreateView is still cached by showData.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Plugin cards open the report's mobile URL once a report with a non-empty URL has been
     * loaded; other cards open a screen chosen by reportCode, and codes not listed do nothing.
     */
    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (TextUtils.equals(WorkItem.TYPE_PLUGIN, reportType)) {
                if (data != null && !TextUtils.isEmpty(((PluginReport) data).getMobileUrl())) {
                    PluginManager.openUrl(getActivity(), ((PluginReport) data).getMobileUrl());
                }
            } else {
                // The date ranges below run from the start of the last 30 days to today, passed
                // either as millisecond values or as strings parsed to longs; each screen receives
                // its numeric mode argument as given.
                switch (reportCode) {
                    case "F_LOCATION":
                        //位置分布
                        Intent intent = new Intent(getActivity(), GPSCollectChartActivity.class);
                        startActivity(intent);
                        break;
                    case "F_VISITS_STATIS":
                        //拜访统计
                        Intent intent2 = new Intent(getActivity(), VisitCollectChartActivity.class);
                        startActivity(intent2);
                        break;
                    // Both customer statistics screens open with the quanbu string as the "level"
                    // extra.
                    case "F_NEW_CUSTOMER":
                        //新增客户统计
                        Intent intent3 = new Intent(getActivity(), CustomNewLevelPieActivity.class);
                        String total3 = ResourceHelper.getString2(R.string.quanbu);
                        intent3.putExtra("level", total3);
                        startActivity(intent3);
                        break;
                    case "F_CUSTOMER_ALL":
                        //客户统计
                        Intent intent4 = new Intent(getActivity(), CustomLevelPieActivity.class);
                        String total4 = ResourceHelper.getString2(R.string.quanbu);
                        intent4.putExtra("level", total4);
                        startActivity(intent4);
                        break;
                    case "F_WORK_TRACK":
                        //销售轨迹
                        Intent intent5 = new Intent(getActivity(), WorkTrackMapActivity.class);
                        startActivity(intent5);
                        break;
                    case "F_CUSTOMER_VISITED":
                        //拜访客户统计
                        Intent intent6 = new Intent(getActivity(), CustomerVisitedChartActivity.class);
                        startActivity(intent6);
                        break;
                    case "F_VISIT_RANKINGS":
                        //拜访排行榜
                        Intent intent7 = new Intent(getActivity(), VisitRankChartActivity.class);
                        startActivity(intent7);
                        break;
                    case "F_NEW_CUSTOMER_RANKINGS":
                        //新客户排行榜
                        Intent intent8 = new Intent(getActivity(), NewCustomerRankChartActivity.class);
                        startActivity(intent8);
                        break;
                    case "F_SUBORDINATES_PLAN":
                        //下属工作完成情况
                        Intent intent9 = new Intent(getActivity(), ProjectReportChartActivity.class);
                        startActivity(intent9);
                        break;
                    case "F_ATTENDANCD_STATIS":
                        //考勤统计
                        Intent intent10 = new Intent(getActivity(), SignManageChartActivity.class);
                        startActivity(intent10);
                        break;
                    case "F_ATTEND_STATIS":
                        //6+6考勤统计
                        Intent intent11 = new Intent(getActivity(), AttendanceReportActivity.class);
                        startActivity(intent11);
                        break;
                    // The first-visit preference for this report is set to false before the screen
                    // opens, so it stays false once the card has been tapped.
                    case "F_EMPLOYEE_GEO_FENCE":
                        // 员工电子围栏
                        PreferenceHelper.setFirstElectricFenceReport(false);
                        Intent intent12 = new Intent(getActivity(), ElectricFenceActivity.class);
                        startActivity(intent12);
                        break;
                    // As with the fence report, this report's first-visit preference is set to
                    // false before its screen opens.
                    case "F_EMPLOYEE_TRACK":
                        // 员工轨迹跟踪
                        PreferenceHelper.setFirstEmptrijReport(false);
                        Intent intent13 = new Intent(getActivity(), LocationTrajectoryActivity.class);
                        startActivity(intent13);
                        break;
                    case "F_PSI_ORDER_STATIS": // 订单统计
                        OrderAndBackStatisticalActivity.start(getActivity(), 102,
                                TimePeriodPicker.getLast30DaysStartMillis(),TimePeriodPicker.getTodayMillis());
                        break;
                    case "F_PSI_REFUND_STATIS": // 退货统计
                        OrderAndBackStatisticalActivity.start(getActivity(), 104,
                                TimePeriodPicker.getLast30DaysStartMillis(),TimePeriodPicker.getTodayMillis());
                        break;
                    case "F_PSI_RECEIPT_STATIS": // 应收统计
                        OrderReceiptActivity.start(getActivity(),
                                TimePeriodPicker.getLast30DaysStartMillis(),TimePeriodPicker.getTodayMillis());
                        break;
                    case "F_PSI_SALE_PROFIT_STATIS": // 销售毛利统计
                        SaleProfitStatisticsActivity.start(getActivity(),
                                TimePeriodPicker.getLast30DaysStartMillis(),TimePeriodPicker.getTodayMillis());
                        break;
                    case "F_PSI_COMMODITY_STORE_SUM": // 商品进销存统计
                        GoodsDeliverSummaryListActivity.start(getActivity(),5,
                                TimePeriodPicker.getLast30DaysStartMillis(),TimePeriodPicker.getTodayMillis(),1);
                        break;
                    case "F_PSI_CLASSIFY_SALE_STATIS": // 商品类别销售统计
                        JxcGoodSaleActivity.start(getActivity(),null,null,
                                3,
                                StringUtils.parseLong(TimePeriodPicker.getLast30DaysStartString()),
                                StringUtils.parseLong(TimePeriodPicker.getTodayString()));
                        break;
                    case "F_PSI_SALE_STATIS": // 商品销售统计
                        JxcGoodSaleActivity.start(getActivity(),null,null,
                                1,
                                StringUtils.parseLong(TimePeriodPicker.getLast30DaysStartString()),
                                StringUtils.parseLong(TimePeriodPicker.getTodayString()));
                        break;
                    // This code and F_PSI_CUSTOMER_ORDER_STATIS open the same screen with the same
                    // arguments.
                    case "F_PSI_PER_CUSTOMERTRANSACTION": // 客户成交量排行
                        JXCCustomerOrderActivity.start(getActivity(),
                                2,
                                StringUtils.parseLong(TimePeriodPicker.getLast30DaysStartString()),
                                StringUtils.parseLong(TimePeriodPicker.getTodayString()));
                        break;
                    case "F_PSI_CUSTOMER_ORDER_STATIS": // 客户成交量排行
                        JXCCustomerOrderActivity.start(getActivity(),
                                2,
                                StringUtils.parseLong(TimePeriodPicker.getLast30DaysStartString()),
                                StringUtils.parseLong(TimePeriodPicker.getTodayString()));
                        break;
                    case "F_PSI_CUSTOMER_ORDER_ROPORTION": // 客户成交额排行
                        JXCCustomerOrderActivity.start(getActivity(),
                                1,
                                StringUtils.parseLong(TimePeriodPicker.getLast30DaysStartString()),
                                StringUtils.parseLong(TimePeriodPicker.getTodayString()));
                        break;
                    // Passes the selected date name from ReportFilter and the 30-day range,
                    // followed by an empty string and "1002" exactly as written.
                    case "F_HQT_SALE_WORK_EXECUTION":
                        SaleWorkExecuteActivity.startWithFilter(getActivity(),
                                ReportFilter.getSelectDateName(),
                                StringUtils.parseLong(TimePeriodPicker.getLast30DaysStartString()),
                                StringUtils.parseLong(TimePeriodPicker.getTodayString()),
                                "", "1002");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Public entry point for a reload; it behaves like refreshData, so no progress overlay is
     * shown.
     */
    public void refresh() {
        refreshData();
    }
}
