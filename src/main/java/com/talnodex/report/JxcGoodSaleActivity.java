/*
 * Drives a goods-sales statistics report screen. readIntent passes the time range, statistic type
 * and selected codes into GoodSaleStatisticsPresenter, and onInit wires the switch, checkboxes,
 * table and scroll listeners. Each filter change ends in hideScrollContent, which asks the
 * presenter to reload unless dialogShowing is set. The presenter answers through showData,
 * showChartData or showBarData; each stores the result in entity and redraws the summary cells,
 * the trend line, the pie or bar chart and the two-part table. The click handlers and the checkbox
 * listener later read entity, rowStates and checkedStates, so they act on the data from the most
 * recent draw.
 */
package com.talnodex.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.util.DateUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.ResultCallback;
import com.talnodex.common.page.data.select.combination.DataSelectContract;
import com.talnodex.common.page.data.select.combination.DataSelectFragment;
import com.talnodex.common.page.data.select.combination.DataSelectPresenterImpl;
import com.talnodex.config.ApiUrls;
import com.talnodex.entity.DateRange;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.page.category_select.GoodsCategoryDataSource;
import com.talnodex.purchase_sale_stock.order.page.order_list.ReportOrderListActivity;
import com.talnodex.purchase_sale_stock.order.page.refund_list.ReportRefundListActivity;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.chart.TimeInfoUtil;
import com.talnodex.report.entity.JxcGoodSaleBarResultData;
import com.talnodex.report.entity.JxcGoodSaleChart;
import com.talnodex.report.entity.JxcGoodSaleEntity;
import com.talnodex.report.entity.JxcGoodSalePage;
import com.talnodex.report.entity.JxcGoodSaleStatistics;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.presenter.GoodSaleStatisticsPresenter;
import com.talnodex.report.view.BelowZeroHistogramView;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.JXCReportTableView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.PieSlice;
import com.talnodex.report.view.ReportPieAndDataView;
import com.talnodex.report.view.SwitchButton;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialogfragment.listener.DialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.hyphenate.util.TimeInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The base report activity supplies the shared state used here: reportModule, dialogShowing,
 * mFvTable, mFvLeft, rowStates, checkedStates and the sift text views. Implementing GoodSaleView
 * is how the presenter built in the field below delivers its results back to this screen.
 */
public class JxcGoodSaleActivity extends JXCBaseReportDetailActivity implements GoodSaleStatisticsPresenter.GoodSaleView {

