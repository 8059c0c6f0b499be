/*
 * Shows a customer order report in two modes held in stateType: 1 groups by customer level, 2
 * lists single customers on a has-order tab and a no-order tab. Each filter change or mode switch
 * goes through hideScrollContent, which asks the presenter to reload page 1. The presenter answers
 * through onDataLoaded or clearOrders, which fill the summary grid, the pie and bar charts and the
 * table from orderEntity. Header taps map a column to a sort key and toggle asc/desc in
 * orderEntity before reloading, and restoreSortState copies that key and rule back into the
 * presenter after each redraw. Cell taps open detail or order-list screens for the row at the
 * tapped index.
 */
package com.talnodex.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.entity.DateRange;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.order_list.ReportOrderListActivity;
import com.talnodex.purchase_sale_stock.order.page.refund_list.ReportRefundListActivity;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.CustomerOrderDetailParams;
import com.talnodex.report.entity.CustomerOrderEntity;
import com.talnodex.report.entity.JxcCustomerOrderLevelTableData;
import com.talnodex.report.entity.JxcCustomerOrderPieItem;
import com.talnodex.report.entity.JxcCustomerOrderTableData;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.presenter.CustomerOrderDetailPresenter;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.HistogramForChartView;
import com.talnodex.report.view.JXCReportTableView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.PieSlice;
import com.talnodex.report.view.ReportPieAndDataTabTitleView;
import com.talnodex.report.view.ReportPieAndDataView;
import com.talnodex.report.view.SwitchButton;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.dialogfragment.listener.DialogListener;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 客户订货统计页面
 */

