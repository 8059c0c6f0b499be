/*
 * Activity that shows the employee electronic-fence report with a chart or a table view, filtered
 * by time range, department and display type. initParams fixes the filter state in reportConfig,
 * initData finds the views and routes their clicks to onClick, and bindViews shows or hides the
 * department filter from reportConfig.isOwner. The data task makes two ElectronicFenceApi requests
 * off the main thread and stores both results in the shared reportData map. onReportLoaded and
 * switchFragment then pass that map to the bar and form fragments. Filter changes from the pop-up
 * menus or the date picker write into reportConfig, reload through startDataTask and relabel the
 * filter bar through refreshContent.
 */
package com.talnodex.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.entity.electronicfence.EmpElectronicFenceReport;
import com.talnodex.report.entity.electronicfence.EmpElectronicFenceStatus;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.location.LocationFenceChartFragment;
import com.talnodex.report.module.location.LocationFenceFormFragment;
import com.talnodex.report.api.ElectronicFenceApi;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.widget.DatePickerDialogBuilder;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 电子围栏报表
 */
public class ElectricFenceActivity extends BaseReportActivity implements View.OnClickListener {

    /**
     * The three filter rows open the time, department and type pop-up menus; errorContentLayout is
     * shown when a load yields no usable data.
     */
    private RelativeLayout siftTimeLayout;
    private RelativeLayout siftDeptLayout;
    private RelativeLayout siftTypeLayout;
    private RelativeLayout errorContentLayout;

    private TextView siftTimeText;
    private TextView siftDeptText;
    private TextView siftTypeText;
    protected TextView titleText;
    private ImageView refreshIcon;

    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    View mIvMenuTop;

    /**
     * Filled by the data task with at most two entries, "electric_fence_status" and
     * "electric_Fence_report"; the same map is reused across loads and is also read later by the
     * delayed runnable in switchFragment.
     */
    protected HashMap<String, Object> reportData;

    @Override
    protected void initParams() {
        // A filter passed in the intent under "LocationSift" is used as is; otherwise a default is
        // built that starts on the chart type and today's time range.
        reportConfig = getIntent().getParcelableExtra("LocationSift");
        if (reportConfig == null) {
            // With enterprise scope for the "F_EMPLOYEE_GEO_FENCE" function, the department label
            // defaults to the enterprise name.
            if (AuthorityManager.getInstance().hasEnterpriseScope(getDeptCode())) {
                reportConfig = new ReportFilter(ReportFilter.getChartTypeName(), ReportFilter.getTodayName(), 
                        UserInfo.getUserInfo().getEntName(), "", true, false);
            } else {
                // Without enterprise scope, a view-only fence permission uses the resource string
                // as the department label; the last fallback has an empty label and both flags
                // false.
                if (ReportPermissions.isEmployeeGeoFenceViewOnly()) {
                    reportConfig = new ReportFilter(ReportFilter.getChartTypeName(), ReportFilter.getTodayName(),
                            ResourceHelper.getString2(R.string.chakanfanwei), "", true, false);
                } else {
                    reportConfig = new ReportFilter(ReportFilter.getChartTypeName(), ReportFilter.getTodayName(), "", "", false, false);
                }
            }
        }
    }

    @Override
    protected Handler createHandler() {
        // No Handler is supplied to the base class.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electric_fence;
    }

    @Override
    protected void bindViews() {
        // isDept is kept equal to isOwner so the department filter's visibility and its use in the
        // report agree; siftDeptLayout must already be assigned by initData here.
        if (reportConfig.isOwner) {
            siftDeptLayout.setVisibility(View.VISIBLE);
            reportConfig.isDept = true;
        } else {
            siftDeptLayout.setVisibility(View.GONE);
            reportConfig.isDept = false;
        }
    }

    @Override
    protected void initData() {
        siftTimeLayout = (RelativeLayout) findViewById(R.id.rl_sift_time);
        siftDeptLayout = (RelativeLayout) findViewById(R.id.rl_sift_dep);
        siftTypeLayout = (RelativeLayout) findViewById(R.id.rl_sift_type);
        siftTimeText = (TextView) findViewById(R.id.tv_sift_time);
        siftDeptText = (TextView) findViewById(R.id.tv_sift_dep);
        siftTypeText = (TextView) findViewById(R.id.tv_sift_type);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText(R.string.contact_electric_fence);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh);

        // The dimming mask behind the pop-up menus; clicking it dismisses the open menu.
        popMenuContainer = findViewById(R.id.sift_zhezhao);

        errorContentLayout = (RelativeLayout) findViewById(R.id.error_content);
        siftTimeLayout.setOnClickListener(this);
        siftDeptLayout.setOnClickListener(this);
        siftTypeLayout.setOnClickListener(this);