    /**
     * Has four positions. Positions 0 and 2 make drawBarChart plot money fields, while positions 1
     * and 3 make it plot quantity fields. The current position also sets the titles, the bar-order
     * text and the presenter's order index.
     */
    @BindView(R.id.tab_view)
    SwitchButton switchButton;
    @BindView(R.id.hs_scrollview)
    ObservableHoriScrollView hsScrollView;
    /**
     * Together with cbZhengpin and cbTuihuo, this checkbox chooses which series drawBarChart
     * stacks. The switch listener resets all three whenever the position changes.
     */
    @BindView(R.id.cb_zengpin)
    CheckBox cbZengpin;
    @BindView(R.id.cb_zhengpin)
    CheckBox cbZhengpin;
    @BindView(R.id.cb_tuihuo)
    CheckBox cbTuihuo;
    @BindView(R.id.bz_histogramview)
    BelowZeroHistogramView belowZeroHistogramView;
    @BindView(R.id.tv_trend)
    TextView tvTrend;
    @BindView(R.id.iv_rule)
    ImageView ivRule;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_unsaleable_num)
    TextView tvUnsaleableNum;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_pie_title)
    TextView tvPieTitle;
    @BindView(R.id.bar_title)
    TextView tvBarTitle;
    @BindView(R.id.bar_order)
    TextView tvBarOrder;
    /**
     * Built as a 2 by 2 grid in onInit and filled with the four cells made in updateStatistics.
     */
    @BindView(R.id.jxc_customer_order_title_table)
    JXCReportTableView jxcReportTableView;
    @BindView(R.id.ll_bar_parent)
    LinearLayout llBarParent;
    @BindView(R.id.pie_parent)
    LinearLayout llPieParent;

    /**
     * Receives the ChartConfig assembled in drawTendencyChart.
     */
    @BindView(R.id.dot_view)
    ChartHorizontalScrollView chartHorizontalScrollView;

    /**
     * Gets the slices and the legend rows from drawPieChart.
     */
    @BindView(R.id.pie_card)
    ReportPieAndDataView pieCard;

    /**
     * Non-null only while the category panel is open, so hideSiftPanel uses it as the open flag.
     */
    DataSelectFragment dataSelectFragment;
    /**
     * Rebuilt on every panel opening as the catch-all entry with code "-100". It is wrapped as the
     * allItem of the selection presenter.
     */
    private GoodsCategory selectedCategory;

    /**
     * Created at field initialisation with this activity as its view, so it already exists when
     * initViews, readIntent and createReportModule run.
     */
    GoodSaleStatisticsPresenter reportPresenter = new GoodSaleStatisticsPresenter(this);
    /**
     * Holds the last result from the presenter and stays null until the first load. The table
     * click handlers, the checkbox listener and the chart updates all read from it.
     */
    JxcGoodSaleEntity entity = null;

    /**
     * Holds the selected category codes. readIntent replaces it with the intent's list, and the
     * panel callback clears and refills it in place.
     */
    private List<String> selectedCodes = new ArrayList<>();

    /**
     * Stays null until getAllCategories succeeds in onInit, then holds every category code. It
     * restricts the category panel only for statistic type 3.
     */
    private HashSet<String> selectedCategoryCodes = null;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The type is read straight from the intent extra, defaulting to 1. Type 2 gets the blue
        // gradient; any other value, including a missing extra, gets the red one.
        tvTotalMoney.setCompoundDrawablesWithIntrinsicBounds(getIntent().getIntExtra("intent_param_statisticType", 1) == 2 ? R.drawable.vertical_gradient_bg_blue : R.drawable.vertical_gradient_bg_red, 0, 0, 0);
        super.initViews(savedInstanceState);
    }

    /**
     * The time range is put only when both times are non-zero, and the department lists only when
     * both are non-empty. For example, start(ctx, codes, null, 1, 0, 0) puts only the type extra,
     * so readIntent falls back to the all-departments label.
     */
    public static void start(Context context, ArrayList<String> departmentCodes, ArrayList<String> departmentNames, int statisticType, long startTime, long endTime) {
        Intent intent = new Intent(context, JxcGoodSaleActivity.class);
        if (endTime != 0 && startTime != 0) {
            intent.putExtra("start", startTime);
            intent.putExtra("end", endTime);
        }
        if (departmentCodes != null && departmentCodes.size() > 0) {
            if (departmentNames != null && departmentNames.size() > 0) {
                intent.putExtra("intent_param_select_codes", departmentCodes);
                intent.putExtra("intent_param_select_codes_name", departmentNames);
            }
        }
        intent.putExtra("intent_param_statisticType", statisticType);
        context.startActivity(intent);
    }

    /**
     * Sets up the listeners, loads the category codes and finally triggers the first load through
     * hideScrollContent. The checkbox listener is attached after the switch listener, so only
     * later position changes make setChecked redraw the bar chart.
     */
    @Override
    protected void onInit() {
        mTvTitle.setText(R.string.shangpinxiaoshoutongji);
        tvTip.setVisibility(View.GONE);

        updateSiftText();
        if (ivRule != null) {
            ivRule.setVisibility(View.VISIBLE);
        }
        tvUnsaleableNum.setVisibility(View.GONE);

        switchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onPositionChanged(int position) {

                // The position is stored first because getBarOrderText below reads
                // getmCurrentPosition to pick its prefix.
                switchButton.setCurrentPosition(position);
                switch (position) {

                    // Positions 0 and 1 show the first two series, and positions 2 and 3 show only
                    // cbTuihuo. Once checkedChangeListener is attached, each checkbox whose state
                    // actually changes redraws the bar chart from the cached entity.
                    case 0:
                    case 1:
                        cbZengpin.setChecked(true);
                        cbZhengpin.setChecked(true);
                        cbTuihuo.setChecked(false);
                        break;

                    case 2:
                    case 3:
                        cbZengpin.setChecked(false);
                        cbZhengpin.setChecked(false);
                        cbTuihuo.setChecked(true);
                        break;
                }
                switch (position) {
                    case 0:
                        tvPieTitle.setText(ResourceHelper.getString2(R.string.dinghuojine) + ResourceHelper.getString2(R.string.zhanbi));
                        tvBarTitle.setText(ResourceHelper.getString2(R.string.shangpin) + ResourceHelper.getString2(R.string.xiaoshoue) + ResourceHelper.getString2(R.string.duibifenxi));
                        break;
                    case 1:
                        tvPieTitle.setText(ResourceHelper.getString2(R.string.dinghuo) + ResourceHelper.getString2(R.string.shuliang0) + ResourceHelper.getString2(R.string.zhanbi));
                        tvBarTitle.setText(ResourceHelper.getString2(R.string.shangpin) + ResourceHelper.getString2(R.string.xiaoliang) + ResourceHelper.getString2(R.string.duibifenxi));
                        break;
                    case 2:
                        tvPieTitle.setText(ResourceHelper.getString2(R.string.tuihuojine) + ResourceHelper.getString2(R.string.zhanbi));
                        tvBarTitle.setText(ResourceHelper.getString2(R.string.shangpin) + ResourceHelper.getString2(R.string.tuihuojine) + ResourceHelper.getString2(R.string.duibifenxi));
                        break;
                    case 3:
                        tvPieTitle.setText(ResourceHelper.getString2(R.string.tuihuo) + ResourceHelper.getString2(R.string.shuliang0) +ResourceHelper.getString2(R.string.zhanbi));
                        tvBarTitle.setText(ResourceHelper.getString2(R.string.shangpin) + ResourceHelper.getString2(R.string.tuihuo)+ ResourceHelper.getString2(R.string.shuliang0) +  ResourceHelper.getString2(R.string.duibifenxi));
                        break;
                }

                tvBarOrder.setText(getBarOrderText());

                // While a dialog is showing, only the titles and order text change; the presenter
                // is not asked to reorder or reload.
                if (dialogShowing) {
                    return;
                }
                reportPresenter.setOrderByIndex(position);
            }
        });

        // Only the first two table columns react. Column 0 opens an order list and column 1 a
        // refund list, both filtered by the tapped record's id. The id goes into the first, second
        // or third argument of the query builder according to statisticsType; any other type
        // leaves queryMap as an empty map.
        mFvTable.setOnTouchListener(new CellTouchListener(new CellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                // A cell reacts only if addRowData recorded a true status for that row and column.
                // Out-of-range indices and cells without a status are ignored.
                if (rowStates == null || rowStates.size() <= row || rowStates.get(row).size() <= column || !rowStates.get(row).get(column)) {
                    return;
                }

                // entity may hold fewer records than the table shows rows, for example after a
                // reload, so such taps are dropped.
                if (entity == null || entity.getPage() == null || entity.getPage().getRecords() == null || entity.getPage().getRecords().size() <= row) {
                    return;
                }
                JxcGoodSalePage.RecordsBean recordsBean = entity.getPage().getRecords().get(row);
                HashMap<String, Object> queryMap = new HashMap<>();
                switch (column) {
                    case 0:
                        switch (reportPresenter.statisticsType) {
                            case 1:

                                queryMap = reportPresenter.buildQueryMapType1(recordsBean.getId(), null, null);
                                break;
                            case 2:

                                queryMap = reportPresenter.buildQueryMapType1(null, recordsBean.getId(), null);
                                break;
                            case 3:

                                queryMap = reportPresenter.buildQueryMapType1(null, null, recordsBean.getId());
                                break;
                        }

                        ReportOrderListActivity.start(JxcGoodSaleActivity.this, 0, ApiUrls.getCommodityOrderPage(), queryMap, ResourceHelper.getString2(R.string.hongquantong) + "-" + ResourceHelper.getString2(R.string.dinghuodan), "");
                        break;

                    case 1:
                        switch (reportPresenter.statisticsType) {
                            case 1:

                                queryMap = reportPresenter.buildQueryMapType2(recordsBean.getId(), null, null);
                                break;
                            case 2:

                                queryMap = reportPresenter.buildQueryMapType2(null, recordsBean.getId(), null);
                                break;
                            case 3:

                                queryMap = reportPresenter.buildQueryMapType2(null, null, recordsBean.getId());
                                break;
                        }

                        ReportRefundListActivity.launch(JxcGoodSaleActivity.this, 0, ApiUrls.getCommodityOrderPage(), queryMap, ResourceHelper.getString2(R.string.hongquantong) + "-" + ResourceHelper.getString2(R.string.tuihuodan), "");
                        break;
                }
            }


        }));

        // A tap on a left-column name opens a detail screen. Type 1 opens it with getId, type 2
        // with getChildId, and type 3 opens the class-detail screen with the presenter's current
        // start and end times.
        mFvLeft.setOnTouchListener(new CellTouchListener(new CellClickListener() {
            @Override
            public void onCellClick(int column, int row) {

                if (entity == null || entity.getPage() == null || entity.getPage().getRecords() == null || entity.getPage().getRecords().size() <= row) {
                    return;
                }
                JxcGoodSalePage.RecordsBean recordsBean = entity.getPage().getRecords().get(row);

                switch (reportPresenter.statisticsType) {
                    case 1:
                        CommodityDetailNavigator.start(JxcGoodSaleActivity.this, recordsBean.getId(), null);
                        break;
                    case 2:
                        CommodityDetailNavigator.start(JxcGoodSaleActivity.this, recordsBean.getChildId(), null);
                        break;
                    case 3:
                        // checkedStates is true only for rows that addRowData coloured "#4a82e1",
                        // which for type 3 means categories reported with child codes. Tapping a
                        // leaf category does nothing.
                        if (checkedStates.get(row)) {
                            JxcGoodSaleClassDetailActivity.start(JxcGoodSaleActivity.this, recordsBean.getId(), recordsBean.getName(), reportPresenter.getStatisticsParam().getStartTime(), reportPresenter.getStatisticsParam().getEndTime());
                        }
                        break;
                }

            }


        }));
        // Two rows by two columns, matching the four addStatisticCell calls in updateStatistics.
        jxcReportTableView.buildTable(2, 2);

        // diff is the distance between the child's right edge and the visible right edge. For
        // example, with the child's right at 1200, a width of 400 and a scrollX of 800, diff is 0.
        // That requests the next bar page with loadBarPage(false), which is the non-reset call
        // used here (changeBarOrder passes true).
        hsScrollView.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView scrollView, int l, int t, int oldl, int oldt) {
                View view = scrollView.getChildAt(0);
                int diff = (view.getRight() - (scrollView.getWidth() + scrollView.getScrollX()));
                // if diff is zero, then the right end has been reached
                if (diff == 0 && !dialogShowing) {
                    Logs.warn("onScrollChanged", "you are at the end of the list in scrollview");
                    if (dialogShowing) {
                        return;
                    }
                    reportPresenter.loadBarPage(false);

                }
            }
        });

        // One listener serves all three checkboxes, so any toggle redraws the whole bar chart.
        cbZengpin.setOnCheckedChangeListener(checkedChangeListener);
        cbZhengpin.setOnCheckedChangeListener(checkedChangeListener);
        cbTuihuo.setOnCheckedChangeListener(checkedChangeListener);

        // Loads every category asynchronously to build the filter set for the type-3 panel. On
        // failure selectedCategoryCodes stays null, and showSiftPanel then passes null just as it
        // does for the other types.
        CompositeGoodsDataSource.create().getAllCategories(new DataCallback<List<GoodsCategory>>() {
            @Override
            public void onSuccess(List<GoodsCategory> value) {
                List<String> result = CollectionUtils.convertList(value, new CollectionUtils.Converter<GoodsCategory, String>() {
                    @Override
                    public String convert(int index, GoodsCategory item) {
                        return item.getCode();
                    }
                });
                selectedCategoryCodes = new HashSet<>(result);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
        // Issues the initial loadAll, because the overridden hideScrollContent reloads unless a
        // dialog is showing.
        hideScrollContent();
    }

    @OnClick(R.id.iv_rule)
    void showRules() {
        // The rule text is a single string resource shown in a confirm dialog with no listener.
        String rules = ResourceHelper.getString2(R.string.jxc_good_sale_rule);

        DialogFragmentHelper.showSingleConfirmLongContent(getSupportFragmentManager(),  ResourceHelper.getString2(R.string.tongjiguize), (CharSequence) rules,  ResourceHelper.getString2(R.string.zhidaole), (DialogListener) null);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        int statisticType = intent.getIntExtra("intent_param_statisticType", 1);
        reportModule.type = reportPresenter.getTypeName(statisticType);
        if (intent.hasExtra("intent_param_select_codes") && intent.hasExtra("intent_param_select_codes_name")) {
            // The codes replace the field's list object; when the extras are absent, the field
            // keeps its empty list and the department label becomes the all-departments string.
            selectedCodes = (ArrayList<String>) intent.getSerializableExtra("intent_param_select_codes");
            ArrayList<String> departmentNames = (ArrayList<String>) intent.getSerializableExtra("intent_param_select_codes_name");
            // Only the first department name is shown, even when several codes were passed.
            if (departmentNames.size() > 0) {
                String departmentName = departmentNames.get(0);
                reportModule.department = departmentName;
            }
        } else {
            reportModule.department = ResourceHelper.getString2(R.string.quanbu);
        }
        updateSiftText();
        reportPresenter.setTimeRange(reportModule.startEndTimeBean.startTime, reportModule.startEndTimeBean.endTime);

        reportPresenter.setStatisticsType(statisticType);

        reportPresenter.setTypeIdList(selectedCodes);
    }

    @OnClick(R.id.tv_sift_time)
    void onTimeClick() {
        hideSiftPanel();
        ArrayList<MenuItem> menuItems = reportPresenter.buildMenuItems();
        ArrayList<Integer> selections = findTimeSelection(menuItems);

        showPopMenu(tv_sift_time, menuItems, 1, null,  ResourceHelper.getString2(R.string.shijian), selections, 1);
    }


    @OnClick(R.id.tv_pay_status)
    void onPayStatusClick() {

        dismissPopMenu();

        showSiftPanel(tv_sift_third, 3);
    }

    /**
     * Opens the category picker, or closes it if the same click type is already open. Every
     * opening builds a fresh fragment and presenter, seeded with the catch-all item and the
     * currently selected codes, and the result callback writes back into selectedCodes and the
     * presenter.
     */
    private void showSiftPanel(TextView showView, int clickType) {
        if (menuType == clickType) {
            hideSiftPanel();
            return;
        }
        // The arrow of the previous currentMenuView gets updateMenuArrow(true) before the field is
        // switched; the newly shown view then gets updateMenuArrow(false).
        updateMenuArrow(true);
        currentMenuView = showView;
        updateMenuArrow(false);
        menuType = clickType;
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.short_menu_pop_in, 0);

        // Any old fragment is removed inside the same transaction that adds the new one, so only
        // one panel is attached at a time.
        if (dataSelectFragment != null) {
            transaction.remove(dataSelectFragment);
            dataSelectFragment = null;
        }

        dataSelectFragment = DataSelectFragment.newInstance(false);

        selectedCategory = new GoodsCategory("-100",  ResourceHelper.getString2(R.string.quanbufenlei), true);
        DataItem allItem = new DataItem(selectedCategory.getCode(), selectedCategory.getName(), selectedCategory);

        GoodsCategoryDataSource categoryDataSource;
        // Only type 3 limits the choices to the codes loaded in onInit; the other types pass null.
        if (reportPresenter.isStatisticsTypeThree()) {
            categoryDataSource = new GoodsCategoryDataSource(selectedCategoryCodes, true);
        } else {
            categoryDataSource = new GoodsCategoryDataSource(null, true);
        }
        Set<String> allSelectedItem = new HashSet<>();
        allSelectedItem.addAll(selectedCodes);
        DataSelectContract.DataSelectPresenter mPresenter = new DataSelectPresenterImpl(allSelectedItem, allItem, false, categoryDataSource, categoryDataSource, categoryDataSource, new ResultCallback() {
            @Override
            public void onResult(List<DataItem> allSelectedItems) {

                List<GoodsCategory> result = CollectionUtils.convertList(allSelectedItems, new CollectionUtils.Converter<DataItem, GoodsCategory>() {
                    @Override
                    public GoodsCategory convert(int index, DataItem item) {
                        // The cast works because each DataItem, including the catch-all item built
                        // above, wraps a GoodsCategory as its raw object.
                        return (GoodsCategory) item.getRaw();
                    }
                });
                selectedCodes.clear();
                for (int i = 0; i < result.size(); i++) {
                    selectedCodes.add(result.get(i).getCode());
                }
                // If the code "-1" is among the selected codes, the presenter gets an empty id
                // list instead of the codes. Either way, selectedCodes keeps the raw selection.
                if (selectedCodes.contains("-1")) {
                    reportPresenter.setTypeIdList(new ArrayList<String>());
                } else {
                    reportPresenter.setTypeIdList(selectedCodes);
                }
                // An empty selection leaves the panel open and the labels unchanged. Otherwise the
                // department label becomes the first selected item's name, and click type 3
                // triggers a reload through onNameSelected.
                if (selectedCodes != null && selectedCodes.size() > 0) {
                    onNameSelected(selectedCodes, result.get(0).getName(), clickType);
                    hideSiftPanel();
                }
            }
        });
        mPresenter.attachView(dataSelectFragment);
        dataSelectFragment.setPresenter(mPresenter);
        transaction.add(R.id.popFragment, dataSelectFragment).commitAllowingStateLoss();
        // The mask turns white while the panel is open; hideSiftPanel restores the
        // half-transparent black and hides it.
        sift_zhezhao.setBackgroundColor(ResourceHelper.getColorValue(R.color.white));
        sift_zhezhao.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when a panel was actually open. Resetting menuType to 0 lets the next
     * showSiftPanel call open a panel instead of treating it as a toggle.
     */
    protected boolean hideSiftPanel() {
        boolean result = false;
        if (dataSelectFragment != null) {
            result = true;
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(dataSelectFragment).commitAllowingStateLoss();

            updateMenuArrow(true);

            sift_zhezhao.setBackgroundColor(ResourceHelper.getColorValue(R.color.half_black_transparent));
            sift_zhezhao.setVisibility(View.GONE);
            PopMenuFragment.clearInstance();

            dataSelectFragment = null;
            menuType = 0;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open category panel; the activity finishes only when
        // no panel is open.
        if (!hideSiftPanel()) {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.tv_sift_second)
    void onFilterClick() {
        hideSiftPanel();
        ArrayList<MenuItem> menuItems = reportPresenter.getMenuItems();
        ArrayList<Integer> selections = findSelection(tv_sift_second.getText().toString(), menuItems);

        showPopMenu(tv_sift_second, menuItems, 1, null,  ResourceHelper.getString2(R.string.shijian), selections, 2);
    }

    @OnClick(R.id.tv_unsaleable_num)
    void onUnSaleableNumClick() {
        if (reportPresenter == null) {
            return;
        }
        if (reportPresenter.getStatisticsParam() == null) {
            return;
        }
        JxcUnSaleableCommodityActivity.start(this, reportPresenter.getStatisticsParam().getStartTime(), reportPresenter.getStatisticsParam().getEndTime());

    }

    /**
     * Applies a menu choice and reloads. Click type 1 sets the time, except that the custom-date
     * entry opens the date picker and returns early, leaving onDateChanged to apply the range.
     * Click type 3 sets the department label, and click type 2 changes the statistic type and
     * swaps the pie and bar sections.
     */
    @Override
    public void onNameSelected(List baseMenuBO, String departmentName, int clickType) {
        if (clickType == 1) {
            String name = (String) baseMenuBO.get(0);
            if (ReportFilter.getSelectDateName().equals(name)) {
                openDefaultDatePicker();
                return;
            }
            reportModule.time = name;
            // A named time choice is turned into concrete start and end times by TimeInfoUtil
            // before the presenter gets them.
            TimeInfo timeInfo = TimeInfoUtil.getTimeInfo(reportModule.time);
            reportPresenter.setTimeRange(timeInfo.getStartTime(), timeInfo.getEndTime());
        } else if (clickType == 3) {
            reportModule.department = departmentName;
        } else if (clickType == 2) {
            reportModule.type = (String) baseMenuBO.get(0);
            int type = reportPresenter.getTypeFromName(reportModule.type);
            reportPresenter.setStatisticsType(type);
            // Type 3 shows the pie section and hides the bar section; every other type does the
            // reverse, as showData also does.
            if (type == 3) {
                llPieParent.setVisibility(View.VISIBLE);
                llBarParent.setVisibility(View.GONE);
            } else {
                llPieParent.setVisibility(View.GONE);
                llBarParent.setVisibility(View.VISIBLE);
            }

        }
        updateSiftText();
        dismissPopMenu();
        hideScrollContent();
    }

    @Override
    protected void hideScrollContent() {
        super.hideScrollContent();
        if (dialogShowing) {
            return;
        }
        reportPresenter.loadAll();
    }

    @Override
    protected void onDateChanged() {
        reportModule.time = ReportFilter.getSelectDateName();
        DateRange range = reportModule.startEndTimeBean;
        String showDate = formatTimeRange(range.startTime, range.endTime);
        tv_sift_time.setText(showDate);

        reportPresenter.setTimeRange(range.startTime, range.endTime);
        dismissPopMenu();
        hideScrollContent();
    }

    @Override
    protected void onReachEnd() {
        super.onReachEnd();
        if (dialogShowing) {
            return;
        }
        reportPresenter.loadNextPage();
    }

    /**
     * Writes the three filter labels from reportModule; the time label depends on whether a preset
     * or a custom range is active.
     */
    private void updateSiftText() {
        //首先需要判断是否是默认的时间，如果是选择的固定时间
        if (ReportFilter.getSelectDateName().equals(reportModule.time)) {
            DateRange range = reportModule.startEndTimeBean;
            String showDate = formatTimeRange(range.startTime, range.endTime);
            tv_sift_time.setText(showDate);
        } else {
            tv_sift_time.setText(reportModule.time);
        }

        tv_sift_second.setText(reportModule.type);
        tv_sift_third.setText(reportModule.department);
    }

    @Override
    protected ReportFilter createReportModule() {
        // The report filter module comes from the presenter, so the labels and the presenter's
        // query work from that module.
        return reportPresenter.getModule();
    }

    @OnClick(R.id.bar_order)
    void changeBarOrder() {
        int orderType = reportPresenter.getBarChartParam().getOrderType();
        if (orderType == 2) {
            reportPresenter.getBarChartParam().setOrderType(1);
        } else {
            if (orderType == 1) {
                reportPresenter.getBarChartParam().setOrderType(2);
            }
        }
        tvBarOrder.setText(getBarOrderText());
        if (dialogShowing) {
            return;
        }
        reportPresenter.loadBarPage(true);
    }

    /**
     * Builds the prefix from the switch position, then adds the direction text. As a side effect
     * it sets the matching sort arrow, so orderType 2 gives the high-to-low icon. With an order
     * type other than 1 or 2, the prefix is returned alone and the icon is not changed.
     */
    private String getBarOrderText() {
        int orderType = reportPresenter.getBarChartParam().getOrderType();
        String starterText = "";
        switch (switchButton.getmCurrentPosition()) {
            case 0:
                starterText = ResourceHelper.getString2(R.string.dinghuo) + ResourceHelper.getString2(R.string.jine);
                break;
            case 1:
                starterText = ResourceHelper.getString2(R.string.dinghuo) + ResourceHelper.getString2(R.string.shuliang0);
                break;
            case 2:
                starterText = ResourceHelper.getString2(R.string.tuihuo) + ResourceHelper.getString2(R.string.jine);
                break;
            case 3:
                starterText = ResourceHelper.getString2(R.string.tuihuo) + ResourceHelper.getString2(R.string.shuliang0);
                break;
        }
        if (orderType == 2) {
            tvBarOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_high_to_low, 0);
            starterText += ResourceHelper.getString2(R.string.yougaodaodi);
        } else {
            if (orderType == 1) {
                tvBarOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_low_to_high, 0);
                starterText += ResourceHelper.getString2(R.string.youdidaogao);
            }
        }
        return starterText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jxc_good_sale;
    }

    @Override
    public void showData(JxcGoodSaleEntity value) {
        entity = value;
        showScrollContent();
        if (reportPresenter.statisticsType == 3) {
            llPieParent.setVisibility(View.VISIBLE);
            llBarParent.setVisibility(View.GONE);
        } else {
            llPieParent.setVisibility(View.GONE);
            llBarParent.setVisibility(View.VISIBLE);
        }
        if (value.getStatistics() != null) {
            updateStatistics(value.getStatistics());
        }
        updateCharts(switchButton.getmCurrentPosition());
        updateBarChart(value.getOrderChart().getBarResultData());

        if (value.getPage() != null) {
            populateTable(value.getPage().getRecords());
        }
    }

    @Override
    public void showChartData(JxcGoodSaleEntity value) {
        entity = value;
        if (reportPresenter.statisticsType == 3) {
            llPieParent.setVisibility(View.VISIBLE);
            llBarParent.setVisibility(View.GONE);
        } else {
            llPieParent.setVisibility(View.GONE);
            llBarParent.setVisibility(View.VISIBLE);
        }
        updateCharts(switchButton.getmCurrentPosition());
        updateBarChart(value.getOrderChart().getBarResultData());
    }

    @Override
    public void showBarData(JxcGoodSaleEntity value) {
        entity = value;
        if (reportPresenter.statisticsType == 3) {
            llPieParent.setVisibility(View.VISIBLE);
            llBarParent.setVisibility(View.GONE);
        } else {
            llPieParent.setVisibility(View.GONE);
            llBarParent.setVisibility(View.VISIBLE);
        }
        updateBarChart(value.getOrderChart().getBarResultData());
    }

    private void updateBarChart(JxcGoodSaleBarResultData barResultData) {
        // Reads the live checkbox states, so a redraw always matches what is ticked on screen.
        drawBarChart(barResultData, cbZengpin.isChecked(), cbZhengpin.isChecked(), cbTuihuo.isChecked());
    }

    /**
     * Redraws from the cached entity without contacting the presenter, and does nothing before the
     * first bar data arrives.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (entity == null || entity.getOrderChart() == null || entity.getOrderChart().getBarResultData() == null) {
                return;
            }
            updateBarChart(entity.getOrderChart().getBarResultData());
        }
    };

    /**
     * Stacks one histogram item per record. For example, at position 1 with all boxes ticked, a
     * record with a sale quantity of 30, a giveaway of 5 and a return of 4 gives a positive [30,
     * 5] labelled with the formatted 35 and a negative [4]. The largest per-record sums become the
     * chart's maxPositive and maxNegative, both starting at 0.
     */
    private void drawBarChart(JxcGoodSaleBarResultData barResultData, boolean showZengpin, boolean showZhengpin, boolean showTuihuo) {
        if (barResultData == null || barResultData.getRecords() == null) {
            return;
        }
        List<String> barValueList = new ArrayList<>();
        List<String> barDataList = new ArrayList<>();
        List<BelowZeroHistogramView.HistogramItem> histogramItemList = new ArrayList<>();
        double maxPositive = 0;
        double maxNegative = 0;

        // The positive colours follow the order in which values are added below: the sale colour
        // first, then the gift colour. When only cbTuihuo is ticked, the return colour is used,
        // since returns are then drawn as positive bars.
        if (showZengpin && showZhengpin) {
            belowZeroHistogramView.setPositiveStartColorArr(new int[]{ResourceHelper.getColorValue(R.color.bar_quality_goods), ResourceHelper.getColorValue(R.color.bar_gift)});
            belowZeroHistogramView.setPositiveEndColorArr(new int[]{ResourceHelper.getColorValue(R.color.bar_quality_goods), ResourceHelper.getColorValue(R.color.bar_gift)});
        } else if (showZengpin && !showZhengpin) {
            belowZeroHistogramView.setPositiveStartColorArr(new int[]{ResourceHelper.getColorValue(R.color.bar_gift)});
            belowZeroHistogramView.setPositiveEndColorArr(new int[]{ResourceHelper.getColorValue(R.color.bar_gift)});
        } else if (!showZengpin && showZhengpin) {
            belowZeroHistogramView.setPositiveStartColorArr(new int[]{ResourceHelper.getColorValue(R.color.bar_quality_goods)});
            belowZeroHistogramView.setPositiveEndColorArr(new int[]{ResourceHelper.getColorValue(R.color.bar_quality_goods)});
        } else if (showTuihuo) {
            belowZeroHistogramView.setPositiveStartColorArr(new int[]{ResourceHelper.getColorValue(R.color.bar_return)});
            belowZeroHistogramView.setPositiveEndColorArr(new int[]{ResourceHelper.getColorValue(R.color.bar_return)});
        } else {
            belowZeroHistogramView.setPositiveStartColorArr(new int[]{ResourceHelper.getColorValue(R.color.bar_quality_goods)});
            belowZeroHistogramView.setPositiveEndColorArr(new int[]{ResourceHelper.getColorValue(R.color.bar_quality_goods)});
        }

        // Negative bars always use the return colour, because only return values are ever placed
        // in negaList.
        belowZeroHistogramView.setNegativeStartColorArr(new int[]{ResourceHelper.getColorValue(R.color.bar_return)});
        belowZeroHistogramView.setNegativeEndColorArr(new int[]{ResourceHelper.getColorValue(R.color.bar_return)});
        for (int i = 0; i < barResultData.getRecords().size(); i++) {
            BelowZeroHistogramView.HistogramItem item = new BelowZeroHistogramView.HistogramItem();
            JxcGoodSaleBarResultData.RecordsBean recordsBean = barResultData.getRecords().get(i);
            List<Double> positiveList = new ArrayList<>();
            List<Double> negaList = new ArrayList<>();
            double maxPositiveValue = 0;
            double maxNegativeValue = 0;
            switch (switchButton.getmCurrentPosition()) {
                case 0:
                case 2:
                    // On amount positions only cbZhengpin adds a positive value, the order money,
                    // so with only cbZengpin ticked the positive list stays empty.
                    if (showZengpin || showZhengpin) {
                        if (showZhengpin) {
                            positiveList.add(recordsBean.getOrderMoney());
                            maxPositiveValue += recordsBean.getOrderMoney();

                        }
                        if (showTuihuo) {
                            negaList.add(recordsBean.getReturnMoney());
                            maxNegativeValue = recordsBean.getReturnMoney();
                        }

                    } else if (showTuihuo) {
                        positiveList.add(recordsBean.getReturnMoney());
                        maxPositiveValue = recordsBean.getReturnMoney();

                    }

                    break;

                case 1:
                case 3:
                    if (showZengpin || showZhengpin) {
                        if (showZhengpin) {
                            positiveList.add(recordsBean.getOrderModelSaleQuality());
                            maxPositiveValue += recordsBean.getOrderModelSaleQuality();


                        }
                        if (showZengpin) {
                            positiveList.add(recordsBean.getOrderModelGiveawayQuality());
                            maxPositiveValue += recordsBean.getOrderModelGiveawayQuality();

                        }
                        if (showTuihuo) {
                            negaList.add(recordsBean.getReturnModelQuality());
                            maxNegativeValue = recordsBean.getReturnModelQuality();

                        }

                    } else if (showTuihuo) {
                        positiveList.add(recordsBean.getReturnModelQuality());
                        maxPositiveValue = recordsBean.getReturnModelQuality();

                    }
                    break;
            }
            if (maxPositiveValue > maxPositive) {
                maxPositive = maxPositiveValue;
            }
            item.positiveValues = positiveList;

            if (maxNegativeValue > maxNegative) {
                maxNegative = maxNegativeValue;
            }
            item.negativeValues = negaList;
            histogramItemList.add(item);
            barDataList.add(recordsBean.getName());
            // The label shows the positive total only; negative values get no label here.
            barValueList.add(NumberFormatUtil.formatChinese(maxPositiveValue));
        }
        BelowZeroHistogramView.HistogramData histogramData = new BelowZeroHistogramView.HistogramData();
        histogramData.setBarLabels(barValueList);
        histogramData.setBottomLabels(barDataList);
        histogramData.setItems(histogramItemList);

        histogramData.setMaxPositive(maxPositive);
        histogramData.setMaxNegative(maxNegative);

        belowZeroHistogramView.setDataList(histogramData);
    }

    /**
     * Returns the zhixiaoshangpin text followed by the count, the zhong text and ">", with that
     * second part in light red. For example, passing 29 colours "29", the zhong text and ">".
     */
    private CharSequence buildOverLimitText(int limit) {
        SpannableStringBuilder noticeBuilder = new SpannableStringBuilder();
        SpannableString noticeString1 = new SpannableString(limit + ResourceHelper.getString2(R.string.zhong) + ">");
        noticeString1.setSpan(new ForegroundColorSpan(ResourceHelper.getColorValue(R.color.light_red)), 0, noticeString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeBuilder.append(ResourceHelper.getString2(R.string.zhixiaoshangpin)).append(noticeString1);
        return noticeBuilder;
    }

    /**
     * Fills the headline total, its trend text and the four summary cells. The QoQ rate is a
     * fraction: a null rate shows "-" in grey and zero shows the chiping text in grey. Otherwise
     * it is multiplied by 100, so 0.125 shows as "+" with the formatted 12.5 and "%" in red with
     * flag "1". A negative rate keeps its own minus sign and shows in green with flag "-1".
     */
    private void updateStatistics(JxcGoodSaleStatistics statistics) {
        if (statistics == null) {
            return;
        }
        tvTotalMoney.setText(ResourceHelper.getString2(R.string.hejijine) + NumberFormatUtil.formatTwoDecimals(statistics.getThisPeriod().getSubtotal().doubleValue()));
        BigDecimal rate = statistics.getThisPeriod().getSubtotalQoQ();
        if (rate == null) {
            tvTrend.setText(ReportSpanUtil.buildTrendSpan( ResourceHelper.getString2(R.string.bishangqi), "-", null, Color.parseColor("#666666"), Color.parseColor("#666666"), (int) tvTrend.getTextSize()));

        } else {
            double doubleRate = rate.doubleValue() * 100;
            if (doubleRate == 0) {
                tvTrend.setText(ReportSpanUtil.buildTrendSpan( ResourceHelper.getString2(R.string.bishangqi), ResourceHelper.getString2(R.string.chiping), null, Color.parseColor("#666666"), Color.parseColor("#666666"), (int) tvTrend.getTextSize()));
            } else {
                tvTrend.setText(ReportSpanUtil.buildTrendSpan( ResourceHelper.getString2(R.string.bishangqi), doubleRate > 0 ? "+" + NumberFormatUtil.formatChinese(doubleRate) + "%" : NumberFormatUtil.formatChinese(doubleRate) + "%", doubleRate > 0 ? "1" : "-1", Color.parseColor("#666666"), doubleRate > 0 ? Color.parseColor("#e55151") : ResourceHelper.getColorValue(R.color.green_59d684), (int) tvTrend.getTextSize()));

            }
        }

        // The count passed in is the constant 29, and the view itself was hidden in onInit.
        tvUnsaleableNum.setText(buildOverLimitText(29));
        List<CharSequence> subNumList = new ArrayList<>();
        //  分别为订单笔数、订货金额、退货单笔数、退货金额。
        addStatisticCell(subNumList, ResourceHelper.getString2(R.string.dingdan) + "(" + ResourceHelper.getString2(R.string.bi) + ")", String.valueOf(statistics.getThisPeriod().getOrderDocQuality()), statistics.getThisPeriod().getOrderDocQualityQoQ(), 0);
        addStatisticCell(subNumList, ResourceHelper.getString2(R.string.dinghuojine), String.valueOf(statistics.getThisPeriod().getOrderMoney()), statistics.getThisPeriod().getOrderMoneyQoQ(), 2);
        addStatisticCell(subNumList, ResourceHelper.getString2(R.string.tuihuodanbi), String.valueOf(statistics.getThisPeriod().getReturnDocQuality()), statistics.getThisPeriod().getReturnDocQualityQoQ(), 0);
        addStatisticCell(subNumList, ResourceHelper.getString2(R.string.tuihuojine), String.valueOf(statistics.getThisPeriod().getReturnMoney()), statistics.getThisPeriod().getReturnMoneyQoQ(), 2);

        jxcReportTableView.setText(subNumList);
    }

    /**
     * Redraws the trend line and the pie from entity; both do nothing while entity is null.
     */
    private void updateCharts(int position) {
        updateTendencyChart(position);
        updatePieChart(position);
    }

    private void updateTendencyChart(int position) {
        if (entity == null) {
            return;
        }
        drawTendencyChart(entity.getOrderChart().getTendencyChartList());
    }

    private void updatePieChart(int position) {
        if (entity == null) {
            return;
        }
        drawPieChart(entity.getOrderChart().getPieChart());
    }

    /**
     * Sorts the beans in place, highest percentage first, so the order of the list inside entity
     * changes too. Colour i is shared by the legend row and the slice of bean i. A bean at 0%
     * keeps its legend row but gets no slice, so percentages of 0.5, 0.3, 0.2 and 0 give slices of
     * 50, 30 and 20 and four legend rows.
     */
    private void drawPieChart(List<JxcGoodSaleChart.PieBean> pieBeanList) {
        if (pieBeanList == null) {
            return;
        }
        Collections.sort(pieBeanList, new Comparator() {
            @Override
            public int compare(Object lObj, Object o2) {
                return comparePercentage((JxcGoodSaleChart.PieBean) lObj, (JxcGoodSaleChart.PieBean) o2);
            }

            // Orders percentages in descending order; equal percentages compare as 0, so their
            // order is left to the sort.
            public int comparePercentage(JxcGoodSaleChart.PieBean obj1, JxcGoodSaleChart.PieBean obj2) {
                double lqty = obj1.getPercentage().doubleValue();
                double rqty = obj2.getPercentage().doubleValue();
                return lqty > rqty ? -1 : (lqty < rqty ? 1 : 0);
            }
        });
        List<ReportPieAndDataView.ReportPieDataItem> pieData = new ArrayList<>();
        List<PieSlice> pieSlice = new ArrayList<>();
        int[] colors = FormatUtils.createPaletteColors(pieBeanList.size());

        for (int i = 0; i < pieBeanList.size(); i++) {
            JxcGoodSaleChart.PieBean pieBean = pieBeanList.get(i);

            pieData.add(new ReportPieAndDataView.ReportPieDataItem(colors[i], pieBean.getName(), NumberFormatUtil.formatChinese(pieBean.getValue().doubleValue()), NumberFormatUtil.formatChinese(pieBean.getPercentage().doubleValue() * 100) + "%"));
            //排除占比为0的情况
            if (pieBean.getPercentage().floatValue() == 0) {
                continue;
            }
            PieSlice pieSlice1 = new PieSlice(pieBean.getPercentage().floatValue() * 100, colors[i]);
            pieSlice.add(pieSlice1);
        }
        pieCard.setPieDate(pieSlice);
        pieCard.setListDate(pieData);
    }

    /**
     * Formats chart values with one decimal through String.format, which uses the default locale.
     */
    private class FloatValueFormatter implements ValueFormatter {

        @Override
        public String format(float value) {
            return String.format("%.1f", value);
        }
    }

    /**
     * Scales each point against the largest value, which is never less than 1, into an integer
     * weight out of 1000. Values of 200, 50 and 0.5 give 1000, 250 and 2. If every value is at
     * most 1, the divisor stays 1, so 0.4 becomes 400. The cast truncates toward zero.
     */
    private void drawTendencyChart(List<JxcGoodSaleChart.LineBean> lineTrendBeanList) {
        if (lineTrendBeanList == null) {
            return;
        }
        ChartConfig chartConfig = new ChartConfig(true);

        ArrayList<String> title = new ArrayList<>();

        ArrayList<String> values = new ArrayList<>();
        ArrayList<Integer> ratios = new ArrayList<>();
        ArrayList<Boolean> constants = new ArrayList<>();

        Float f = 1f;

        for (JxcGoodSaleChart.LineBean item : lineTrendBeanList) {
            float value = item.getThisDataHolder().getValue().floatValue();
            f = value > f ? value : f;
        }
        for (JxcGoodSaleChart.LineBean item : lineTrendBeanList) {
            // The start date is parsed as yyyy-MM-dd and shown as MM-dd, so "2024-03-05" would
            // display as "03-05".
            title.add(DateUtils.formatDate(DateUtils.parseDate(item.getThisDataHolder().getStartTimeStr(), "yyyy-MM-dd"), "MM-dd"));
            values.add(NumberFormatUtil.formatChinese(item.getThisDataHolder().getValue().doubleValue()));
            //计算权重
            int lastRatio = (int) (item.getThisDataHolder().getValue().floatValue() / f * 1000);
            ratios.add(lastRatio);
            constants.add(false);
        }
        chartConfig.setLegends(title);
        chartConfig.setValueLabels(values);
        chartConfig.setRatios(ratios);
        chartConfig.setConstantFlags(constants);
        chartConfig.setPointColor(ResourceHelper.getColorValue(R.color._1db299));
        chartConfig.setShowLabels(true);
        chartConfig.setValueFormatter(new FloatValueFormatter());

        int linedColor = ResourceHelper.getColorValue(R.color._24d08a);
        int dotColor = ResourceHelper.getColorValue(R.color._1db299);
        // The shadow is the dot colour and the fill is the line colour, each with alpha 76 out of
        // 255, so both are drawn translucent.
        int shadow = Color.argb(76, Color.red(dotColor), Color.green(dotColor), Color.blue(dotColor));
        int fillColor = Color.argb(76, Color.red(linedColor), Color.green(linedColor), Color.blue(linedColor));
        chartConfig.setShadowColor(shadow);

        chartConfig.setFillColor(fillColor);
        chartConfig.setAxisTextColor(0xFF999999);
        chartHorizontalScrollView.setChartData(chartConfig, 0);
    }

    /**
     * Does nothing while entity is null. Null records become an empty list, so the corner text and
     * header are still set and the table is emptied.
     */
    private void populateTable(List<JxcGoodSalePage.RecordsBean> records) {
        if (entity == null) {
            return;
        }
        if (records == null) {
            records = new ArrayList<>();
        }

        rowStates.clear();

        switch (reportPresenter.statisticsType) {
            case 1:
                setCornerText(ResourceHelper.getString2(R.string.shangpin) + ResourceHelper.getString2(R.string.guige));
                break;
            case 2:
                setCornerText(ResourceHelper.getString2(R.string.shangpinmingcheng));
                break;
            case 3:
                setCornerText(ResourceHelper.getString2(R.string.shangpinfenlei));
                break;
        }

        buildTableHeader();

        fillTableRows(records);
    }

    /**
     * Nine titles make up one header row. Their order must match the nine cells added in
     * addRowData, and the first two columns are the ones the table click handler opens.
     */
    private void buildTableHeader() {
        ArrayList<ArrayList<String>> scrollTitle = new ArrayList<>();
        ArrayList<String> topTitle = new ArrayList<>();

        topTitle.add( ResourceHelper.getString2(R.string.dinghuodanbi));
        topTitle.add( ResourceHelper.getString2(R.string.tuihuodanbi));
        topTitle.add( ResourceHelper.getString2(R.string.dinghuo) + ResourceHelper.getString2(R.string.shuliang0));
        topTitle.add( ResourceHelper.getString2(R.string.zhengpin) + ResourceHelper.getString2(R.string.shuliang0));
        topTitle.add( ResourceHelper.getString2(R.string.zengpin) + ResourceHelper.getString2(R.string.shuliang0));
        topTitle.add( ResourceHelper.getString2(R.string.tuihuo) + ResourceHelper.getString2(R.string.shuliang0));
        topTitle.add( ResourceHelper.getString2(R.string.dinghuojine));
        topTitle.add( ResourceHelper.getString2(R.string.tuihuojine));
        topTitle.add( ResourceHelper.getString2(R.string.jinexiaoji));
        scrollTitle.add(topTitle);
        setTopTitleData(scrollTitle);
    }

    /**
     * scrollTableStr holds the name cells and colours for mFvLeft, and lefTableStr holds the
     * numeric cells for mFvTable. Types 1 and 2 add rows directly in blue. Type 3 adds each row
     * inside the getCategory callback, appending to the same list objects that are passed to
     * setData below. A type outside 1 to 3 adds no rows.
     */
    private void fillTableRows(List<JxcGoodSalePage.RecordsBean> records) {
        ArrayList<ArrayList<String>> scrollTableStr = new ArrayList<>();

        ArrayList<ArrayList<String>> lefTableStr = new ArrayList<>();
        ArrayList<ArrayList<String>> colorTableStr = new ArrayList<>();

        ArrayList<ArrayList<String>> topColorTable = new ArrayList<>();
        rowStates.clear();
        checkedStates.clear();
        for (JxcGoodSalePage.RecordsBean record : records) {
            ArrayList<String> colors = new ArrayList<>();
            switch (reportPresenter.statisticsType) {
                case 1:
                case 2:
                    colors.add("#4a82e1");
                    addRowData(scrollTableStr, lefTableStr, colorTableStr, topColorTable, colors, record);
                    break;
                case 3:
                    CompositeGoodsDataSource.create().getCategory(record.getId(), new DataCallback<GoodsCategory>() {
                        @Override
                        public void onSuccess(GoodsCategory value) {
                            // A category with child codes gets blue, which later enables its
                            // left-cell click; a leaf, a null result or a failure gets dark grey.
                            if (value == null || value.getChildrenCodes() == null || value.getChildrenCodes().size() <= 0) {
                                colors.add("#333333");
                            } else {
                                colors.add("#4a82e1");
                            }
                            addRowData(scrollTableStr, lefTableStr, colorTableStr, topColorTable, colors, record);
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            colors.add("#333333");
                            addRowData(scrollTableStr, lefTableStr, colorTableStr, topColorTable, colors, record);
                        }
                    });
                    break;
                default:
                    break;
            }

        }
        mFvLeft.setData(scrollTableStr, colorTableStr);
        mFvTable.setData(lefTableStr, topColorTable);
    }

    /**
     * Appends one record to all four lists, then adds one flag to checkedStates and one row of
     * cell statuses to rowStates, so the same index refers to the same record everywhere. The cell
     * colours and statuses are produced by addIntCell and addNormalCell for the nine cells, in
     * header order.
     */
    private void addRowData(ArrayList<ArrayList<String>> scrollTableStr, ArrayList<ArrayList<String>> lefTableStr, ArrayList<ArrayList<String>> colorTableStr, ArrayList<ArrayList<String>> topColorTable, ArrayList<String> colors, JxcGoodSalePage.RecordsBean record) {
        ArrayList<String> rights = new ArrayList<>();
        ArrayList<String> rightsColor = new ArrayList<>();
        ArrayList<Boolean> rightsStatus = new ArrayList<>();
        ArrayList<String> lefts = new ArrayList<String>();
        lefts.add(record.getName());
        // intValue truncates the two document counts to whole numbers before display.
        addIntCell(rights, record.getOrderDocQuality().intValue(), rightsColor, rightsStatus);
        addIntCell(rights, record.getReturnDocQuality().intValue(), rightsColor, rightsStatus);

        addNormalCell(rights, record.getOrderModelQuality().toString(), rightsColor, rightsStatus);
        addNormalCell(rights, record.getOrderModelSaleQuality(), rightsColor, rightsStatus);
        addNormalCell(rights, record.getOrderModelGiveawayQuality(), rightsColor, rightsStatus);
        addNormalCell(rights, record.getReturnModelQuality().toString(), rightsColor, rightsStatus);



        // The money columns are formatted to two decimals: order amount, return amount and
        // subtotal.
        addNormalCell(rights, NumberFormatUtil.formatTwoDecimals(record.getOrderMoney().doubleValue()), rightsColor, rightsStatus);
        addNormalCell(rights, NumberFormatUtil.formatTwoDecimals(record.getReturnMoney().doubleValue()), rightsColor, rightsStatus);
        addNormalCell(rights, NumberFormatUtil.formatTwoDecimals(record.getSubtotal().doubleValue()), rightsColor, rightsStatus);
        scrollTableStr.add(lefts);
        lefTableStr.add(rights);
        colorTableStr.add(colors);
        topColorTable.add(rightsColor);
        // The row's left cell is clickable in the type-3 handler exactly when its first colour is
        // "#4a82e1".
        checkedStates.add("#4a82e1".equals(colors.get(0)) ? true : false);
        rowStates.add(rightsStatus);
    }

    /**
     * mainValue is the label and lastValue is the figure passed to buildAmountSpan with the given
     * digits, drawn above a trend line. zb is a fraction handled like the headline rate, but drawn
     * with the bishangzhouqi label, grey text and a 10dp size. For example, -0.25 shows as the
     * formatted -25 and "%" in green with flag "-1".
     */
    private void addStatisticCell(List<CharSequence> data, String mainValue, String lastValue, BigDecimal zb, int digits) {
        SpannableStringBuilder dataBuild = new SpannableStringBuilder();
        if (zb == null) {

            SpannableString topText = ReportSpanUtil.buildAmountSpan(mainValue, lastValue, "", "number", "", Color.parseColor("#333333"), 20, 12, digits);
            SpannableString bottomText = ReportSpanUtil.buildTrendSpan(ResourceHelper.getString2(R.string.bishangzhouqi), "-", null, Color.parseColor("#999999"), Color.parseColor("#999999"), ViewUtils.dpToPx(this, 10.0f));
            data.add(dataBuild.append(topText).append("\n").append(bottomText));
        } else {
            double doubleRate = zb.doubleValue();
            // A rate of exactly zero shows the chiping text instead of a percentage, with no
            // direction flag.
            if (doubleRate == 0) {
                SpannableString topText = ReportSpanUtil.buildAmountSpan(mainValue, lastValue, "", "number", "", Color.parseColor("#333333"), 20, 12, digits);
                SpannableString bottomText = ReportSpanUtil.buildTrendSpan( ResourceHelper.getString2(R.string.bishangzhouqi), ResourceHelper.getString2(R.string.chiping), null, Color.parseColor("#999999"), Color.parseColor("#999999"), ViewUtils.dpToPx(this, 10.0f));
                data.add(dataBuild.append(topText).append("\n").append(bottomText));
            } else {
                doubleRate = doubleRate * 100;
                SpannableString topText = ReportSpanUtil.buildAmountSpan(mainValue, lastValue, "", "number", "", Color.parseColor("#333333"), 20, 12, digits);
                SpannableString bottomText = ReportSpanUtil.buildTrendSpan( ResourceHelper.getString2(R.string.bishangzhouqi), doubleRate > 0 ? "+" + NumberFormatUtil.formatChinese(doubleRate) + "%" : NumberFormatUtil.formatChinese(doubleRate) + "%", doubleRate > 0 ? "1" : "-1", Color.parseColor("#999999"), doubleRate > 0 ? Color.parseColor("#e55151") : ResourceHelper.getColorValue(R.color.green_59d684), ViewUtils.dpToPx(this, 10.0f));
                data.add(dataBuild.append(topText).append("\n").append(bottomText));
            }
        }
    }
}
