/*
 * Shows a sales gross-profit report made of a summary row, a frozen left column and a scrolling
 * table. The data is SaleProfitStatisticsResponse content that SaleProfitStatisticsPresenter
 * delivers through the SaleProfitView callbacks. The time menu, merge-mode menu, filter, keyword
 * search and scrolling to the end are all handed to the presenter. Picks from the time and
 * merge-mode menus end in hideScrollContent, which is overridden here to reload the first page.
 * When data arrives, onDataLoaded renders the summary and picks one of three table layouts.
 * Tapping a first-level table cell opens a detail screen with params narrowed to that row.
 */
package com.talnodex.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnodex.ResourceHelper;
import com.talnodex.entity.DateRange;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.entity.SaleProfitStatisticsFilter;
import com.talnodex.report.entity.SaleProfitStatisticsParams;
import com.talnodex.report.entity.SaleProfitStatisticsResponse;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.presenter.SaleProfitStatisticsPresenter;
import com.talnodex.report.view.RowView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.dialogfragment.listener.DialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class SaleProfitStatisticsActivity extends JXCBaseReportDetailActivity implements SaleProfitView {

    @BindView(R.id.et_keyword)
    EditText et_keyword;

    @BindView(R.id.row_view)
    RowView rowView;

    @Nullable
    @BindView(R.id.ll_sale_profit_content)
    LinearLayout llSaleProfitContent;

    @BindView(R.id.tv_statistical_summary)
    TextView tvStatisticalSummary;

    /**
     * Both extras are added only when start and end are both non-zero. If either is 0, the intent
     * carries neither value.
     */
    public static void start(Context context, long start, long end) {
        Intent intent = new Intent(context, SaleProfitStatisticsActivity.class);
        if (end != 0 && start != 0) {
            intent.putExtra("start", start);
            intent.putExtra("end", end);
        }

        context.startActivity(intent);
    }

    SaleProfitStatisticsPresenter salesPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.report_sale_profit_statistics;
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
    }

    @Override
    public void initReportData() {
        super.initReportData();
        // The content block is optional in the layout, hence the null check. It stays hidden until
        // onDataLoaded makes it visible again.
        if (llSaleProfitContent != null) llSaleProfitContent.setVisibility(View.GONE);
    }

    @Override
    protected void onInit() {
        mTvTitle.setText(R.string.xiaoshoumaolitongji);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are first set to
        // a 13dp square. Without setBounds the icon would have empty bounds.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_prompt_13);
        drawable.setBounds(0, 0, (int)DensityUtils.dpToPx(13), (int)DensityUtils.dpToPx(13));
        tvStatisticalSummary.setCompoundDrawables(null, null, drawable, null);

        // Only level 0 cells react, and section is used as an index into the response list. A null
        // response, list, item or cloned params ignores the tap without any message.
        mFvTable.setOnTouchListener(new CellTouchListener(new CellClickListener() {
            @Override
            public void onCellClick(int level, int section) {
                if(level != 0) return;
                SaleProfitStatisticsResponse response = salesPresenter.getResponse();
                if(response == null) return;
                List<SaleProfitStatisticsResponse.Item> data = response.getList();
                if(data == null) return;
                SaleProfitStatisticsResponse.Item item = CollectionUtils.safeGet(data, section);
                if(item == null) return;
                // The detail screen receives the object returned by deepClone, with this row's
                // customer code and model id written into its filters. The model id is passed as
                // its decimal string.
                SaleProfitStatisticsParams params = (SaleProfitStatisticsParams) salesPresenter.getParams().deepClone();
                if(params == null) return;
                SaleProfitStatisticsFilter filter = params.getFilters();
                filter.setCustomerCode(item.getCustomerCode());
                filter.setModelId(String.valueOf(item.getModelId()));
                SaleProfitStatisticDetailActivity.start(SaleProfitStatisticsActivity.this, params);
            }
        }));
        // The presenter is created here, after the cell listener that reads it at click time. It
        // gets reportModule as its time selector before anything is loaded.
        salesPresenter = new SaleProfitStatisticsPresenter(this);
        salesPresenter.setTimeSelector(reportModule);
        // The merge-mode label starts as the first menu item's name, with stat type "1" (index 0 +
        // 1), the same mapping onNameSelected uses. getMenuItems must return at least one item or
        // get(0) throws.
        List<MenuItem> menuItems = salesPresenter.getMenuItems();
        MenuItem item = menuItems.get(0);
        String departName = item.getName();
        tv_sift_second.setText(departName);
        salesPresenter.setStatType("1");
        // Starts the first load through the override below.
        hideScrollContent();
    }

    /**
     * Overridden so that each call also asks the presenter for loadPage(true) after the base class
     * hides the scroll content. This includes the calls from onInit, onDateChanged and
     * onNameSelected.
     */
    @Override
    protected void hideScrollContent() {
        super.hideScrollContent();
        salesPresenter.loadPage(true);
    }

    @Override
    protected void onReachEnd() {
        // Delegates to loadNextPage, whereas menu selections restart through loadPage(true).
        salesPresenter.loadNextPage();
    }

    @OnTextChanged(R.id.et_keyword)
    void onSearchTextChanged(Editable editable) {
        // Every text change, down to a single typed character, goes straight to the presenter with
        // the full current text.
        salesPresenter.search(editable.toString());
    }

    @OnClick(R.id.tv_statistical_summary)
    void onStatisticsSummaryClick() {
        // Because the listener is null, closing the dialog triggers nothing on this screen.
        DialogFragmentHelper.showSingleConfirmLongContent(getSupportFragmentManager(),
                ResourceHelper.getString2(R.string.tongjishuoming),
                (CharSequence) ResourceHelper.getString2(R.string.sale_profit_statistics_content),
                ResourceHelper.getString2(R.string.zhidaole),
                (DialogListener) null);
    }

    @OnClick(R.id.rl_sift_time)
    void onTimeClick() {
        // The time menu is rebuilt on each open, and the current selection indexes are looked up
        // so they can be marked. The final argument 1 comes back as type in onNameSelected.
        ArrayList<MenuItem> selects = salesPresenter.buildMenuItems();
        ArrayList<Integer> list = findTimeSelection(selects);
        showPopMenu(tv_sift_time, selects, 1, null, ResourceHelper.getString2(R.string.shijian), list, 1);
    }

    @OnClick(R.id.rl_sift_state)
    void onMergeModeClick() {
        // The selection is found by matching the label's current text against the menu items. The
        // final argument 2 identifies this menu in onNameSelected.
        ArrayList<MenuItem> selects = salesPresenter.getMenuItems();
        String mergeContent = tv_sift_second.getText().toString();
        ArrayList<Integer> list = findSelection(mergeContent, selects);
        showPopMenu(tv_sift_second, selects, 1, null, ResourceHelper.getString2(R.string.shijian), list, 2);
    }

    @OnClick(R.id.rl_sift_sift)
    void onFilterClick(){
        // Only asks the presenter to set up the filter items; nothing is reloaded here.
        salesPresenter.setupFilterItems();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips onBack when the presenter was never created.
        if (salesPresenter != null) salesPresenter.onBack();
    }

    @Override
    protected void onDateChanged() {
        // Runs after a custom range is picked. reportModule.time is set to the select-date entry's
        // name, and the time label shows the formatted start–end range instead of a menu name.
        reportModule.time = ReportFilter.getSelectDateName();
        DateRange bean = reportModule.startEndTimeBean;
        String content = formatTimeRange(bean.startTime, bean.endTime);
        tv_sift_time.setText(content);
        dismissPopMenu();
        hideScrollContent();
    }

    /**
     * 获取PopuMenu点击事件
     *
     * @param data
     * @param mItemTitle
     */
    @Override
    public void onNameSelected(List data, String mItemTitle, int type) {
        // Type 1 is the time menu from onTimeClick. Picking the select-date entry opens the date
        // picker and returns without reloading; onDateChanged then applies the range and reloads.
        if (type == 1) {
            String name = (String) data.get(0);
            if (ReportFilter.getSelectDateName().equals(name)) {
                openDefaultDatePicker();
                return;
            }
            reportModule.time = name;
            tv_sift_time.setText(name);
        } else if (type == 2) {
            // Type 2 is the merge-mode menu, and the stat type is the chosen index plus one; for
            // example, the third entry (index 2) gives "3". findSelection must find the name or
            // get(0) throws.
            String name = (String) data.get(0);
            tv_sift_second.setText(name);
            ArrayList<Integer> adpter = findSelection(name, salesPresenter.getMenuItems());
            salesPresenter.setStatType(Integer.toString(adpter.get(0) + 1));
        }
        // Any other type still closes the menu and reloads.
        dismissPopMenu();
        hideScrollContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the presenter after the base class has handled them.
        salesPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds three summary cells: income and cost as Double.toString text for formatNumberCell,
     * and the profit rate for formatPercentCell. The rate is parsed from its string, then
     * formatted by NumberFormatUtil. A null response or statistics leaves rowView with its
     * previous content.
     */
    private void showSummary(SaleProfitStatisticsResponse response) {
        if(response == null) return;
        SaleProfitStatisticsResponse.StatisticsEntity statisticsEntity = response.getStatistics();
        if(statisticsEntity == null) return;
        List<CharSequence> summaryData = new ArrayList<>();//summary数据
        summaryData.add(salesPresenter.formatNumberCell(ResourceHelper.getString2(R.string.xiaoshoushouru), Double.toString(statisticsEntity.getIncome())));
        summaryData.add(salesPresenter.formatNumberCell(ResourceHelper.getString2(R.string.xiaoshouchengben), Double.toString(statisticsEntity.getCost())));
        summaryData.add(salesPresenter.formatPercentCell(ResourceHelper.getString2(R.string.maoli), NumberFormatUtil.formatNumber(StringUtils.parseDouble(statisticsEntity.getProfitRate()))));
        rowView.setContent(summaryData);
    }

    /**
     * Customer layout: for each non-null item, the left column gets the customer name. The table
     * row gets nine cells, starting with the highlighted commodity code and ending with the profit
     * rate plus "%".
     */
    private void showCustomerDetail(SaleProfitStatisticsResponse response){
        ArrayList<ArrayList<String>> firstLevelNames = new ArrayList<>();//左侧表格
        ArrayList<ArrayList<String>> allCustomner = new ArrayList<>();//表格数值
        ArrayList<ArrayList<String>> levelColor = new ArrayList<>();//左侧表格颜色
        ArrayList<ArrayList<String>> firstColor = new ArrayList<>();//数值颜色
        List<SaleProfitStatisticsResponse.Item> data = response.getList();
        if(data == null) return;
        for (SaleProfitStatisticsResponse.Item d : data) {
            if (d == null) continue;
            ArrayList<String> customer = new ArrayList<>();
            ArrayList<String> customerColor = new ArrayList<>();
            ArrayList<Boolean> rowState = new ArrayList<>();
            ArrayList<String> first = new ArrayList<>();
            ArrayList<String> firstsColor = new ArrayList<>();
            first.add(d.getCustomerName());
            // All left-column cells use the same fixed color string.
            firstsColor.add("#333333");
            //商品编码
            addHighlightCell(customer, d.getCommodityCode(), customerColor, rowState);
            //商品名称
            addNormalCell(customer, d.getCommodityName(), customerColor, rowState);
            //规格
            addNormalCell(customer, d.getSpecString(), customerColor, rowState);
            //单位
            addNormalCell(customer, d.getUnitName(), customerColor, rowState);
            //销售数量
            addNormalCell(customer, Long.toString(d.getNum()), customerColor, rowState);
            //销售收入
            addNormalCell(customer, NumberFormatUtil.formatNumber(d.getIncome()), customerColor, rowState);
            //销售成本
            addNormalCell(customer, NumberFormatUtil.formatNumber(d.getCost()), customerColor, rowState);
            //毛利
            addNormalCell(customer, NumberFormatUtil.formatNumber(d.getProfit()), customerColor, rowState);
            //毛利率%
            addNormalCell(customer, NumberFormatUtil.formatNumber(d.getProfitRate()) + "%", customerColor, rowState);
            firstLevelNames.add(first);
            allCustomner.add(customer);
            levelColor.add(firstsColor);
            firstColor.add(customerColor);
            // rowStates is inherited and cleared in renderTable. It gets one state list per
            // rendered row, filled by the add*Cell calls.
            rowStates.add(rowState);
        }
        mFvLeft.setData(firstLevelNames, levelColor);
        mFvTable.setData(allCustomner, firstColor);
    }

    /**
     * Commodity layout: the commodity code moves to the left column. The row then has eight cells,
     * starting with the highlighted commodity name.
     */
    private void showCommodityDetail(SaleProfitStatisticsResponse response){
        ArrayList<ArrayList<String>> firstLevelNames = new ArrayList<>();//左侧表格
        ArrayList<ArrayList<String>> allCustomner = new ArrayList<>();//表格数值
        ArrayList<ArrayList<String>> levelColor = new ArrayList<>();//左侧表格颜色
        ArrayList<ArrayList<String>> firstColor = new ArrayList<>();//数值颜色
        List<SaleProfitStatisticsResponse.Item> data = response.getList();
        if(data == null) return;
        for (SaleProfitStatisticsResponse.Item d : data) {
            if (d == null) continue;
            ArrayList<String> customer = new ArrayList<>();
            ArrayList<String> customerColor = new ArrayList<>();
            ArrayList<Boolean> rowState = new ArrayList<>();
            ArrayList<String> first = new ArrayList<>();
            ArrayList<String> firstsColor = new ArrayList<>();
            first.add(d.getCommodityCode());
            firstsColor.add("#333333");
            //商品名称
            addHighlightCell(customer, d.getCommodityName(), customerColor, rowState);
            //规格
            addNormalCell(customer, d.getSpecString(), customerColor, rowState);
            //单位
            addNormalCell(customer, d.getUnitName(), customerColor, rowState);
            //销售数量
            addNormalCell(customer, Long.toString(d.getNum()), customerColor, rowState);
            //销售收入
            addNormalCell(customer, NumberFormatUtil.formatNumber(d.getIncome()), customerColor, rowState);
            //销售成本
            addNormalCell(customer, NumberFormatUtil.formatNumber(d.getCost()), customerColor, rowState);
            //毛利
            addNormalCell(customer, NumberFormatUtil.formatNumber(d.getProfit()), customerColor, rowState);
            //毛利率%
            addNormalCell(customer, NumberFormatUtil.formatNumber(d.getProfitRate()) + "%", customerColor, rowState);
            firstLevelNames.add(first);
            allCustomner.add(customer);
            levelColor.add(firstsColor);
            firstColor.add(customerColor);
            rowStates.add(rowState);
        }
        mFvLeft.setData(firstLevelNames, levelColor);
        mFvTable.setData(allCustomner, firstColor);
    }

    /**
     * Quantity layout: the left column holds the customer name. Five cells follow: the highlighted
     * quantity, then income, cost, profit and profit rate.
     */
    private void showNumDetail(SaleProfitStatisticsResponse response){
        ArrayList<ArrayList<String>> firstLevelNames = new ArrayList<>();//左侧表格
        ArrayList<ArrayList<String>> allCustomner = new ArrayList<>();//表格数值
        ArrayList<ArrayList<String>> levelColor = new ArrayList<>();//左侧表格颜色
        ArrayList<ArrayList<String>> firstColor = new ArrayList<>();//数值颜色
        List<SaleProfitStatisticsResponse.Item> data = response.getList();
        if(data == null) return;
        for (SaleProfitStatisticsResponse.Item d : data) {
            if (d == null) continue;
            ArrayList<String> customer = new ArrayList<>();
            ArrayList<String> customerColor = new ArrayList<>();
            ArrayList<Boolean> rowState = new ArrayList<>();
            ArrayList<String> first = new ArrayList<>();
            ArrayList<String> firstsColor = new ArrayList<>();
            first.add(d.getCustomerName());
            firstsColor.add("#333333");
            //商品数量
            addHighlightCell(customer, Long.toString(d.getNum()), customerColor, rowState);
            //销售收入
            addNormalCell(customer, NumberFormatUtil.formatNumber(d.getIncome()), customerColor, rowState);
            //销售成本
            addNormalCell(customer, NumberFormatUtil.formatNumber(d.getCost()), customerColor, rowState);
            //毛利
            addNormalCell(customer, NumberFormatUtil.formatNumber(d.getProfit()), customerColor, rowState);
            //毛利率%
            addNormalCell(customer, NumberFormatUtil.formatNumber(d.getProfitRate()) + "%", customerColor, rowState);
            firstLevelNames.add(first);
            allCustomner.add(customer);
            levelColor.add(firstsColor);
            firstColor.add(customerColor);
            rowStates.add(rowState);
        }
        mFvLeft.setData(firstLevelNames, levelColor);
        mFvTable.setData(allCustomner, firstColor);
    }

    /**
     * Each of the four lists holds one empty row rather than no rows, so both tables get a single
     * empty row.
     */
    private void showEmptyTable() {
        ArrayList<ArrayList<String>> firstNames = new ArrayList<>();
        ArrayList<ArrayList<String>> allNames = new ArrayList<>();
        ArrayList<ArrayList<String>> levelColor = new ArrayList<>();
        ArrayList<ArrayList<String>> firsColor = new ArrayList<>();

        //空数据
        ArrayList<String> firstRow = new ArrayList<>(0);
        ArrayList<String> firstRowColor = new ArrayList<>(0);
        ArrayList<String> allRows = new ArrayList<>(0);
        ArrayList<String> colors = new ArrayList<>(0);
        firstNames.add(firstRow);
        allNames.add(allRows);
        levelColor.add(firstRowColor);
        firsColor.add(colors);

        mFvLeft.setData(firstNames, levelColor);
        mFvTable.setData(allNames, firsColor);
    }

    private void renderTable(SaleProfitStatisticsResponse response) {
        if(response == null) return;
        // Headers are read from the presenter on every render. checkedStates and rowStates are
        // cleared before the rows are rebuilt, so their entries match the new rows.
        setCornerText(salesPresenter.getFirstColumnTitle());
        setTopTitleData(salesPresenter.getMergeModeGroups());
        checkedStates.clear();
        rowStates.clear();
        List<SaleProfitStatisticsResponse.Item> data = response.getList();
        if (CollectionUtils.isEmpty(data)) {
            showEmptyTable();
            return;
        }
        // The layout is chosen by the presenter's string: "1" customer, "2" quantity, "3"
        // commodity. Any other value sets no table data, so the tables keep whatever they showed
        // before.
        switch(salesPresenter.loadDepartmentNames()) {
            case "1":
                showCustomerDetail(response);
                break;
            case "2":
                showNumDetail(response);
                break;
            case "3":
                showCommodityDetail(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataLoaded(SaleProfitStatisticsResponse data) {
        // The optional content block and the scroll area are made visible before the summary and
        // table are filled.
        if (llSaleProfitContent != null) llSaleProfitContent.setVisibility(View.VISIBLE);
        showContent();
        showScrollContent();
        showSummary(data);
        renderTable(data);
    }

    @Override
    public void showError(String msg) {
        // The error text is written into the time label whenever that view exists.
        if (tv_sift_time != null)
            tv_sift_time.setText(msg);
    }

    @Override
    public ReportFilter getFilter() {
        // Returns the same reportModule object that onDateChanged and onNameSelected update.
        return reportModule;
    }
}