public class JXCCustomerOrderActivity extends JXCBaseReportDetailActivity implements CustomerOrderView {
    /**
     * Pie card whose own switch button picks the order list (position 0) or the cancel list
     * (position 1). updateCardVisibility shows it only in mode 1.
     */
    @BindView(R.id.card_2_1)
    ReportPieAndDataTabTitleView card1;
    /**
     * Shown only in mode 2, together with the has-order/no-order tab bar.
     */
    @BindView(R.id.card_2_2)
    LinearLayout card2;
    /**
     * Summary grid. onDataLoaded fills it with four two-line cells built by addCompareItem.
     */
    @BindView(R.id.jxc_customer_order_title_table)
    JXCReportTableView jxcReportTableView;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_trend)
    TextView tvTrend;
    /**
     * Position 0 draws the order bars and position 1 the cancel bars. The position also decides
     * which stored order type sets the tvBarOrder label.
     */
    @BindView(R.id.switch_button)
    SwitchButton barViewSwitchButton;//柱状图顶部切换
    @BindView(R.id.bz_histogramview)
    HistogramForChartView histogramView;
    @BindView(R.id.tv_kedanjia)
    TextView tvKedanjia;
    /**
     * Its label shows the current order type of the visible bar series. changeBarOrder flips that
     * type, and the bar switch listener and clearOrders restore the label from it.
     */
    @BindView(R.id.bar_order)
    TextView tvBarOrder;//顶部按钮
    /**
     * The customer-mode code picks a table by testing both tab flags together. selectHasOrderTab
     * and onClick always set one flag and clear the other.
     */
    @BindView(R.id.tv_has_order)
    TextView tvHasOrder;//有订货
    @BindView(R.id.tv_no_order)
    TextView tvNoOrder;//无订货
    @BindView(R.id.tab_layout)
    LinearLayout tabLayout;
    @BindView(R.id.hs_scrollview)
    ObservableHoriScrollView hsScrollView;
    /**
     * Mode chooser panel. toggleModeSwitch flips it between GONE and VISIBLE.
     */
    @BindView(R.id.mode_switch)
    FrameLayout modeSwitch;
    /**
     * Mask over the chooser panel. Its clicks reach onSwitchClick, which changes no mode for it
     * and only toggles the panel.
     */
    @BindView(R.id.mode_switch_zhezhao)
    View modeSwitchZhezhao;
    @BindView(R.id.top_activity_name)
    TextView topActivityName; //顶部activity名
    @BindView(R.id.customer_level)
    TextView customerLevel;
    @BindView(R.id.customer)
    TextView customer;
    @BindView(R.id.iv_rule)
    ImageView ivRule;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * Built with this activity as its view. It owns the ReportFilter module, holds the sort key
     * and rule used by every load, and hands results back through onDataLoaded and clearOrders.
     */
    private CustomerOrderDetailPresenter presenter = new CustomerOrderDetailPresenter(this);
    //1 客户分级, 2 客户
    private int stateType = 1;
    /**
     * Null until the first onDataLoaded, so every handler that reads it checks for null first.
     * Besides the data it keeps a sort key and rule for each of the three tables and an order type
     * for each bar series, so these survive tab switches until the next load replaces the entity.
     */
    private CustomerOrderEntity orderEntity;//数据实体类(包含了label数据和table数据)

    /**
     * The start and end extras are added only when both times are non-zero, so a caller passing 0
     * for either sends neither. stateType 1 opens the level view and 2 the customer view.
     */
    public static void start(Context context, int stateType, long startTime, long endTime) {
        Intent intent = new Intent(context, JXCCustomerOrderActivity.class);
        if (endTime != 0 && startTime != 0) {
            intent.putExtra("start", startTime);
            intent.putExtra("end", endTime);
        }
//        from stateType==1 从客户分级进入   stateType==2 从客户进入
        intent.putExtra("intent_param_statetype", stateType);
        context.startActivity(intent);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // A missing extra means mode 1. super.readIntent runs first so the base class reads its
        // own extras before this.
        stateType = intent.getIntExtra("intent_param_statetype", 1);

    }


    @Override
    protected ReportFilter createReportModule() {
        // The module comes from the presenter, and onInit assigns the same object to reportModule.
        // Filter edits made here are therefore what the presenter's later requests use.
        ReportFilter reportModule = presenter.getModule();
        // An empty time name leaves whatever text the time filter view already shows.
        if (!TextUtils.isEmpty(reportModule.time)) {
            tv_sift_time.setText(reportModule.time);
        }
        return reportModule;
    }

    @Override
    protected void onInit() {
        // setCompoundDrawables draws with the drawable's bounds, unlike the WithIntrinsicBounds
        // variant, so the bounds must be set first or the arrow is drawn with whatever bounds it
        // already holds.
        Drawable drawable = ResourceHelper.getDrawableById(R.drawable.icon_down_arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvTitle.setCompoundDrawables(null, null, drawable, null);
        mTvTitle.setCompoundDrawablePadding(ViewUtils.dpToPx(getApplicationContext(), 5.0F));
        if (null != ivRule) {
            ivRule.setVisibility(View.VISIBLE);
        }
        reportModule = presenter.getModule();
        // Shows the right card for the starting mode before any data arrives.
        updateCardVisibility();
        // Redraws the bars for the picked series. While data is loaded it first resets the
        // tvBarOrder label from that series' stored order type: 2 gives yougaodaodi and 1 gives
        // youdidaogao, and any other value leaves the label as it was.
        barViewSwitchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                // The position is set before getmCurrentPosition is read below, so the branches
                // see the new position and not the old one.
                barViewSwitchButton.setCurrentPosition(position);
                if (orderEntity != null) {
                    if (barViewSwitchButton.getmCurrentPosition() == 0) {
                        int barOrderType = orderEntity.getBarOrderType();
                        if (barOrderType == 2) {
                            tvBarOrder.setText(ResourceHelper.getString2(R.string.yougaodaodi));
                        } else if (barOrderType == 1) {
                            tvBarOrder.setText(ResourceHelper.getString2(R.string.youdidaogao));
                        }
                    } else if (barViewSwitchButton.getmCurrentPosition() == 1) {
                        int barCancelOrderType = orderEntity.getBarCancelOrderType();
                        if (barCancelOrderType == 2) {
                            tvBarOrder.setText(ResourceHelper.getString2(R.string.yougaodaodi));
                        } else if (barCancelOrderType == 1) {
                            tvBarOrder.setText(ResourceHelper.getString2(R.string.youdidaogao));
                        }
                    }
                }
                updateBarChart(position);
            }
        });
        // Pie tab switch. Position 0 shows the order pie and 1 the cancel pie. updatePieChart does
        // nothing until orderEntity is loaded.
        card1.getSwitchButton().setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                updatePieChart(position);
            }
        });
        // A 2×2 grid holds the four compare items that onDataLoaded adds to the summary table.
        jxcReportTableView.buildTable(2, 2);
        histogramView.setAvgColors(true, ResourceHelper.getColorValue(R.color.f99e75), ResourceHelper.getColorValue(R.color.f85346));
        // Registers this activity as click listener for both tabs, so taps reach onClick, and
        // starts with has-order selected.
        setupTabs();
        // Sets the title text and mode label colours for the starting stateType, and through
        // updateCardVisibility the card visibility again.
        updateModeTitle();

        //表格的交互处理
        setCornerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //左上角点击可以用来切换升降序
                int column = -1;//左上角
                // Column -1 stands for the corner cell. sortTypeForColumn maps it to levelName in
                // mode 1 and to customerName on either customer tab.
                String s = sortTypeForColumn(column);
                // A null key means the current table has no sort for that column, so the tap does
                // nothing.
                if (s != null) {
                    // Besides toggling the rule, updateSortOrder pushes it to the presenter and
                    // reloads, so each sortable tap sends a new request.
                    String updateSortOrder = updateSortOrder(s);
                    //左上角排序是否正序倒序了, 不需要高亮该单元格
                    setCornerSortIcon("asc".equals(updateSortOrder));
                    // The corner now holds the sort, so any column marked as sorted is cleared.
                    clearSortFlags();
                }
            }
        });
        setCellTouchListener(new CellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                //顶部第一行点击高亮, 并切换升降序
                String s = sortTypeForColumn(column);
                if (s != null) {
                    String updateSortOrder = updateSortOrder(s);
                    //是否正序倒序了
                    setColumnChecked(column, "asc".equals(updateSortOrder));
                    // A data column now holds the sort, so the corner icon is cleared.
                    setCornerSortIcon(null);
                }
            }
        });
        //第一列被点击
        mFvLeft.setOnTouchListener(new CellTouchListener(new CellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                // Taps on the frozen first column. Nothing is read before data is loaded.
                if (orderEntity == null) {
                    return;
                }
                // Only customer mode opens a customer's detail. Level names in mode 1 do nothing,
                // and neither does a tap when both tab flags are clear.
                if (stateType == 2) {
                    if (tvHasOrder.isSelected()) {
                        // The size check skips a row index beyond the list, as after a reload that
                        // returned fewer rows.
                        if (orderEntity.getHasOrderCustomerTableData() != null && orderEntity.getHasOrderCustomerTableData().size() > row) {
                            JxcCustomerOrderTableData jxcCustomerOrderTableData = orderEntity.getHasOrderCustomerTableData().get(row);
                            if (jxcCustomerOrderTableData != null) {
                                CustomerDetailActivity.checkAndStart(JXCCustomerOrderActivity.this, jxcCustomerOrderTableData.getCustomerCode());
                            }
                        }
                    } else if (tvNoOrder.isSelected()) {
                        if (orderEntity.getNoOrderCustomerTableData() != null && orderEntity.getNoOrderCustomerTableData().size() > row) {
                            JxcCustomerOrderTableData jxcCustomerOrderTableData = orderEntity.getNoOrderCustomerTableData().get(row);
                            if (jxcCustomerOrderTableData != null) {
                                CustomerDetailActivity.checkAndStart(JXCCustomerOrderActivity.this, jxcCustomerOrderTableData.getCustomerCode());
                            }
                        }
                    }
                }
            }
        }));
        //有数据的表格部分被点击
        mFvTable.setOnTouchListener(new CellTouchListener(new CellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                // rowStates holds one flag per cell, filled with each row by addNormalCell.
                // Out-of-range indexes and cells whose flag is false are ignored, so only flagged
                // cells open anything.
                if (rowStates != null && rowStates.size() > row && rowStates.get(row).size() > column) {
                    if (rowStates.get(row).get(column)) {
                        //有数据, 点击的处理
                        if (orderEntity == null) {
                            return;
                        }
                        // Level table columns: 0 opens the has-order customer list for the level
                        // (order type "1"), 1 the no-order list ("2"), 2 the order list and 3 the
                        // refund list. Columns 4 to 6 do nothing.
                        if (stateType == 1) {
                            if (orderEntity.getCustomerLevelTableData() != null && orderEntity.getCustomerLevelTableData().size() > row) {
                                JxcCustomerOrderLevelTableData jxcCustomerOrderLevelTableData = orderEntity.getCustomerLevelTableData().get(row);
                                // Scopes the order and refund lists in columns 2 and 3 to this
                                // level.
                                String customerLevelCode = jxcCustomerOrderLevelTableData.getCustomerLevelCode();
                                switch (column) {
                                    case 0:
                                        /**
                                         * 客户分级-有订货客户数
                                         */
                                        String customerLevel = jxcCustomerOrderLevelTableData.getCustomerLevel();//名称
                                        String customerLevelCode1 = jxcCustomerOrderLevelTableData.getCustomerLevelCode();//code
                                        // The level code and name are written onto the params the
                                        // presenter returns before the customer list screen is
                                        // started.
                                        CustomerOrderDetailParams customerOrderDetailParams = presenter.loadDepartmentNames();
                                        customerOrderDetailParams.setCustLevel(customerLevelCode1);
                                        customerOrderDetailParams.setCustLevelName(customerLevel);
                                        customerOrderDetailParams.setOrderType("1");
                                        CustomerListByLevelWithOrderActivity.start(JXCCustomerOrderActivity.this, customerOrderDetailParams);
                                        break;
                                    case 1:
                                        /*
                                        客户分级-无订货客户数
                                         */
                                        String customerLevel2 = jxcCustomerOrderLevelTableData.getCustomerLevel();//名称
                                        String customerLevelCode2 = jxcCustomerOrderLevelTableData.getCustomerLevelCode();//code
                                        CustomerOrderDetailParams customerOrderDetailParams1 = presenter.loadDepartmentNames();
                                        customerOrderDetailParams1.setCustLevel(customerLevelCode2);
                                        customerOrderDetailParams1.setCustLevelName(customerLevel2);
                                        customerOrderDetailParams1.setOrderType("2");
                                        CustomerListByLevelWithOrderActivity.start(JXCCustomerOrderActivity.this, customerOrderDetailParams1);
                                        break;
                                    case 2:
                                        // A null customer code with a level code asks the param
                                        // map for the whole level. The title joins the level name
                                        // and the dinghuodan string with a dash.
                                        ReportOrderListActivity.start(JXCCustomerOrderActivity.this,
                                                0,
                                                ApiUrls.getCustomerOrderListUrl(),
                                                presenter.buildHasOrderParamMap(null, customerLevelCode),
                                                jxcCustomerOrderLevelTableData.getCustomerLevel() + "-" + ResourceHelper.getString2(R.string.dinghuodan),
                                                "");

                                        break;
                                    case 3:
                                        ReportRefundListActivity.launch(
                                                JXCCustomerOrderActivity.this,
                                                0,
                                                ApiUrls.getCustomerOrderListUrl(),
                                                presenter.buildNoOrderParamMap(null, customerLevelCode),
                                                jxcCustomerOrderLevelTableData.getCustomerLevel() + "-" + ResourceHelper.getString2(R.string.tuihuodan),
                                                "");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else if (tvHasOrder.isSelected() && !tvNoOrder.isSelected()) {
                            if (orderEntity.getHasOrderCustomerTableData() != null) {
                                // There is no size check here. It relies on the rowStates check
                                // above, whose rows were filled from this same list when the table
                                // was last drawn.
                                JxcCustomerOrderTableData jxcCustomerOrderTableData = orderEntity.getHasOrderCustomerTableData().get(row);
                                switch (column) {
                                    case 2:
                                        ReportOrderListActivity.start(
                                                JXCCustomerOrderActivity.this,
                                                0,
                                                ApiUrls.getCustomerOrderListUrl(),
                                                presenter.buildHasOrderParamMap(jxcCustomerOrderTableData.getCustomerCode(), null),
                                                ResourceHelper.getString2(R.string.hongquantong) + "-" + ResourceHelper.getString2(R.string.dinghuodan),
                                                "");
                                        break;
                                    case 3:
                                        ReportRefundListActivity.launch(
                                                JXCCustomerOrderActivity.this,
                                                0,
                                                ApiUrls.getCustomerOrderListUrl(),
                                                presenter.buildNoOrderParamMap(jxcCustomerOrderTableData.getCustomerCode(), null),
                                                ResourceHelper.getString2(R.string.hongquantong) + "-" + ResourceHelper.getString2(R.string.tuihuodan),
                                                "");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }));
        // Works out whether the view is scrolled fully right. The child's right edge minus the
        // visible right edge (width plus scrollX) is zero at the end: child right 1200, width 400
        // and scrollX 800 give 0. Reaching the end only logs a warning, and not while
        // dialogShowing is set.
        hsScrollView.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView scrollView, int x, int y, int oldx, int oldy) {
                boolean atteacher;
                if (scrollView.getChildAt(0).getRight() - (scrollView.getWidth() + scrollView.getScrollX()) == 0) {
                    atteacher = true;
                } else {
                    atteacher = false;
                }
                if (atteacher && !dialogShowing) {
                    Logs.warn("onScrollChanged", "you are at the end of the list in scrollview");
                }
            }
        });
        // Runs the same reset as a filter change. Unless dialogShowing is set, this selects the
        // has-order tab and loads page 1, which makes it the first load of the page.
        hideScrollContent();
    }


    /**
     * Toggles the sort for the active table. The same key as stored flips asc to desc and anything
     * else to asc; a new key always starts asc. With purchaseNum/asc stored, tapping purchaseNum
     * gives desc and tapping returnNum gives returnNum/asc. The level, has-order and no-order
     * tables each keep their own pair in orderEntity. The new rule is returned, or null when no
     * table matched.
     */
    @Nullable
    private String updateSortOrder(String s) {
        //获取当前值和样式, 切换正序倒序, 并修改相应对象的值
        String updateSortRule = null;
        if (stateType == 1) {
            String sortTypeLevel = orderEntity.getSortTypeLevel();
            if (sortTypeLevel != null && sortTypeLevel.equals(s)) {
                if ("asc".equals(orderEntity.getSortRuleLevel())) {
                    orderEntity.setSortRuleLevel("desc");
                } else {
                    orderEntity.setSortRuleLevel("asc");
                }
            } else {
                orderEntity.setSortRuleLevel("asc");
            }
            updateSortRule = orderEntity.getSortRuleLevel();
            orderEntity.setSortTypeLevel(s);
        } else if (tvHasOrder.isSelected() && !tvNoOrder.isSelected()) {
            String sortTypeHasOrder = orderEntity.getSortTypeHasOrder();
            if (sortTypeHasOrder != null && sortTypeHasOrder.equals(s)) {
                if ("asc".equals(orderEntity.getSortRuleHasOrder())) {
                    orderEntity.setSortRuleHasOrder("desc");
                } else {
                    orderEntity.setSortRuleHasOrder("asc");
                }
            } else {
                orderEntity.setSortRuleHasOrder("asc");
            }
            updateSortRule = orderEntity.getSortRuleHasOrder();
            orderEntity.setSortTypeHasOrder(s);
        } else if (!tvHasOrder.isSelected() && tvNoOrder.isSelected()) {
            String sortTypeNoOrder = orderEntity.getSortTypeNoOrder();
            if (sortTypeNoOrder != null && sortTypeNoOrder.equals(s)) {
                if ("asc".equals(orderEntity.getSortRuleNoOrder())) {
                    orderEntity.setSortRuleNoOrder("desc");
                } else {
                    orderEntity.setSortRuleNoOrder("asc");
                }
            } else {
                orderEntity.setSortRuleNoOrder("asc");
            }
            updateSortRule = orderEntity.getSortRuleNoOrder();
            orderEntity.setSortTypeNoOrder(s);
        }
        // Key and rule are set before loadOrders so the reload uses the new order.
        presenter.setSortRule(updateSortRule);
        presenter.setOrderByType(s);
        presenter.loadOrders(true, 0);
        return updateSortRule;
    }

    /**
     * Runs after every table redraw. It copies the active table's stored key and rule into the
     * presenter, so later page loads from onReachEnd keep that order. It also sets which header
     * columns take highlight and marks the current sort on the corner or a column.
     */
    private void restoreSortState() {
        //初始化第一行可用
        setTopRowEnabled(true);
        if (stateType == 1) {
            String sortRuleLevel = orderEntity.getSortRuleLevel();
            String sortTypeLevel = orderEntity.getSortTypeLevel();
            presenter.setOrderByType(sortTypeLevel);
            presenter.setSortRule(sortRuleLevel);
            //客户分级全部高亮, 除客户分级外的点击都切换排序
            setColumnHighlight(0, true);
            setColumnHighlight(1, true);
            setColumnHighlight(2, true);
            setColumnHighlight(3, true);
            setColumnHighlight(4, true);
            setColumnHighlight(5, true);
            setColumnHighlight(6, true);
            // A null stored key marks neither the corner nor any column. Each key must match the
            // column sortTypeForColumn gives it, or the wrong column lights up.
            if (sortTypeLevel != null) {
                if (sortTypeLevel.equals("levelName")) {
                    setCornerSortIcon("asc".equals(sortRuleLevel));
                } else if (sortTypeLevel.equals("customerOrderNum")) {
                    setColumnChecked(0, "asc".equals(sortRuleLevel));
                } else if (sortTypeLevel.equals("customerReturnNum")) {
                    setColumnChecked(1, "asc".equals(sortRuleLevel));
                } else if (sortTypeLevel.equals("purchaseNum")) {
                    setColumnChecked(2, "asc".equals(sortRuleLevel));
                } else if (sortTypeLevel.equals("returnNum")) {
                    setColumnChecked(3, "asc".equals(sortRuleLevel));
                } else if (sortTypeLevel.equals("purchaseAmount")) {
                    setColumnChecked(4, "asc".equals(sortRuleLevel));
                } else if (sortTypeLevel.equals("returnAmount")) {
                    setColumnChecked(5, "asc".equals(sortRuleLevel));
                } else if (sortTypeLevel.equals("totalAmount")) {
                    setColumnChecked(6, "asc".equals(sortRuleLevel));
                }
            }
        } else if (tvHasOrder.isSelected() && !tvNoOrder.isSelected()) {
            String sortRuleHasOrder = orderEntity.getSortRuleHasOrder();
            String sortTypeHasOrder = orderEntity.getSortTypeHasOrder();
            presenter.setOrderByType(sortTypeHasOrder);
            presenter.setSortRule(sortRuleHasOrder);
            //不排序客户, 仅排序其他几项
            setColumnHighlight(0, false);
            setColumnHighlight(1, true);
            setColumnHighlight(2, true);
            setColumnHighlight(3, true);
            setColumnHighlight(4, true);
            setColumnHighlight(5, true);
            setColumnHighlight(6, true);
            if (sortTypeHasOrder != null) {
                if (sortTypeHasOrder.equals("customerName")) {
                    setCornerSortIcon("asc".equals(sortRuleHasOrder));
                } else if (sortTypeHasOrder.equals("levelName")) {
                    setColumnChecked(1, "asc".equals(sortRuleHasOrder));
                } else if (sortTypeHasOrder.equals("purchaseNum")) {
                    setColumnChecked(2, "asc".equals(sortRuleHasOrder));
                } else if (sortTypeHasOrder.equals("returnNum")) {
                    setColumnChecked(3, "asc".equals(sortRuleHasOrder));
                } else if (sortTypeHasOrder.equals("purchaseAmount")) {
                    setColumnChecked(4, "asc".equals(sortRuleHasOrder));
                } else if (sortTypeHasOrder.equals("returnAmount")) {
                    setColumnChecked(5, "asc".equals(sortRuleHasOrder));
                } else if (sortTypeHasOrder.equals("totalAmount")) {
                    setColumnChecked(6, "asc".equals(sortRuleHasOrder));
                }
            }
        } else if (!tvHasOrder.isSelected() && tvNoOrder.isSelected()) {
            String sortRuleNoOrder = orderEntity.getSortRuleNoOrder();
            String sortTypeNoOrder = orderEntity.getSortTypeNoOrder();
            presenter.setOrderByType(sortTypeNoOrder);
            presenter.setSortRule(sortRuleNoOrder);
            //不排序客户, 仅排序其他几项
            setColumnHighlight(0, false);
            setColumnHighlight(1, true);
            setColumnHighlight(2, false);
            setColumnHighlight(3, false);
            setColumnHighlight(4, false);
            setColumnHighlight(5, false);
            if (sortTypeNoOrder != null) {
                if (sortTypeNoOrder.equals("customerName")) {
                    setCornerSortIcon("asc".equals(sortRuleNoOrder));
                } else if (sortTypeNoOrder.equals("levelName")) {
                    setColumnChecked(1, "asc".equals(sortRuleNoOrder));
                }
            }
        }
    }

    /**
     * Maps a header column to the sort key sent to the presenter, with -1 for the corner. It
     * returns null where the current table has no sort. restoreSortState holds the reverse
     * mapping, so a change here must be made there as well.
     */
    private String sortTypeForColumn(int column) {
        String s = null;
        if (stateType == 1) {
            switch (column) {
                case -1:
                    //客户分级
                    s = "levelName";
                    break;
                case 0:
                    //下单客户数
                    s = "customerOrderNum";
                    break;
                case 1:
                    //退货客户数
                    s = "customerReturnNum";
                    break;
                case 2:
                    //订货单笔
                    s = "purchaseNum";
                    break;
                case 3:
                    //退货单笔
                    s = "returnNum";
                    break;
                case 4:
                    //订货金额
                    s = "purchaseAmount";
                    break;
                case 5:
                    //退货金额
                    s = "returnAmount";
                    break;
                case 6:
                    //金额小计
                    s = "totalAmount";
                    break;
            }
        } else if (tvHasOrder.isSelected() && !tvNoOrder.isSelected()) {
            switch (column) {
                case -1:
                    //客户
                    s = "customerName";
                    break;
                case 1:
                    //客户分级
                    s = "levelName";
                    break;
                case 2:
                    //订货单笔
                    s = "purchaseNum";
                    break;
                case 3:
                    //退货单笔
                    s = "returnNum";
                    break;
                case 4:
                    //订货金额
                    s = "purchaseAmount";
                    break;
                case 5:
                    //退货金额
                    s = "returnAmount";
                    break;
                case 6:
                    //金额小计
                    s = "totalAmount";
                    break;
            }
        } else if (!tvHasOrder.isSelected() && tvNoOrder.isSelected()) {
            // The no-order table sorts only by customer name (corner) and level.
            switch (column) {
                case -1:
                    //客户
                    s = "customerName";
                    break;
                case 1:
                    //客户分级
                    s = "levelName";
                    break;
            }
        }
        return s;
    }


    /**
     * Shows the rule text in a one-button dialog with no listener, so dismissing it triggers
     * nothing here.
     */
    @OnClick(R.id.iv_rule)
    void showRules() {
        String rule = ResourceHelper.getString2(R.string.kehudinghuo_rule);
        DialogFragmentHelper.showSingleConfirmLongContent(getSupportFragmentManager(), ResourceHelper.getString2(R.string.tongjiguize), (CharSequence) rule, ResourceHelper.getString2(R.string.zhidaole), (DialogListener) null);
    }

    //bar柱状图顶部切换排序开始
    @OnClick(R.id.bar_order)
    void changeBarOrder() {
        // Flips the visible series' order type between 2 and 1 and re-sorts that series in
        // orderEntity. The label is set to the text of the new type, which is the same text the
        // switch listener shows for that type. Values other than 1 or 2 change nothing, but the
        // chart is still redrawn.
        if (orderEntity == null) {
            return;
        }
        if (barViewSwitchButton.getmCurrentPosition() == 0) {
            int barItemsOrder = orderEntity.getBarOrderType();
            if (barItemsOrder == 2) {
                tvBarOrder.setText(ResourceHelper.getString2(R.string.youdidaogao));
                orderEntity.setBarOrderType(1);//转为正序
                orderEntity.sortBarItemsPositive();// 重新排序
            } else if (barItemsOrder == 1) {
                tvBarOrder.setText(ResourceHelper.getString2(R.string.yougaodaodi));
                orderEntity.setBarOrderType(2);//转为逆序
                orderEntity.sortBarItemsNegative();// 重新排序
            }
            // Redraws from orderEntity after the sort. No request is sent, so bar order is handled
            // on the client only.
            updateBarChart(0);//0表示更新bar
        } else if (barViewSwitchButton.getmCurrentPosition() == 1) {
            int barCancelOrderType = orderEntity.getBarCancelOrderType();
            if (barCancelOrderType == 2) {
                tvBarOrder.setText(ResourceHelper.getString2(R.string.youdidaogao));
                orderEntity.setBarCancelOrderType(1);//转为正序
                orderEntity.sortCancelBarItemsPositive();// 重新排序
            } else if (barCancelOrderType == 1) {
                tvBarOrder.setText(ResourceHelper.getString2(R.string.yougaodaodi));
                orderEntity.setBarCancelOrderType(2);//转为逆序
                orderEntity.sortCancelBarItemsNegative();// 重新排序
            }
            updateBarChart(1);//1表示更新barCancel

        }
    }
    //bar柱状图顶部切换排序结束


    private void updateCardVisibility() {
        // Mode 1 shows only the pie card. Mode 2 shows card2 and the has-order/no-order tab bar.
        if (stateType == 1) {//客户分级开始
            card1.setVisibility(View.VISIBLE);
            card2.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        } else {//客户开始
            card1.setVisibility(View.GONE);
            card2.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupTabs() {
        tvHasOrder.setOnClickListener(this);
        tvNoOrder.setOnClickListener(this);
        tvHasOrder.setSelected(true);
    }

    /**
     * Builds the time menu and preselects the current entry. The trailing 1, 2 and 3 of the three
     * popups line up with the type values that onNameSelected branches on.
     */
    @OnClick(R.id.tv_sift_time)
    void onTimeClick() {
        ArrayList<MenuItem> times = presenter.buildMenuItems();
        ArrayList<Integer> pathIndexes = findTimeSelection((List) times);
        showPopMenu(tv_sift_time, times, 1, null, ResourceHelper.getString2(R.string.shijian), pathIndexes, 1);
    }


    @OnClick(R.id.filter_second)
    void onPayStatusClick() {
        // The department menu is built once and cached on reportModule, so later opens reuse the
        // same tree.
        if (null == reportModule.departmentMenuItem) {
            reportModule.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_EMPLOYEE_GEO_FENCE");
        }
        ArrayList<MenuItem> param = new ArrayList<MenuItem>();
        param.add(reportModule.departmentMenuItem);
        // Finds the path to the current department code in the tree so the popup opens with it
        // preselected.
        ArrayList<Integer> indexes = reportModule.findPathIndexes(reportModule.code, reportModule.departmentMenuItem);
        showPopMenu(tv_sift_second, param, 11, null, ResourceHelper.getString2(R.string.bumen), indexes, 2);
    }

    /**
     * 客户分类筛选点击事件
     */
    @OnClick(R.id.filter_third)
    void onFilterClick() {
        // The preselection is found by the label text currently shown in the third filter.
        ArrayList<MenuItem> typeItems = presenter.getCustomerTypeMenuItems();
        ArrayList<Integer> pathIndexes = findSelection(tv_sift_third.getText().toString(), typeItems);
        showPopMenu(tv_sift_third, typeItems, 14, null, ResourceHelper.getString2(R.string.kehufenlei), pathIndexes, 3);
    }

    /**
     * Applies a popup choice to reportModule. Every path then refreshes the labels, closes the
     * menu and reloads through hideScrollContent, except the custom date entry: it opens the date
     * picker and returns, and onDateChanged does the reload later.
     */
    @Override
    public void onNameSelected(final List list, String time, final int type) {
        if (type == 1) {
            // For the time menu the first element is taken as the chosen name, so an empty list
            // would throw here.
            String timeName = (String) list.get(0);
            if (ReportFilter.getSelectDateName().equals(timeName)) {                   //自定义
                openDefaultDatePicker();
                return;
            }
            reportModule.time = timeName;
        } else if (type == 2) {
            // An empty department choice leaves the filter as it was but still refreshes and
            // reloads.
            if (null != list && list.size() > 0) {
                reportModule.isDept = true;
                MenuItem bean = (MenuItem) list.get(0);
                reportModule.department = bean.getName();
                reportModule.code = bean.getCode();
            }
        } else if (type == 3) {
            //客户分类
            if (CollectionUtils.isEmpty(list)) {
                // No selection means all types: the label becomes quanbu and the type list is
                // emptied.
                reportModule.type = ResourceHelper.getString2(R.string.quanbu);
                reportModule.customerlevels = new ArrayList<CustomerType>();
            } else {
                // The label is the count followed by the gefenlei string, so three picks give 3
                // then that string.
                reportModule.type = list.size() + ResourceHelper.getString2(R.string.gefenlei);
                // The menu carries names only; the filter keeps the cached types of those names.
                reportModule.customerlevels = new ArrayList<CustomerType>();
                // Each cached type is added once for every selected item with the same name, so
                // duplicate names in the menu add the same type more than once.
                for (CustomerType customerType : CustomerTypeCache.getInstance().getAllTypes()) {
                    for (Object item : list) {
                        if (TextUtils.equals(customerType.getName(), ((MenuItem) item).getName())) {
                            reportModule.customerlevels.add(customerType);
                        }
                    }
                }
            }
        }
        refreshFilterLabels();
        dismissPopMenu();
        hideScrollContent();
    }

    @Override
    protected void onDateChanged() {
        // Runs once a custom range is picked. The time is set to the custom-date name, so
        // refreshFilterLabels also shows the formatted range and not a period name.
        reportModule.time = ReportFilter.getSelectDateName();
        DateRange tempStatTime = reportModule.startEndTimeBean;
        String formatTime = formatTimeRange(tempStatTime.startTime, tempStatTime.endTime);
        tv_sift_time.setText(formatTime);
        dismissPopMenu();
        hideScrollContent();
    }

    /**
     * Rebuilds the three filter labels from reportModule.
     */
    protected void refreshFilterLabels() {
        //  时间修正
        if (ReportFilter.getSelectDateName().equals(reportModule.time)) {
            DateRange tempStatTime = reportModule.startEndTimeBean;
            String formatTime = formatTimeRange(tempStatTime.startTime, tempStatTime.endTime);
            tv_sift_time.setText(formatTime);
        } else {
            tv_sift_time.setText(reportModule.time);
        }

        //  修正部门
        if (reportModule.isOwner) {
            // When isOwner is false the department label keeps its current text.
            tv_sift_second.setText(reportModule.department);
        }
        tv_sift_third.setText(reportModule.type);

    }

    /**
     * 获取布局文件
     *
     * @return R.layout.activity_jxc_customer_order
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_jxc_customer_order;
    }

    /**
     * Called after every filter change and mode switch. Unless dialogShowing is set, it always
     * returns to the has-order tab and reloads page 1, so the old tab selection is not kept.
     */
    @Override
    protected void hideScrollContent() {
        // The base hide runs before the reload request. onDataLoaded and clearOrders show the
        // content again through showScrollContent.
        super.hideScrollContent();
        if (!dialogShowing) {
            //隐藏后显示有订货
            selectHasOrderTab();
            //重新获取1页数据
            presenter.refreshOrders(1);
        }
    }

    /**
     * Title 0 draws the order bars with the average order value line and 1 draws the cancel bars
     * with that line hidden. Other values do nothing, as does an empty orderEntity.
     */
    private void updateBarChart(int title) {
        if (orderEntity != null) {
            //title == 0 更新订货, title == 1 更新退货
            if (title == 0) {
                setBarData(orderEntity.getBarItemList());
                tvKedanjia.setVisibility(View.VISIBLE);
                tvKedanjia.setText(ResourceHelper.getString2(R.string.kedanjia) + ": " + NumberFormatUtil.formatTwoDecimals(orderEntity.getPurchaseAverage()) + ResourceHelper.getString2(R.string.yuan));
            } else if (title == 1) {
                setBarData(orderEntity.getBarCancelItemList());
                //隐藏客单价
                tvKedanjia.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Title 0 draws the order pie and 1 the cancel pie. Any other value leaves the pie unchanged.
     */
    private void updatePieChart(int title) {
        if (orderEntity != null) {
            //title == 0 更新订货, title == 1 更新退货
            if (title == 0) {
                setPieData(orderEntity.getPieItemList());
            } else if (title == 1) {
                setPieData(orderEntity.getPieCancelItemList());
            }
        }
    }

    /**
     * Sorts the list in place, largest percent first, then gives each index a palette colour, so
     * the largest share gets the first colour. The parsed percent is used directly as the slice
     * value: 50, 30 and 20 give slices 50, 30 and 20. Items at 0 stay in the legend but get no
     * slice. When every percent is zero the pie gets null.
     */
    private void setPieData(List<JxcCustomerOrderPieItem> pieItems) {
        if (pieItems != null) {
            //先根据百分比从大到小排序
            Collections.sort(pieItems, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByPercent((JxcCustomerOrderPieItem) o1, (JxcCustomerOrderPieItem) o2);
                }

                // Returns -1 when the first percent is larger, which puts larger values first.
                // Equal values return 0, so sorting leaves ties in their current order.
                public int compareByPercent(JxcCustomerOrderPieItem o1, JxcCustomerOrderPieItem o2) {
                    double value1 = FormatUtils.parseDoubleSafe(o1.getPercent());
                    double value2 = FormatUtils.parseDoubleSafe(o2.getPercent());
                    int result = 0;
                    if (value1 > value2) {
                        result = -1;
                    } else if (value1 < value2) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                    return result;
                }
            });
            ArrayList<ReportPieAndDataView.ReportPieDataItem> listData = new ArrayList<>();
            ArrayList<PieSlice> pieSlices = new ArrayList<>();
            // One colour per item, taken by the same index as the sorted list, so legend rows and
            // slices share colours.
            int[] paletteColors = FormatUtils.createPaletteColors(pieItems.size());
            float totalAngle = 0;
            for (int i = 0; i < pieItems.size(); i++) {
                JxcCustomerOrderPieItem item = pieItems.get(i);
                listData.add(new ReportPieAndDataView.ReportPieDataItem(paletteColors[i],
                        item.getDesc(), item.getCount(), FormatUtils.parseDoubleSafe(
                        item.getPercent()) + "%"));
                float angle = (float) FormatUtils.parseDoubleSafe(item.getPercent());
                totalAngle += angle;
                if (angle != 0) {
                    pieSlices.add(new PieSlice(angle, paletteColors[i]));
                }
            }
            if (totalAngle == 0) {
                card1.setPieDate(null);
            } else {
                card1.setPieDate(pieSlices);
            }
            card1.setListDate(listData);
        }
    }

    /**
     * Scales each bar to 0-1000 against the largest count. maxItem starts at 1, so an all-zero
     * list never divides by zero and counts below 1 are measured against 1. Counts 20, 5 and 0
     * give heights 1000, 250 and 0. The average line is the total over the item count, cut to an
     * int: 25 over 3 gives 8.
     */
    private void setBarData(List<JxcCustomerOrderPieItem> barItemList) {
        if (barItemList != null) {
            ChartConfig chartConfig = new ChartConfig(false);
            ArrayList<String> legends = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            ArrayList<Integer> indexes = new ArrayList<>();
            // 排最大值来做比例关系
            double maxItem = 1;
            BigDecimal total = new BigDecimal(0);
            for (JxcCustomerOrderPieItem pieItem : barItemList) {
                double count = FormatUtils.parseDoubleSafe(pieItem.getCount());
                if (count > maxItem) {
                    maxItem = count;
                }
                total = total.add(new BigDecimal(count));
            }
            for (JxcCustomerOrderPieItem pieItem : barItemList) {
                // Legends longer than five characters are cut to the first five.
                legends.add(pieItem.getDesc().length() > 5 ? pieItem.getDesc().substring(0, 5) : pieItem.getDesc());
                double count = FormatUtils.parseDoubleSafe(pieItem.getCount());
                // A count of --- gets an empty label. Its bar height still comes from the parsed
                // count.
                labels.add("---".equals(pieItem.getCount()) ? "" : NumberFormatUtil.formatChinese(count));
                // The cast cuts off the fraction: 7 of 20 gives 350, and 1 of 3 gives 333.
                indexes.add((int) (count / maxItem * 1000));

            }
            // An empty list adds no average series.
            if (barItemList.size() > 0) {
                //有平均线
                JxcCustomerOrderPieItem pieItem = barItemList.get(0);
                ArrayList<BarEntry> seriesTemp = new ArrayList<>();
                BarEntry barEntry = new BarEntry((int) (total.doubleValue() / barItemList.size()),
                        ResourceHelper.getColorValue(R.color.light_red));
                seriesTemp.add(barEntry);
                chartConfig.setSeries(seriesTemp);
            }

            chartConfig.setLegends(legends);
            chartConfig.setLabels(labels);
            chartConfig.setIndexes(indexes);
            chartConfig.setTextColor(ResourceHelper.getColorValue(R.color._3fd9ec));
            chartConfig.setLineColor(ResourceHelper.getColorValue(R.color._2bb5e7));
            histogramView.setMainData(chartConfig);
        }
    }

    /**
     * Draws the level table in mode 1 or the table of the selected customer tab, then restores the
     * sort header. Nothing happens before data is loaded, or in mode 2 when both tab flags are
     * clear.
     */
    private void refreshTable(boolean newQuery) {
        if (orderEntity != null) {
            // Cleared first so that restoreSortState shows the corner icon only when the corner
            // holds the sort.
            setCornerSortIcon(null);
            if (stateType == 1) {
                showLevelTable(orderEntity.getCustomerLevelTableData());
            } else if (tvHasOrder.isSelected() && !tvNoOrder.isSelected()) {
                //客户有订货
                showCustomerTable(orderEntity.getHasOrderCustomerTableData(), newQuery, 1);
            } else if (!tvHasOrder.isSelected() && tvNoOrder.isSelected()) {
                //客户无订货
                showCustomerTable(orderEntity.getNoOrderCustomerTableData(), newQuery, 2);
            }
            restoreSortState();
        }
    }

    /**
     * A null list becomes empty, so the table is cleared and not left showing old rows.
     */
    private void showLevelTable(List<JxcCustomerOrderLevelTableData> result) {
        if (result == null) {
            result = new ArrayList<>();
        }
        rowStates.clear();
        setCornerText(ResourceHelper.getString2(R.string.kehufenji));
        setLevelTableHeader();
        fillLevelTable(result);
    }

    /**
     * A null list leaves the current table and rowStates untouched. Only the no-order tab then
     * asks the presenter to load from page 0, and only while dialogShowing is false.
     */
    private void showCustomerTable(List<JxcCustomerOrderTableData> result, boolean newQuery, int type) {
        if (result == null) {
            //获取更多
            if (!dialogShowing && type == 2) {
                //只有无订货时才去获取更多记录
                presenter.loadOrders(true, 0);
            }
            return;
        }

        rowStates.clear();
        setCornerText(ResourceHelper.getString2(R.string.kehumingcheng));
        setCustomerTableHeader(type);
        fillCustomerTable(result, type);
    }

    /**
     * The has-order header has seven columns and the no-order header three. Their order must match
     * the cells fillCustomerTable adds for the same type, and the column numbers used by
     * sortTypeForColumn, restoreSortState and the cell tap handler.
     */
    private void setCustomerTableHeader(int type) {
        ArrayList<ArrayList<String>> headeres = new ArrayList<>();
        ArrayList<String> customer = new ArrayList<>();
        if (type == 1) {
            customer.add(ResourceHelper.getString2(R.string.kehu) + ResourceHelper.getString2(R.string.guishubumen));
            customer.add(ResourceHelper.getString2(R.string.kehujibie));
            customer.add(ResourceHelper.getString2(R.string.dinghuodanbi));
            customer.add(ResourceHelper.getString2(R.string.tuihuodanbi));
            customer.add(ResourceHelper.getString2(R.string.dinghuojine));
            customer.add(ResourceHelper.getString2(R.string.tuihuojine));
            customer.add(ResourceHelper.getString2(R.string.jinexiaoji));
        } else if (type == 2) {
            customer.add(ResourceHelper.getString2(R.string.kehu) + ResourceHelper.getString2(R.string.guishubumen));
            customer.add(ResourceHelper.getString2(R.string.kehujibie));
            customer.add(ResourceHelper.getString2(R.string.dangqiangenjinren));
        }
        headeres.add(customer);
        setTopTitleData(headeres);
    }

    /**
     * Seven columns in the order of sortTypeForColumn's mode-1 cases 0-6 and of the cells
     * fillLevelTable adds.
     */
    private void setLevelTableHeader() {
        ArrayList<ArrayList<String>> headeres = new ArrayList<>();
        ArrayList<String> level = new ArrayList<>();
        level.add(ResourceHelper.getString2(R.string.dinghuokehushu));
        level.add(ResourceHelper.getString2(R.string.tuihuokehushu));
        level.add(ResourceHelper.getString2(R.string.dinghuodanbi));
        level.add(ResourceHelper.getString2(R.string.tuihuodanbi));
        level.add(ResourceHelper.getString2(R.string.dinghuojine));
        level.add(ResourceHelper.getString2(R.string.tuihuojine));
        level.add(ResourceHelper.getString2(R.string.jinexiaoji));
        headeres.add(level);
        setTopTitleData(headeres);
    }

    /**
     * Builds four parallel lists plus rowStates, one entry per row: the frozen name column with
     * its text colour, the data cells, each cell's colour and each cell's tap flag. Rows keep the
     * list order, so a tapped row index points back to the same element of the orderEntity list.
     */
    private void fillCustomerTable(List<JxcCustomerOrderTableData> tableDatas, int type) {
        ArrayList<ArrayList<String>> leftData = new ArrayList<>();
        ArrayList<ArrayList<String>> dataList = new ArrayList<>();
        ArrayList<ArrayList<String>> colorListOne = new ArrayList<>();
        ArrayList<ArrayList<String>> colorListTwo = new ArrayList<>();

        rowStates.clear();
        // Rows come in the order the presenter returned them. Sorting is done by the request, not
        // here.
        for (JxcCustomerOrderTableData jxcCustomerOrderTableData : tableDatas) {
            ArrayList<String> one = new ArrayList<>();
            one.add(jxcCustomerOrderTableData.getCustomerName());

            ArrayList<String> brownColor = new ArrayList<>();
            String mainColorStr = "#4a82e1";
            brownColor.add(mainColorStr);

            ArrayList<String> data = new ArrayList<>();

            ArrayList<String> two = new ArrayList<>();
            ArrayList<Boolean> rowState = new ArrayList<>();
            if (type == 1) {
                addNormalCell(data, jxcCustomerOrderTableData.getDeptName(), two, rowState);
                addNormalCell(data, jxcCustomerOrderTableData.getCustomerLevel(), two, rowState);
                addNormalCell(data, String.valueOf(jxcCustomerOrderTableData.getOrderNum()), two, rowState);
                addNormalCell(data, String.valueOf(jxcCustomerOrderTableData.getCancelOrderNum()), two, rowState);
                addNormalCell(data, NumberFormatUtil.formatTwoDecimals(jxcCustomerOrderTableData.getOrderMoney()), two, rowState);
                addNormalCell(data, NumberFormatUtil.formatTwoDecimals(jxcCustomerOrderTableData.getCancelOrderMoney()), two, rowState);
                addNormalCell(data, NumberFormatUtil.formatTwoDecimals(jxcCustomerOrderTableData.getAllMoney()), two, rowState);
            } else if (type == 2) {
                addNormalCell(data, jxcCustomerOrderTableData.getDeptName(), two, rowState);
                addNormalCell(data, jxcCustomerOrderTableData.getCustomerLevel(), two, rowState);
                addNormalCell(data, jxcCustomerOrderTableData.getFollowName(), two, rowState);
            }
            leftData.add(one);
            dataList.add(data);
            colorListOne.add(brownColor);
            colorListTwo.add(two);
            rowStates.add(rowState);

        }
        // Both halves get their data before the widths are adjusted, so the widths are measured
        // from the new content.
        mFvLeft.setData(leftData, colorListOne);
        mFvTable.setData(dataList, colorListTwo);
        //调整表格宽度
        adjustColumnWidths();
    }

    /**
     * Same layout as fillCustomerTable, with the level name in the frozen column and seven cells
     * per row.
     */
    private void fillLevelTable(List<JxcCustomerOrderLevelTableData> tableDatas) {
        ArrayList<ArrayList<String>> leftData = new ArrayList<>();
        ArrayList<ArrayList<String>> dataList = new ArrayList<>();
        ArrayList<ArrayList<String>> colorListOne = new ArrayList<>();
        ArrayList<ArrayList<String>> colorListTwo = new ArrayList<>();

        rowStates.clear();
        for (JxcCustomerOrderLevelTableData jxcCustomerOrderTableData : tableDatas) {
            ArrayList<String> one = new ArrayList<>();
            one.add(jxcCustomerOrderTableData.getCustomerLevel());

            ArrayList<String> brownColor = new ArrayList<>();
            String mainColorStr = "#333333";
            brownColor.add(mainColorStr);

            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> two = new ArrayList<>();
            ArrayList<Boolean> rowState = new ArrayList<>();

            addNormalCell(data, String.valueOf(jxcCustomerOrderTableData.getCustomerOrderNum()), two, rowState);
            addNormalCell(data, String.valueOf(jxcCustomerOrderTableData.getCustomerReturnNum()), two, rowState);
            addNormalCell(data, String.valueOf(jxcCustomerOrderTableData.getOrderNum()), two, rowState);
            addNormalCell(data, String.valueOf(jxcCustomerOrderTableData.getCancelOrderNum()), two, rowState);
            addNormalCell(data, NumberFormatUtil.formatTwoDecimals(jxcCustomerOrderTableData.getOrderMoney()), two, rowState);
            addNormalCell(data, NumberFormatUtil.formatTwoDecimals(jxcCustomerOrderTableData.getCancelOrderMoney()), two, rowState);
            addNormalCell(data, NumberFormatUtil.formatTwoDecimals(jxcCustomerOrderTableData.getAllMoney()), two, rowState);

            leftData.add(one);
            dataList.add(data);
            colorListOne.add(brownColor);
            colorListTwo.add(two);
            rowStates.add(rowState);

        }
        mFvLeft.setData(leftData, colorListOne);
        mFvTable.setData(dataList, colorListTwo);
        //调整表格宽度
        adjustColumnWidths();
    }

    /**
     * Builds one two-line cell: the amount drawn with the given number of decimals (callers pass 0
     * for counts and 2 for money), then the change against the previous period. A positive percent
     * gets a plus sign and code 1, a negative one code -1, and zero shows the chiping string with
     * code a. Without a comparison the second line is the bishangzhouqi string and a dash.
     */
    private void addCompareItem(List<CharSequence> list, String label, String value, double percent, boolean hasCompare, int decimal) {
        SpannableStringBuilder content = new SpannableStringBuilder();
        SpannableString money = ReportSpanUtil.buildAmountSpan(label, value, "", "number", "",
                Color.parseColor("#333333"), 20, 12, decimal);
        SpannableString span;
        if (hasCompare) {
            String symbol;
            String percentStr;
            int color;
            if (percent > 0) {
                symbol = "1";
                percentStr = "+" + NumberFormatUtil.formatChinese(percent) + "%";
                color = Color.parseColor("#e55151");
            } else if (percent < 0) {
                symbol = "-1";
                // No sign is added here, so the minus comes from how formatChinese prints the
                // negative value.
                percentStr = NumberFormatUtil.formatChinese(percent) + "%";
                color = ResourceHelper.getColorValue(R.color.green_59d684);
            } else {
                symbol = "a";
                percentStr = ResourceHelper.getString2(R.string.chiping);
                color = ResourceHelper.getColorValue(R.color.gray);
            }
            span = ReportSpanUtil.buildTrendSpan(ResourceHelper.getString2(R.string.bishangzhouqi), percentStr,
                    symbol, Color.parseColor("#999999"), color, ViewUtils.dpToPx(this, 10.0F));
        } else {
            span = new SpannableString(ResourceHelper.getString2(R.string.bishangzhouqi) + " -");
        }
        content.append(money).append("\n").append(span);
        list.add(content);
    }

    /**
     * Used by hideScrollContent, so each reload starts on the has-order tab.
     */
    private void selectHasOrderTab() {
        tvHasOrder.setSelected(true);
        tvNoOrder.setSelected(false);
    }

    /**
     * A tab tap redraws from the loaded orderEntity and sends no request. The exception is a
     * no-order tab with a null list, where showCustomerTable asks the presenter to load.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_has_order:
                //有订货点击
                tvHasOrder.setSelected(true);
                tvNoOrder.setSelected(false);
                refreshTable(true);
                break;
            case R.id.tv_no_order:
                //无订货点击
                tvHasOrder.setSelected(false);
                tvNoOrder.setSelected(true);
                refreshTable(true);
                break;
        }
    }

    /**
     * Picking the other mode sets stateType, updates title and cards and reloads. Picking the
     * current mode or tapping the mask reloads nothing. Both end in toggleModeSwitch, which flips
     * the panel between shown and hidden.
     */
    @OnClick({R.id.customer, R.id.customer_level, R.id.mode_switch_zhezhao})
    public void onSwitchClick(View view) {
        // While dialogShowing is set, clicks here neither switch mode nor close the switch panel.
        if (dialogShowing) {
            return;
        }
        switch (view.getId()) {
            case R.id.customer:
                //客户点击
                if (stateType != 2) {
                    stateType = 2;
                    updateModeTitle();
                    //重新获取数据
                    hideScrollContent();
                }
                break;
            case R.id.customer_level:
                //客户分级点击
                if (stateType != 1) {
                    stateType = 1;
                    updateModeTitle();
                    //重新获取数据
                    hideScrollContent();
                }
                break;
        }
        // Runs for every button once dialogShowing is clear, including a pick of the mode already
        // shown.
        toggleModeSwitch();
    }

    /**
     * The active mode's label gets one text colour and the other mode's label another, and the
     * card visibility follows stateType.
     */
    private void updateModeTitle() {
        if (stateType == 1) {
            topActivityName.setText(ResourceHelper.getString2(R.string.kehudinghuotongji) + "-" + ResourceHelper.getString2(R.string.ankehufenlei));
            customerLevel.setTextColor(Color.parseColor("#e15151"));
            customer.setTextColor(Color.parseColor("#666666"));
        } else {
            topActivityName.setText(ResourceHelper.getString2(R.string.kehudinghuotongji) + "-" + ResourceHelper.getString2(R.string.ankehu));
            customerLevel.setTextColor(Color.parseColor("#666666"));
            customer.setTextColor(Color.parseColor("#e15151"));
        }
        updateCardVisibility();
    }

    /**
     * Closes any open filter popup before flipping the mode chooser.
     */
    @OnClick(R.id.top_activity_name)
    public void onTitleClick() {
        dismissPopMenu();
        toggleModeSwitch();
    }

    /**
     * Replaces the entity and redraws every part from it. Both switches go back to position 0
     * first, so the pie and bar calls below read position 0. The tvBarOrder label is not touched
     * here.
     */
    @Override
    public void onDataLoaded(CustomerOrderEntity data) {
        orderEntity = data;
        showScrollContent();
        barViewSwitchButton.setCurrentPosition(0);
        card1.getSwitchButton().setCurrentPosition(0);
        tvTotalMoney.setText(ResourceHelper.getString2(R.string.hejijine) + NumberFormatUtil.formatTwoDecimals(data.getAllMoney()));
        // Uses the same sign rules as addCompareItem, sized to tvTrend's text size.
        if (data.isAllMoneyCompare()) {
            String symbol;
            String percentStr;
            int color;
            if (data.getAllMoneyPercent() > 0) {
                symbol = "1";
                percentStr = "+" + NumberFormatUtil.formatChinese(data.getAllMoneyPercent()) + "%";
                color = Color.parseColor("#e55151");
            } else if (data.getAllMoneyPercent() < 0) {
                symbol = "-1";
                percentStr = NumberFormatUtil.formatChinese(data.getAllMoneyPercent()) + "%";
                color = ResourceHelper.getColorValue(R.color.green_59d684);
            } else {
                symbol = "a";
                percentStr = ResourceHelper.getString2(R.string.chiping);
                color = ResourceHelper.getColorValue(R.color.gray);
            }
            tvTrend.setText(ReportSpanUtil.buildTrendSpan(ResourceHelper.getString2(R.string.bishangzhouqi), percentStr, symbol, Color.parseColor("#666666"), color, (int) tvTrend.getTextSize()));
        } else {
            tvTrend.setText(ResourceHelper.getString2(R.string.bishangzhouqi) + "-");
        }
        //总计中的内容
        List<CharSequence> table = new ArrayList<>();
        // Four cells in the order of the 2x2 grid: order count and refund count with 0 decimals,
        // and order money and refund money with 2.
        addCompareItem(table, ResourceHelper.getString2(R.string.dingdan) + "(" + ResourceHelper.getString2(R.string.bi) + ")", String.valueOf(data.getOrderNum()), data.getPerOrderNum(),
                data.isOrderNumCompare(), 0);
        addCompareItem(table, ResourceHelper.getString2(R.string.dinghuojine), String.valueOf(data.getOrderMoney()), data.getPerOrderMoney(),
                data.isOrderMoneyCompare(), 2);
        addCompareItem(table, ResourceHelper.getString2(R.string.tuihuodanbi), String.valueOf(data.getCancelOrderNum()), data.getPerCancelOrderNum(),
                data.isCancelOrderNumCompare(), 0);
        addCompareItem(table, ResourceHelper.getString2(R.string.tuihuojine), String.valueOf(data.getCancelOrderMoney()), data.getPerCancelOrderMoney(),
                data.isCancelOrderMoneyCompare(), 2);
        jxcReportTableView.setText(table);
        //p图的设置
        updatePieChart(card1.getSwitchButton() != null ? card1.getSwitchButton().getmCurrentPosition() : 0);
        //柱状图的设置
        updateBarChart(barViewSwitchButton != null ? barViewSwitchButton.getmCurrentPosition() : 0);
        //table的设置
        refreshTable(true);
    }

    /**
     * Returns the mode number itself: 1 for levels, 2 for customers.
     */
    @Override
    public int getPageCount() {
//        客户分级为1
//        客户为2
        return stateType;
    }

    /**
     * Redraws bars and table from the entity already held, without resetting the switches, and
     * restores the tvBarOrder label from the stored order type. Nothing happens before the first
     * load.
     */
    @Override
    public void clearOrders() {
        if (orderEntity != null) {
            showScrollContent();
            //top按钮
            if (barViewSwitchButton.getmCurrentPosition() == 0) {
                int barOrderType = orderEntity.getBarOrderType();
                if (barOrderType == 2) {
                    tvBarOrder.setText(ResourceHelper.getString2(R.string.yougaodaodi));
                } else if (barOrderType == 1) {
                    tvBarOrder.setText(ResourceHelper.getString2(R.string.youdidaogao));
                }
            } else if (barViewSwitchButton.getmCurrentPosition() == 1) {
                int barCancelOrderType = orderEntity.getBarCancelOrderType();
                if (barCancelOrderType == 2) {
                    tvBarOrder.setText(ResourceHelper.getString2(R.string.yougaodaodi));
                } else if (barCancelOrderType == 1) {
                    tvBarOrder.setText(ResourceHelper.getString2(R.string.youdidaogao));
                }
            }
            //bar柱状图
            updateBarChart(barViewSwitchButton.getmCurrentPosition());
            //table的设置
            refreshTable(true);
        }
    }

    /**
     * Returns -1 in mode 1, and also in mode 2 when neither or both tab flags are set.
     */
    @Override
    public int getOrderCount() {
        // -1为客户分级, 1为有订货, 2为无订货,
        int orderType = -1;
        if (stateType != 1) {
            if (tvHasOrder.isSelected() && !tvNoOrder.isSelected()) {
                //客户有订货
                orderType = 1;
            } else if (!tvHasOrder.isSelected() && tvNoOrder.isSelected()) {
                //客户无订货
                orderType = 2;
            }
        }
        return orderType;
    }

    /**
     * Anything other than GONE, INVISIBLE included, is changed to GONE.
     */
    private void toggleModeSwitch() {
        modeSwitch.setVisibility(modeSwitch.getVisibility() == View.GONE ?
                View.VISIBLE : View.GONE);
    }

    /**
     * At the end of the list, asks for the next page of whichever table is shown, passing false
     * where updateSortOrder passes true. In mode 2 with no tab matched, or while dialogShowing is
     * set, nothing loads.
     */
    @Override
    protected void onReachEnd() {
        super.onReachEnd();
        if (!dialogShowing) {
            if (stateType == 1) {
                //客户分级
                presenter.loadOrders(false, 0);
            } else if (tvHasOrder.isSelected() && !tvNoOrder.isSelected()) {
                //客户有订货
                presenter.loadOrders(false, 0);
            } else if (!tvHasOrder.isSelected() && tvNoOrder.isSelected()) {
                //客户无订货
                presenter.loadOrders(false, 0);
            }
        }
    }
}
