/*
 * Shows the unsaleable goods report and lets the user narrow it by time, warehouse and a third
 * filter through pop-up menus. Each of the three click handlers closes any open menu, builds items
 * from the presenter, marks the current choice and opens a menu tagged 1, 2 or 3. onNameSelected
 * uses that tag to store the choice in reportModule, then updates the three labels and reloads.
 */
package com.talnodex.report;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.talnodex.entity.DateRange;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.TimeInfoUtil;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.presenter.GoodSaleMenuPresenter;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.hyphenate.util.TimeInfo;
import com.talnodex.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 滞销商品统计
 */
public class JxcUnSaleableCommodityActivity extends JXCBaseReportDetailActivity implements GoodSaleMenuPresenter.GoodSaleMenuView {
    GoodSaleMenuPresenter presenter = new GoodSaleMenuPresenter(this);

    /**
     * The time extras are added only when both values are non-zero.
     */
    public static void start(Context context, long startTime, long endTime) {
        Intent intent = new Intent(context, JxcUnSaleableCommodityActivity.class);
        if (endTime != 0 && startTime != 0) {
            intent.putExtra("start", startTime);
            intent.putExtra("end", endTime);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected void hideScrollContent() {
        super.hideScrollContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jxc_unsaleable_commodity;
    }

    @OnClick(R.id.rl_sift_time)
    void onTimeClick() {//时间选择
        dismissPopMenu();
        // The checked positions come from findTimeSelection; the other two menus instead match
        // their label's text against the items.
        ArrayList<MenuItem> items = presenter.buildMenuItems();
        ArrayList<Integer> checkedPositions = findTimeSelection(items);
        // The last argument, 1, is the value onNameSelected tests for the time branch; the other
        // menus pass 2 and 3.
        showPopMenu(tv_sift_time, items, 1, null, ResourceHelper.getString(R.string.shijian), checkedPositions, 1);
    }

    @OnClick(R.id.rl_sift_state)
    void onWareHouseClick() {//仓库选择
        dismissPopMenu();
        ArrayList<MenuItem> items = presenter.getWarehouseMenuItems();
        // The label's current text decides which item is ticked, so a tick shows only when it
        // matches an item name.
        String selectionName = tv_sift_second.getText().toString();
        ArrayList<Integer> checkedPositions = findSelection(selectionName, items);
        showPopMenu(tv_sift_second, items, 1, null, ResourceHelper.getString(R.string.shijian), checkedPositions, 2);
    }

    @OnClick(R.id.rl_sift_sift)
    void onFilterClick() {//更多筛选
        dismissPopMenu();
        ArrayList<MenuItem> items = presenter.loadDepartmentNames();
        String selectionName = tv_sift_third.getText().toString();
        ArrayList<Integer> checkedPositions = findSelection(selectionName, items);
        showPopMenu(tv_sift_third, items, 1, null, ResourceHelper.getString(R.string.shijian), checkedPositions, 3);
    }

    @Override
    public void onNameSelected(List selectionName, String sId, int selectionFrom) {
        if (selectionFrom == 1) {
            // Only the first selected name is used.
            String selectionNameId = (String) selectionName.get(0);
            // Picking the custom date entry opens the date picker and returns early, so neither
            // the labels nor the data change in this call.
            if (ReportFilter.getSelectDateName().equals(selectionNameId)) {//选择了自定义时间
                openDefaultDatePicker();
                return;
            } else {
                reportModule.time = selectionNameId;
            }
            // For preset names, TimeInfoUtil turns the name into the start and end times passed to
            // the presenter.
            TimeInfo timeInfo = TimeInfoUtil.getTimeInfo(reportModule.time);
            presenter.setTimeRange(timeInfo.getStartTime(), timeInfo.getEndTime());
        } else if (selectionFrom == 2) {
            // The warehouse menu's choice is stored in reportModule.department, and
            // refreshFilterText shows it on the second label.
            reportModule.department = (String) selectionName.get(0);
        } else if (selectionFrom == 3) {
            // The third menu's choice is kept in reportModule.type and shown on the third label.
            reportModule.type = (String) selectionName.get(0);
        }
        refreshFilterText();
        dismissPopMenu();
        //重置数据
        hideScrollContent();
    }

    /**
     * A custom date is shown as the formatted range from startEndTimeBean; a preset shows its
     * name.
     */
    private void refreshFilterText() {
        if (ReportFilter.getSelectDateName().equals(reportModule.time)) {
            DateRange dateRange = reportModule.startEndTimeBean;
            String time = formatTimeRange(dateRange.startTime, dateRange.endTime);
            tv_sift_time.setText(time);
        } else {
            tv_sift_time.setText(reportModule.time);
        }
        tv_sift_second.setText(reportModule.department);
        tv_sift_third.setText(reportModule.type);
    }
}