        refreshIcon.setOnClickListener(this);
        findViewById(R.id.top_left_imgBtn).setOnClickListener(this);
        findViewById(R.id.sift_zhezhao).setOnClickListener(this);
        mIvMenuTop = findViewById(R.id.iv_menu_pop);
        mIvMenuTop.setOnClickListener(this);
        findViewById(R.id.tv_click_refresh).setOnClickListener(this);
    }

    @Override
    protected void refreshContent() {
        // For the custom range the label shows the formatted start–end times, while every other
        // preset shows its own name.
        if (ReportFilter.getCustomName().equals(reportConfig.time)) {
            siftTimeText.setText(DateUtils2.formatTimeRange(reportConfig.startEndTimeBean.startTime, reportConfig.startEndTimeBean.endTime));
        } else {
            siftTimeText.setText(reportConfig.time);    
        }
        // The department label is only written when the department filter is visible, matching
        // bindViews.
        if (reportConfig.isOwner) {
            siftDeptText.setText(reportConfig.department);
        }
        siftTypeText.setText(reportConfig.type);
    }

    @Override
    protected BaseReportFragment createBarFragment() {
        return new LocationFenceChartFragment();
    }

    @Override
    protected BaseReportFragment createFormFragment() {
        LocationFenceFormFragment tablefragment = new LocationFenceFormFragment();
        // The form fragment is configured with form type 1 before it is returned to the base
        // class.
        tablefragment.setFormType(1);
        return tablefragment;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected CancelSafeTask createDataTask() {
        return new CancelSafeTask() {
            // Runs on the background thread through doInBackground, so it must not touch views.
            protected HashMap<String, Object> loadReportData(Void... params) {
                // The map is cleared instead of replaced, so the fragments and the delayed
                // runnable keep reading the same object.
                if (reportData == null) {
                    reportData = new HashMap<String, Object>();
                } else {
                    reportData.clear();
                }
                // Called before the requests so they use the department parameters it prepares
                // from reportConfig.
                initDepartmentParams();
                ElectronicFenceApi api = new ElectronicFenceApi();
                HttpResult<EmpElectronicFenceStatus> response = api.getFenceStatus(reportConfig.code);

                // A failed status request just leaves its key absent; the size check further down
                // turns that into a failed load.
                if (response.isSuccess()) {
                    ApiResponse responseData = response.data;
                    reportData.put("electric_fence_status", responseData.getConvertedData());
                }

                // 电子围栏报表
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 for the month string.
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                // Both strings stay empty for the today, yesterday and this-week presets, where
                // only the time type value chosen from reportConfig.time is sent.
                String fenceMonth = "";
                String fenceDay = "";
                if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
                    // 本月
                    fenceMonth = year + "-" + month;
                } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
                    // 上月
                    if (month == 1) {
                        // In January, last month rolls back to December of the previous year;
                        // otherwise the month number is just reduced, e.g. month 3 gives year +
                        // "-2", with no zero padding.
                        fenceMonth = (year - 1) + "-" + "12";
                    } else {
                        fenceMonth = year + "-" + (month - 1);
                    }
                } else if (ReportFilter.getCustomName().equals(reportConfig.time)) {
                    // 自定义
                    fenceDay = reportConfig.getTimeRange();
                }
                // Both the month and the day strings are always sent, and at most one of them is
                // non-empty.
                HttpResult<EmpElectronicFenceReport> response2 = api.getFenceReport(reportConfig.code,reportConfig.getTimeTypeValue(reportConfig.time), fenceMonth, fenceDay);

				if (response2.isSuccess()) {
                    ApiResponse data = response2.data;
                    reportData.put("electric_Fence_report", data.getConvertedData());
				}
                // Fewer than two entries means at least one of the two requests failed; partial
                // data is dropped and null is returned so the error view is shown.
                if (reportData.size() < 2) {
                    reportData.clear();
                    return null;
                }
                return reportData;
            }

            @Override
            protected void onPreExecute() {
                // Avoids opening a second progress dialog when one is already up.
                if (!isDialogShowing()) {
                    showDialog3("");
                }
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return loadReportData((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                // The untyped result is cast back to the map that loadReportData returned, or to
                // null.
                onReportLoaded((HashMap<String, Object>) result);
            }

            protected void onReportLoaded(HashMap<String, Object> result) {
                // The bar fragment receives the whole map, while the form fragment gets only the
                // report's table data under "form_Data".
                super.onPostExecute(result);
                if (result != null) {
                    if (barFragment != null && !barFragment.isDetached()) {
                        barFragment.updateData(result, reportConfig);
                    }

                    if (formFragment != null && !formFragment.isDetached()) {
                        // Reads the field rather than result; both refer to the same map after a
                        // successful load.
                        EmpElectronicFenceReport data = (EmpElectronicFenceReport) reportData.get("electric_Fence_report");
                        if (data != null) {
                            HashMap<String, Object> resultData = new HashMap<String, Object>();
                            resultData.put("form_Data", data.getTableData());
                            formFragment.updateData(resultData, reportConfig);
                        }
                    }
                    // switchFragment also re-sends reportData to the current fragment after a 200
                    // ms delay.
                    switchFragment();
                } else {
                    // A null result goes through the overridden hideCurrentFragment, which also
                    // shows the error layout.
                    hideCurrentFragment();
                }
                // The progress dialog is hidden whether or not the load succeeded.
                hideDialog();
            }
        };
    }

    @Override
    public void onNameSelected(List selectedNames, String allSelectName, int siftType) {
        // siftType matches the last argument passed to showPopMenu in onClick: 1 is time, 2 is
        // department, 3 is display type.
        if (siftType == 1) {
            String timeName = (String) selectedNames.get(0);
            // Picking the custom entry opens a date picker and returns without changing
            // reportConfig.time or reloading.
            if (ReportFilter.getCustomName().equals(timeName)) {
                // 自定时间选择弹框
                showDatePicker(true);
                return;
            } else {
                reportConfig.time = timeName;
            }
        } else if (siftType == 2) {
            // An empty department selection leaves the filter unchanged, but the code below still
            // reloads.
            if (selectedNames != null && selectedNames.size() > 0) {
                reportConfig.isDept = true;
                MenuItem menuItem = (MenuItem) selectedNames.get(0);
                reportConfig.department = menuItem.getName();
                reportConfig.code = menuItem.getCode();
            }
        } else if (siftType == 3) {
            // Changing the display type only swaps the chart and table views, with no new request;
            // switchFragment runs only when a fragment is currently visible.
            reportConfig.type = (String) selectedNames.get(0);
            dismissPopMenu();
            if (currentFragment != null && currentFragment.isVisible()) {
                switchFragment();
            }
            refreshContent();
            return;
        }
        // Time and department changes close the menu, reload the report and then refresh the
        // labels.
        dismissPopMenu();
        startDataTask();
        refreshContent();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Today's year, zero-based month and day serve both as the picker's default and as the
        // limit for the selected date.
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        int initYear = year;
        int initMonth = month;
        int initday = day;

        // When a single day was picked before, the picker opens on it; history_day is split on "-"
        // and its 1-based month is turned back into zero-based.
        if (ReportFilter.getSelectDateName().equals(reportConfig.time) && !TextUtils.isEmpty(reportConfig.history_day)) {
            String[] dates = reportConfig.history_day.split("-");
            initYear = FormatUtils.parseIntSafe(dates[0]);
            initMonth = FormatUtils.parseIntSafe(dates[1]) - 1;
            initday = FormatUtils.parseIntSafe(dates[2]);
        }
        DatePickerDialogBuilder builder = new DatePickerDialogBuilder(this, 3, ResourceHelper.getString2(R.string.kaishishijian),
                initYear, initMonth, initday, new DatePickerDialogBuilder.DateSelectCallback() {
                    @Override
                    public void onDateSet(long nowTime, String startTime) {
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(nowTime);
                        int selectYear = calendar.get(Calendar.YEAR);
                        int selectMonth = calendar.get(Calendar.MONTH);
                        int selectDay = calendar.get(Calendar.DAY_OF_MONTH);

                        // 只能选择今天之前的日期
                        boolean isBeforePresent = selectYear <= year && (selectYear != year || selectMonth <= month)
                                && (selectYear != year || selectMonth != month || selectDay < day);

                        // Only dates strictly before today pass: an earlier year, an earlier month
                        // in the same year, or an earlier day in the same month; with today at
                        // month index 5 day 10, index 5 day 10 is rejected and index 4 day 31 is
                        // accepted.
                        if (!isBeforePresent) {
                            ToastUtil.showLongToast(ElectricFenceActivity.this, ResourceHelper.getString2(R.string.zhinengxuanzelishiriqi_));
                            return;
                        }
                        // 设置 history_day
                        reportConfig.history_day = String.valueOf(selectYear) + "-" + String.valueOf(CommonUtils.padTwoDigits((selectMonth + 1)))
                                + "-" + String.valueOf(selectDay);
                        // history_day stores the month converted back to 1-based and the day
                        // unpadded, the format that onCreateDialog splits apart again.
                        reportConfig.time = ReportFilter.getSelectDateName();
                        dismissPopMenu();
                        startDataTask();
                        refreshContent();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        return builder.createDialog();
    }

    @Override
    protected String getDeptCode() {
        // The same function code gates the defaults in initParams and selects the department menu
        // in onClick.
        return "F_EMPLOYEE_GEO_FENCE";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imgBtn:
                closeReport();
                break;
            // The refresh icon and the error view's retry text both reload with the current
            // filter.
            case R.id.iv_refresh :
            case R.id.tv_click_refresh:
                startDataTask();
                break;
            case R.id.rl_sift_time:
                ArrayList<MenuItem> timeList = new ArrayList<MenuItem>();
                timeList.add(new MenuItem(false, ReportFilter.getTodayName(), null));
                timeList.add(new MenuItem(false, ReportFilter.getYesterdayName(), null));
                timeList.add(new MenuItem(false, ReportFilter.getThisWeekName(), null));
                timeList.add(new MenuItem(false, ReportFilter.getThisMonthName(), null));
                timeList.add(new MenuItem(false, ReportFilter.getLastMonthName(), null));
                timeList.add(new MenuItem(false, ReportFilter.getCustomName(), null));

                // Marks the current time preset in the menu; any value not in the list, such as
                // today or a single chosen day, falls back to index 0.
                ArrayList<Integer> timePathIndexes = new ArrayList<Integer>(1);
                if (ReportFilter.getYesterdayName().equals(reportConfig.time)) {
                    timePathIndexes.add(1);
                } else if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
                    timePathIndexes.add(2);
                } else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
                    timePathIndexes.add(3);
                } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
                    timePathIndexes.add(4);
                } else if (ReportFilter.getCustomName().equals(reportConfig.time)) {
                    timePathIndexes.add(5);
                } else {
                    timePathIndexes.add(0);
                }
                showPopMenu(siftTimeText, timeList, 1, null, ResourceHelper.getString2(R.string.shijian), timePathIndexes, 1);
                break;
            case R.id.rl_sift_dep:
                // The department tree is fetched once for the fence function and cached in
                // reportConfig for later openings.
                if (reportConfig.departmentMenuItem == null) {
                    reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_EMPLOYEE_GEO_FENCE");
                }
                ArrayList<MenuItem> deptList = new ArrayList<MenuItem>();
                deptList.add(reportConfig.departmentMenuItem);

                // Locates the currently selected department code in the tree so the menu opens on
                // it.
                ArrayList<Integer> deptPathIndexes = reportConfig.findPathIndexes(reportConfig.code, reportConfig.departmentMenuItem);
                showPopMenu(siftDeptText, deptList, 11, null, ResourceHelper.getString2(R.string.bumen), deptPathIndexes, 2);
                break;
            case R.id.rl_sift_type:
                ArrayList<Integer> typePathIndexes = new ArrayList<Integer>();
                // Chart maps to index 1 and table to index 2; any other type falls back to 0.
                if (ReportFilter.getChartTypeName().equals(reportConfig.type)) {
                    typePathIndexes.add(1);
                } else if (ReportFilter.getTableTypeName().equals(reportConfig.type)) {
                    typePathIndexes.add(2);
                } else {
                    typePathIndexes.add(0);
                }
                showPopMenu(siftTypeText, null, 12, null, ResourceHelper.getString2(R.string.tubiao), typePathIndexes, 3);
                break;
            case R.id.sift_zhezhao:
                dismissPopMenu();
                break;
            case R.id.iv_menu_pop:
                // Opens the share menu hint for the report using the current filter.
                ReportShareHelper.showMenuHint(v, this, reportConfig);
                break;
            default:
                break;
        }

    }

    @Override
    protected void hideCurrentFragment() {
        // After the base class hides the fragment, the error layout takes its place.
        super.hideCurrentFragment();
        if (errorContentLayout != null) {
            errorContentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void switchFragment() {
        super.switchFragment();
        // Hides the error layout once a fragment is shown again.
        if (errorContentLayout != null && errorContentLayout.isShown()) {
            errorContentLayout.setVisibility(View.GONE);
        }
        // A Handler created here posts to the calling thread; after 200 ms it sends reportData to
        // whichever fragment is current, in the same way onReportLoaded does.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentFragment == barFragment) {
                    if (barFragment != null && !barFragment.isDetached()) {
                        barFragment.updateData(reportData, reportConfig);
                    }
                } else if (currentFragment == formFragment) {
                    if (formFragment != null && !formFragment.isDetached()) {
                        EmpElectronicFenceReport data = (EmpElectronicFenceReport) reportData.get("electric_Fence_report");
                        if (data != null) {
                            HashMap<String, Object> resultData = new HashMap<String, Object>();
                            resultData.put("form_Data", data.getTableData());
                            formFragment.updateData(resultData, reportConfig);
                        }
                    }
                }
            }
        }, 200);
    }

}
