/*
 * Shows the order or return statistics report: a summary header, a dot chart, a department pie
 * chart and a table held by OrderAndBackStatisticsFormFragment. The launch type chosen in start
 * (102 or 104) sets the first chart tab and the colors in onInit. Time and department filters
 * update reportModule and call hideScrollContent, which asks the presenter to load department
 * names. Results come back through onDataLoaded, which fills the header, both charts and the table
 * in that order. Tab and by-time/by-department switches then redraw from presenter.getResponse()
 * without a new load.
 */
package com.talnodex.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.entity.DateRange;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.OrderAndBackStatisticsResponse;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.presenter.OrderAndBackStatisticsPresenter;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.PieSlice;
import com.talnodex.report.view.ReportPieAndDataView;
import com.talnodex.report.view.RowView;
import com.talnodex.report.view.SwitchButton;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订货与退货统计
 */
public class OrderAndBackStatisticalActivity extends JXCBaseReportDetailActivity implements OrderAndBackStatisticsView,
        SwitchButton.OnChangeListener {

    /**
     * Default colors for the order report; onInit reassigns dotColor, barColor and highlightColor
     * for the launch type, so these values hold only until onInit runs.
     */
    private int dotColor = ResourceHelper.getColorValue(R.color._1db299);

    private int grayColor = ResourceHelper.getColorValue(R.color.d2d0d0);
    private int barColor = ResourceHelper.getColorValue(R.color.fb9b27);

    private int highlightColor = ResourceHelper.getColorValue(R.color.ffc646);

    /**
     * Header text showing the total amount; showSummary also sets its left drawable by launch
     * type.
     */
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_trend)
    TextView tv_trend;

    /**
     * Bound to the rl_sift_state layout but used as the department filter; onInit shows it only to
     * owners.
     */
    @BindView(R.id.rl_sift_state)
    RelativeLayout rl_sift_dep;
    @BindView(R.id.rl_sift_sift)
    RelativeLayout rl_sift_sift;

    /**
     * First summary row (order count, ordering customers, order amount); rowView2 holds the
     * matching return figures.
     */
    @BindView(R.id.row_view_1)
    RowView rowView1;

    @BindView(R.id.row_view_2)
    RowView rowView2;

    /**
     * Chart tab selector whose position is compared directly with reportType in onPositionChanged.
     */
    @BindView(R.id.tab_view)
    SwitchButton tabView;

    @BindView(R.id.click_refresh_parent)
    View click_refresh_layout;
    @BindView(R.id.tv_click_refresh)
    View click_refresh_btn;


    @BindView(R.id.dot_view)
    ChartHorizontalScrollView dot_view;

    @BindView(R.id.report_pie_and_data_view)
    ReportPieAndDataView report_pie_and_data_view;

    /**
     * The by-time and by-department tabs exist twice, in the body and in the title bar, and
     * checkByTime and checkByDept keep both pairs in the same selected state.
     */
    @BindView(R.id.tv_by_time)
    TextView tv_by_time;
    @BindView(R.id.tv_by_dept)
    TextView tv_by_dept;

    @BindView(R.id.tv_title_by_time)
    TextView tv_title_by_time;
    @BindView(R.id.tv_title_by_dept)
    TextView tv_title_by_dept;

    /**
     * Table fragment found by id in initViews; it receives every response through applyResponse.
     */
    private OrderAndBackStatisticsFormFragment formFragment;

    /**
     * Holds the filter module, the last response and the text helpers used by this screen.
     */
    OrderAndBackStatisticsPresenter presenter;

    /**
     * Holds one of the type_* constants, which double as SwitchButton positions (see onInit and
     * onPositionChanged).
     */
    private int reportType = type_order_money;

    /**
     * @param type 102：订单统计  104：退货单统计
     * @param end  与start任一为0的话就不传时间，使用默认值
     */
    public static void start(Context context, int type, long start, long end) {
        // The start and end extras are written only when both are non-zero, so with start = 0 or
        // end = 0 neither extra is sent.
        Intent intent = new Intent(context, OrderAndBackStatisticalActivity.class);
        intent.putExtra("key_type", type);
        if (end != 0 && start != 0) {
            intent.putExtra("start", start);
            intent.putExtra("end", end);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // presenter is assigned before super.initViews, so that createReportModule and
        // hideScrollContent, which both read it, find it set if the base initialization calls
        // them.
        presenter = new OrderAndBackStatisticsPresenter(this);
        super.initViews(savedInstanceState);
        formFragment = (OrderAndBackStatisticsFormFragment) getSupportFragmentManager().findFragmentById(R.id
                .report_form_fragment);
        // Mode 22 is the same value checkByTime sets, matching the by-time tab that onInit
        // selects.
        formFragment.setViewMode(22);
        formFragment.setHorizontalScrollListener(this);
        // Deferred with post so the fragment's view is read only after the current layout work has
        // been queued and run.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                view = formFragment.getView();
            }
        });
    }

    @Override
    public void onScrollChanged(ObservableHoriScrollView scrollView, int x, int y, int oldx, int oldy) {
        super.onScrollChanged(scrollView, x, y, oldx, oldy);
        if (scrollView == mHsvTitleTop) {
            formFragment.scrollContentAndTop(x, y, oldx, oldy);
        } else {
            if (mHsvTitleTop != null) {
                mHsvTitleTop.scrollTo(x, 0);
            }
        }
    }

    @Override
    protected ReportFilter createReportModule() {
        // Uses the presenter's module as the report module and shows its stored time label if one
        // is set.
        ReportFilter module = presenter.getModule();
        if (!TextUtils.isEmpty(module.time)) {
            tv_sift_time.setText(module.time);
        }

        return module;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_order_and_back;
    }

    @Override
    protected int getHeaderOffset() {
        return ViewUtils.dpToPx(this, 44);
    }

    @Override
    protected void onInit() {
        mTvTitle.setText(R.string.dingtuidantongji);
        rl_sift_sift.setVisibility(View.GONE);
        // Only owners see and use the department filter; isDept follows that choice here and is
        // set true again whenever a department is picked.
        if (reportModule.isOwner) {
            rl_sift_dep.setVisibility(View.VISIBLE);
            reportModule.isDept = true;
        } else {
            rl_sift_dep.setVisibility(View.GONE);
            reportModule.isDept = false;
        }
        // 104 selects the return-money tab and orange/yellow colors; 102 and any other value
        // select the order-money tab and green colors.
        int type = getIntent().getIntExtra("key_type", 102);

        if (type == 104) {
            reportType = type_back_money;
            dotColor = ResourceHelper.getColorValue(R.color.fb9b27);
            barColor = ResourceHelper.getColorValue(R.color.fb9b27);
            highlightColor = ResourceHelper.getColorValue(R.color.ffc646);
        } else {
            reportType = type_order_money;
            dotColor = ResourceHelper.getColorValue(R.color._1db299);
            highlightColor = ResourceHelper.getColorValue(R.color._24d08a);
            barColor = ResourceHelper.getColorValue(R.color._1db299);
        }

        tv_by_time.setSelected(true);
        tv_by_dept.setSelected(false);

        tv_title_by_time.setSelected(true);
        tv_title_by_dept.setSelected(false);

        tabView.setTextSize(13);
        // reportType is used as the tab position, which works because the type_* constants are the
        // tab indexes.
        tabView.setCurrentPosition(reportType);
        tabView.setOnChangeListener(this);

        // Starts the first load as soon as the screen is set up.
        hideScrollContent();
    }

    @Override
    protected void hideScrollContent() {
        super.hideScrollContent();
        if (presenter == null) {
            presenter = new OrderAndBackStatisticsPresenter(this);
        }
        presenter.loadDepartmentNames();
    }

    @OnClick(R.id.title_tab_layout)
    void tablayoutClick() {
        // nothing
    }

    @OnClick({R.id.tv_by_time, R.id.tv_title_by_time})
    void checkByTime() {
        // Returns early if either copy of the tab is already selected, so repeated taps do not
        // reapply the same response.
        if (tv_by_time.isSelected() || tv_title_by_time.isSelected()) {
            return;
        }
        tv_by_time.setSelected(true);
        tv_title_by_time.setSelected(true);

        tv_by_dept.setSelected(false);
        tv_title_by_dept.setSelected(false);

        formFragment.setViewMode(22);

        applyResponse(presenter.getResponse());
    }

    @OnClick({R.id.tv_by_dept, R.id.tv_title_by_dept})
    void checkByDept() {
        // Switching to the department view needs data; with no response yet the tap is ignored.
        if (presenter.getResponse() == null) {
            return;
        }
        if (tv_by_dept.isSelected() || tv_title_by_dept.isSelected()) {
            return;
        }
        tv_by_dept.setSelected(true);
        tv_title_by_dept.setSelected(true);

        tv_by_time.setSelected(false);
        tv_title_by_time.setSelected(false);

        formFragment.setViewMode(24);

        applyResponse(presenter.getResponse());
    }

    @OnClick(R.id.iv_rule)
    void showRules() {
        // The department names fill both placeholders of the rules text.
        String departmentNames = presenter.getDepartmentNames();
        String string = ResourceHelper.getStringWithArgs(R.string.tongjiguize_detail, departmentNames, departmentNames);
        DialogFragmentHelper.showSingleConfirmLongContent(getSupportFragmentManager()
                , ResourceHelper.getString2(R.string.tongjiguize)
                , string
                , ResourceHelper.getString2(R.string.zhidaole)
                , null);
    }

    @SuppressWarnings("unchecked")
    @OnClick(R.id.rl_sift_time)
    void onTimeClick() {
        // The current time selection is looked up in the presenter's menu items so the menu opens
        // with it highlighted.
        ArrayList<MenuItem> timeItems = presenter.buildMenuItems();
        ArrayList<Integer> selected = findTimeSelection(timeItems);
        showPopMenu(tv_sift_time, timeItems, 1
                , null, ResourceHelper.getString2(R.string.shijian), selected, 1);
    }

    @OnClick(R.id.rl_sift_state)
    void onDeptClick() {
        // The menu has a single root, the department tree, and the selected path is found from
        // reportModule.code.
        ArrayList<MenuItem> empLevelItems = new ArrayList<>();
        empLevelItems.add(reportModule.departmentMenuItem);
        ArrayList<Integer> states = reportModule.findPathIndexes(reportModule.code, reportModule.departmentMenuItem);
        showPopMenu(tv_sift_second, empLevelItems, 11
                , null, ResourceHelper.getString2(R.string.bumen), states, 2);
    }

    @Override
    protected void onDateChanged() {
        // Runs after a custom range is picked: it stores the custom-date name as the time, shows
        // the formatted range, closes the menu and reloads.
        reportModule.time = ReportFilter.getSelectDateName();
        DateRange time = reportModule.startEndTimeBean;
        String s = formatTimeRange(time.startTime, time.endTime);
        tv_sift_time.setText(s);
        dismissPopMenu();
        hideScrollContent();
    }

    @Override
    public void onNameSelected(List list, String name, int index) {
        if (index == 1) {
            String sift_r = (String) list.get(0);
            // Choosing the custom-date entry opens the date picker and returns without closing the
            // menu or reloading; onDateChanged does both once a range is set.
            if (ReportFilter.getSelectDateName().equals(sift_r)) {
                openDefaultDatePicker();
                return;
            } else {
                reportModule.time = sift_r;
                tv_sift_time.setText(sift_r);
            }
        } else if (index == 2) {
            // An empty or null department list changes nothing, but the menu still closes and the
            // data still reloads.
            if (list != null && list.size() > 0) {
                reportModule.isDept = true;
                MenuItem state_r = (MenuItem) list.get(0);
                reportModule.department = state_r.getName();
                reportModule.code = state_r.getCode();
                // Non-owners have the department filter hidden, so only owners see its label
                // updated.
                if (reportModule.isOwner) {
                    tv_sift_second.setText(reportModule.department);
                }
            }
        }
        dismissPopMenu();
        hideScrollContent();
    }


    /**
     * Draws the dot chart for the current tab; a null response, an unknown tab or a missing list
     * all give an empty chart.
     */
    private void showDotChart(OrderAndBackStatisticsResponse response) {

        List<OrderAndBackStatisticsResponse.Item> dotList = null;
        if (response != null) {
            switch (reportType) {
                case type_total_money:
                    dotList = response.getTotalMoneyDotList();
                    break;
                case type_order_money:
                    dotList = response.getOrderMoneyDotList();
                    break;
                case type_back_money:
                    dotList = response.getBackMoneyDotList();
                    break;
                case type_order_amounts:
                    dotList = response.getOrderAmountDotList();
                    break;
                case type_back_amounts:
                    dotList = response.getBackAmountDotList();
                    break;
                default:
                    dotList = new ArrayList<>();
                    break;
            }
        }

        if (dotList == null) {
            dotList = new ArrayList<>();
        }

        ChartConfig config = new ChartConfig(true);
        config.setMode(dotColor);
        config.setStacked(true);

        ArrayList<String> dates = new ArrayList<String>();
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<Boolean> flags = new ArrayList<Boolean>();

        int count = 0;
        ArrayList<Float> values = new ArrayList<Float>();
        for (OrderAndBackStatisticsResponse.Item item : dotList) {
            dates.add(item.getDate());

            labels.add(NumberFormatUtil.formatChinese(item.getValue()));

            values.add((float) item.getValue());

            flags.add(false);
        }

        // Each value is scaled to 0..1000 of the chart height. With values [100, 50, 0], max is
        // 100 and the heights are [1000, 500, 0]. If any value is negative, the range min..max is
        // used instead: [-50, 50] gives [0, 1000].
        if (values.size() > 0) {

            ArrayList<Integer> indexes = new ArrayList<Integer>();

            Float max = Collections.max(values);//柱体的高度，浮点最大值的话就是完全填满

            Float min = Collections.min(values);

            if (min < 0) {
                for (Float f : values) {
                    indexes.add((int) ((f.doubleValue() - min) / (max - min) * 1000.0));
                }
            } else {
                for (Float f : values) {
                    // If every value is 0, max is 0 and f / max is NaN, which the int cast turns
                    // into 0, so all heights are 0 and no average line is drawn.
                    indexes.add((int) (f.doubleValue() / max * 1000.0));
                }
            }

            for (Integer index : indexes) {
                count += index;
            }
            // Mean height in the same 0..1000 scale; for [1000, 500, 0] it is 1500 / 3 = 500.
            int dotLineHeight = count / indexes.size();

            //如果大于0，就画平均线
            if (dotLineHeight > 0) {

                ArrayList<BarEntry> series = new ArrayList<BarEntry>();

                int sum = 0;
                for (Float f : values) {
                    // sum is an int, so each += narrows the running total to int, and avg is
                    // integer division; [100, 50, 0] gives 150 / 3 = 50, shown as "50".
                    sum += f;
                }
                int avg = sum / values.size();

                String avgStr = String.valueOf(avg);
                series.add(new BarEntry(dotLineHeight, grayColor, avgStr));
                if (series.size() > 0) {
                    config.setSeries(series);
                }
            }

            config.setIndexes(indexes);
        }


        config.setLegends(dates);
        config.setLabels(labels);
        config.setFlags(flags);
        // Alpha 76 of 255 draws the text and axis lines at about 30% opacity in the bar color.
        config.setTextColor(Color.argb(76, Color.red(barColor), Color.green(barColor), Color.blue(barColor)));
        config.setLineColor(Color.argb(76, Color.red(barColor), Color.green(barColor), Color.blue(barColor)));
        config.setBarWidth(0xff999999);

        dot_view.setChartData(config, 0);
    }

    private void showPieChart(OrderAndBackStatisticsResponse response) {
        // The pie is shown only for the two money tabs; total and count tabs hide it.
        if (reportType == type_total_money ||
                reportType == type_order_amounts ||
                reportType == type_back_amounts) {
            report_pie_and_data_view.setVisibility(View.GONE);
        } else {
            report_pie_and_data_view.setVisibility(View.VISIBLE);
            boolean showOrder = reportType == type_order_money;
            String type = showOrder ? ResourceHelper.getString2(R.string.dinghuojine) : ResourceHelper.getString2(R.string.tuihuojine);

            String title = ResourceHelper.getStringWithArgs(R.string.report_order_and_back_pie_title, type);
            report_pie_and_data_view.setTitle(title);

            //pie veiw 数据
            List<OrderAndBackStatisticsResponse.PieData> pieList = null;
            if (response != null) {
                pieList = response.getBinList();
            }
            if (pieList == null) {
                pieList = new ArrayList<>();
            }
            List<ReportPieAndDataView.ReportPieDataItem> listDate = new ArrayList<>();
            List<PieSlice> pieDate = new ArrayList<>();

            // One palette color per department, shared by the slice and its list row so they
            // match.
            int[] paletteColors = FormatUtils.createPaletteColors(pieList.size());
            float count = 0;
            for (int i = 0; i < pieList.size(); i++) {
                OrderAndBackStatisticsResponse.PieData data = pieList.get(i);

                // Amount and percent come from the order or return fields, chosen by the current
                // tab.
                String amount = showOrder ? data.getOrderMoney() : data.getReturnMoney();
                String percent = showOrder ? data.getOrderPercent() : data.getReturnPercent();

                listDate.add(new ReportPieAndDataView.ReportPieDataItem(paletteColors[i], data.getDeptName(),
                        NumberFormatUtil.formatTwoDecimals(StringUtils.parseDouble(amount)), percent + "%"));

                float value = StringUtils.parseFloat(percent);//饼图显示
                count += value;
                pieDate.add(new PieSlice(value, paletteColors[i]));
            }

            // If all percentages add up to 0, the slices are cleared so no empty pie is drawn,
            // while the list rows are still shown.
            if (Float.compare(count, 0) == 0) {
                pieDate.clear();
            }
            report_pie_and_data_view.setPieDate(pieDate);
            report_pie_and_data_view.setListDate(listDate);
        }
    }


    private void applyResponse(OrderAndBackStatisticsResponse response) {
        // Attaches the current request parameters to the response before the fragment reads it,
        // then refreshes the corner text, the header titles and the column widths from the
        // fragment.
        response.setParams(presenter.buildParams());
        formFragment.onDataLoaded(response);
        setCornerText(formFragment.showContent());
        setTopTitleData(formFragment.buildTopHeaders());

        adjustColumnWidths();
    }

    private void showSummary(OrderAndBackStatisticsResponse response) {
        // A null response leaves the header as it was; a non-null response is expected to carry
        // getTotalMoney.
        if (response == null) {
            return;
        }
        //总订单
        OrderAndBackStatisticsResponse.PeriodData totalMoney = response.getTotalMoney();
        String percent = totalMoney.getPercent();

        tv_total_money.setText(ResourceHelper.getString2(R.string.hejijine) + " " + NumberFormatUtil.formatTwoDecimals(StringUtils.parseDouble(totalMoney.getAmount())));

        // The launch type picks the drawable: green for 102 and yellow for any other value.
        int type = getIntent().getIntExtra("key_type", 102);
        tv_total_money.setCompoundDrawablesWithIntrinsicBounds(
                type == 102 ? R.drawable.vertical_gradient_bg_green : R.drawable.vertical_gradient_bg_yellow, 0, 0, 0);
        tv_trend.setText(ReportSpanUtil.buildTrendSpan(ResourceHelper.getString2(R.string.bishangzhouqi) + " ",
                presenter.formatTrendPercent(totalMoney.getTrend(), percent),
                totalMoney.getTrend(),
                0xff666666,
                presenter.trendColor(totalMoney.getTrend(), 0xff666666),
                (int) tv_trend.getTextSize()));

        //顶部总订单下方数据
        int smallSize = ViewUtils.dpToPx(this, 11);

        List<CharSequence> list1 = new ArrayList<>();
        list1.add(presenter.buildPeriodText(ResourceHelper.getString2(R.string.dinghuodanbi), smallSize, response.getOrderCount()));
        list1.add(presenter.buildPeriodText(ResourceHelper.getString2(R.string.dinghuokehushu), smallSize, response.getOrderCustomerCount()));
        list1.add(presenter.buildPeriodText(ResourceHelper.getString2(R.string.dinghuojine), smallSize, response.getOrderMoney()));
        rowView1.setContent(list1);

        List<CharSequence> list2 = new ArrayList<>();
        list2.add(presenter.buildPeriodText(ResourceHelper.getString2(R.string.tuihuodanbi), smallSize, response.getReturnCount()));
        list2.add(presenter.buildPeriodText(ResourceHelper.getString2(R.string.tuihuokehushu), smallSize, response.getReturnCustomerCount()));
        list2.add(presenter.buildPeriodText(ResourceHelper.getString2(R.string.tuihuojine), smallSize, response.getReturnMoney()));
        rowView2.setContent(list2);
    }

    @Override
    public void onDataLoaded(OrderAndBackStatisticsResponse response) {
        showContent();
        showScrollContent();
        showSummary(response);
        showDotChart(response);
        showPieChart(response);
        applyResponse(response);
    }

    /**
     * Values are SwitchButton tab positions, compared directly with the index in onPositionChanged.
     */
    protected final static int type_total_money = 0;//总销售额
    protected final static int type_order_money = 1;//下单金额
    protected final static int type_back_money = 2;//退货金额
    protected final static int type_order_amounts = 3;//订单数量
    protected final static int type_back_amounts = 4;//退货数量

    @Override
    public void onPositionChanged(int index) {
        if (reportType != index) {
            reportType = index;
            OrderAndBackStatisticsResponse response = presenter.getResponse();
            showDotChart(response);
            showPieChart(response);
        }
    }
}
