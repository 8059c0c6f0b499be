/*
 * Shows attendance sign-in statistics for a chosen time range, department and display type, each
 * picked from a popup filter. initParams builds the filter (reportConfig), initData and bindViews
 * wire the views, and refreshContent copies the filter values into the filter labels. Choosing a
 * time or department updates reportConfig and starts ReportLoadTask, which builds a JSON query,
 * fetches a SignManage through NetManager and, in the older attendance mode, adds department
 * employees found in no status list as absent. The result is kept in chartData and handed to
 * whichever of the bar or form fragments is current; a failed load shows the error layout instead.
 */
package com.talnodex.report.module.sign;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportActivity;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.SignFormFragmentX;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.entity.SignManage;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.util.task.NetManager;
import com.talnodex.widget._dialogactivity.DialogCloseListener;
import com.talnodex.widget._dialogactivity.fragment.BaseDialogFragment;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onClick handles all seven views that initData registers with this listener: back, refresh, the
 * three filter layouts, the popup mask and the menu icon.
 */
public class SignManageChartActivity extends BaseReportActivity implements View.OnClickListener,
        DialogCloseListener {

    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    ImageView iv_menu_pop;
    private TextView topLeftButton;
    private RelativeLayout siftTimeLayout;
    private RelativeLayout siftDeptLayout;
    private RelativeLayout siftTypeLayout;
    private TextView siftTimeText;
    private TextView siftDeptText;
    private TextView siftTypeText;
    private RelativeLayout errorContentLayout;
    private TextView refreshText;

    /**
     * Holds the last successful load result, with the SignManage under the key "fragment_data". It
     * is null until a load succeeds, and each success replaces the whole map. switchFragment
     * passes it to the current fragment.
     */
    private HashMap<String, Object> chartData;

    /**
     * Kept so that showFormulaDialog can reuse a dialog that the fragment manager already holds
     * under the "sign_formula" tag.
     */
    private BaseDialogFragment formulaDialog;

    @Override
    protected void initParams() {
        // A filter passed in the intent under "LocationSift" wins. A default is built only when
        // none was passed. All three defaults start with the chart type and today, and they differ
        // only in the department label: the enterprise name with enterprise scope for
        // F_ATTENDANCD_STATIS, a fixed string for view-only statistics permission, and an empty
        // label otherwise.
        reportConfig = getIntent().getParcelableExtra("LocationSift");
        if(reportConfig == null) {
            if(AuthorityManager.getInstance().hasEnterpriseScope("F_ATTENDANCD_STATIS")){
                reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
                        ReportFilter.getTodayName(),
                        UserInfo.getUserInfo().getEntName(),"",true,false);
            }else if (ReportPermissions.isAttendanceStatisViewOnly()){
                reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
                        ReportFilter.getTodayName(),
                        ResourceHelper.getString2(R.string.chakanfanwei),"",true,false);
            }else{
                reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
                        ReportFilter.getTodayName(),"","",true,false);
            }
        }
    }

    @Override
    protected Handler createHandler() {
        return new ChartHandler(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_sign_manage;
    }

    @Override
    protected void initData() {
        topLeftButton = (TextView)findViewById(R.id.top_left_imgBtn);
        siftTimeLayout = (RelativeLayout)findViewById(R.id.rl_sift_time);
        siftDeptLayout = (RelativeLayout)findViewById(R.id.rl_sift_dep);
        siftTypeLayout = (RelativeLayout)findViewById(R.id.rl_sift_type);
        siftTimeText = (TextView)findViewById(R.id.tv_sift_time);
        siftDeptText = (TextView)findViewById(R.id.tv_sift_dep);
        errorContentLayout = (RelativeLayout)findViewById(R.id.error_content);
        refreshText = (TextView)findViewById(R.id.tv_click_refresh);
        siftTypeText = (TextView)findViewById(R.id.tv_sift_type);
        popMenuContainer = findViewById(R.id.sift_zhezhao);
        iv_menu_pop = (ImageView) findViewById(R.id.iv_menu_pop);

        topLeftButton.setOnClickListener(this);
        siftTimeLayout.setOnClickListener(this);
        siftDeptLayout.setOnClickListener(this);
        siftTypeLayout.setOnClickListener(this);
        popMenuContainer.setOnClickListener(this);
        refreshText.setOnClickListener(this);

        iv_menu_pop.setOnClickListener(this);

        // When attendance is disabled the menu icon turns into a share icon, which matches
        // onClick: tapping it then shows the share hint instead of the formula dialog.
        if(!AttendanceUtil.isAttendanceEnabled()){
            iv_menu_pop.setImageResource(R.drawable.share);
        }
    }

    @Override
    protected void bindViews() {
        // isDept follows isOwner. Only owners see the department filter, and doInBackground sends
        // deptCode only when isDept is true, so other users always query without a department.
        if(reportConfig.isOwner){
            siftDeptLayout.setVisibility(View.VISIBLE);
            reportConfig.isDept = true;
        }else{
            siftDeptLayout.setVisibility(View.GONE);
            reportConfig.isDept = false;
        }
        refreshAuthority();
    }

    @Override
    protected void refreshContent() {
        // In history mode the label shows the last five characters of history_month instead of the
        // time name. The department label is set only for owners, because the layout is hidden for
        // everyone else.
        if(ReportFilter.getHistoryName().equals(reportConfig.time)){
            siftTimeText.setText(CommonUtils.getLastFiveChars(reportConfig.history_month));
        }else{
            siftTimeText.setText(reportConfig.time);
        }
        if(reportConfig.isOwner){
            siftDeptText.setText(reportConfig.department);
        }
        siftTypeText.setText(reportConfig.type);
    }

    @Override
    protected BaseReportFragment createBarFragment() {
        // The bar fragment variant is chosen once, from the attendance mode at the moment the
        // fragment is created.
        return AttendanceUtil.isAttendanceEnabled()? new SignManageChartFragment():new SignManageChartFragmentOld();
    }

    @Override
    protected BaseReportFragment createFormFragment() {
        return new SignFormFragmentX();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.top_left_imgBtn){
            closeReport();
        }else if(vId == R.id.tv_click_refresh){
            startDataTask();
        }else if(vId == R.id.rl_sift_time){
            // The order of these six items must match the indexes chosen below. Any time that
            // matches none of the names, today included, selects index 0; for example, a time
            // equal to the this-month name selects index 3. The last argument, 1, comes back as
            // num in onNameSelected.
            ArrayList<MenuItem> list = new ArrayList<MenuItem>();
            list.add(new MenuItem(false,ResourceHelper.getString2(R.string.jinri),null));
            list.add(new MenuItem(false,ResourceHelper.getString2(R.string.zuori),null));
            list.add(new MenuItem(false,ResourceHelper.getString2(R.string.benzhou),null));
            list.add(new MenuItem(false,ResourceHelper.getString2(R.string.benyue),null));
            list.add(new MenuItem(false,ResourceHelper.getString2(R.string.shangyue),null));
            list.add(new MenuItem(false,ResourceHelper.getString2(R.string.lishishuju),null));
            ArrayList<Integer> selectedIndexes = new ArrayList<Integer>(1);
            if(ReportFilter.getYesterdayName().equals(reportConfig.time)){
                selectedIndexes.add(1);
            }else if(ReportFilter.getThisWeekName().equals(reportConfig.time)){
                selectedIndexes.add(2);
            }else if(ReportFilter.getThisMonthName().equals(reportConfig.time)){
                selectedIndexes.add(3);
            }else if(ReportFilter.getLastMonthName().equals(reportConfig.time)){
                selectedIndexes.add(4);
            }else if(ReportFilter.getHistoryName().equals(reportConfig.time)){
                selectedIndexes.add(5);
            }else{
                selectedIndexes.add(0);
            }
            showPopMenu(siftTimeText, list, 1, null, ResourceHelper.getString2(R.string.shijian), selectedIndexes, 1);
        }else if(vId == R.id.rl_sift_dep){
            // The department tree is fetched on first use and cached in reportConfig.
            // doInBackground also fills it, so after a load this is usually already set.
            // findPathIndexes turns the current code into the selection path shown in the menu.
            if(reportConfig.departmentMenuItem == null){
                reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_ATTENDANCD_STATIS");
            }
            ArrayList<MenuItem> list = new ArrayList<MenuItem>();
            list.add(reportConfig.departmentMenuItem);
            ArrayList<Integer> selectedIndexes = reportConfig.findPathIndexes(reportConfig.code, reportConfig.departmentMenuItem);
            showPopMenu(siftDeptText, list, 11, null, ResourceHelper.getString2(R.string.bumen), selectedIndexes, 2);
        }else if(vId == R.id.rl_sift_type){
            // The type popup gets no item list, only the selected index: chart gives 1, table
            // gives 2, and anything else gives 0. It reports back with num 3.
            ArrayList<Integer> selectList = new ArrayList<Integer>();
            if(ReportFilter.getChartTypeName().equals(reportConfig.type)){
                // 图标
                selectList.add(1);
            }else if(ReportFilter.getTableTypeName().equals(reportConfig.type)){
                // 表格
                selectList.add(2);
            }else{
                selectList.add(0);
            }
            showPopMenu(siftTypeText, null, 12, null, ResourceHelper.getString2(R.string.tubiao), selectList, 3);
        }else if(vId == R.id.sift_zhezhao){
            // Tapping the mask behind an open popup closes it.
            dismissPopMenu();
        }else if(vId == R.id.iv_menu_pop){
            if(AttendanceUtil.isAttendanceEnabled()) {
                showFormulaDialog();
            }else{
                ReportShareHelper.showMenuHint(v, this, reportConfig);
            }
        }
    }

    /**
     * Does nothing while the activity is not alive. Otherwise it reuses any fragment already
     * registered under "sign_formula" before creating one, then shows it under the same tag.
     */
    private void showFormulaDialog() {
        if (isActivityAlive()) {
            FragmentManager fm = getSupportFragmentManager();
            formulaDialog = (BaseDialogFragment) fm.findFragmentByTag("sign_formula");
            if (formulaDialog == null) {
                formulaDialog = SignFormulaDialogFragment.newInstance();
            }
            formulaDialog.show(fm, "sign_formula");
        }
    }

    @Override
    public void onNameSelected(List list, String name, int num) {
        // num is the last argument of showPopMenu: 1 for time, 2 for department, 3 for type.
        // Choosing history opens dialog 0 and returns without changing reportConfig.time or
        // starting a load.
        if(num == 1){
            String time = (String) list.get(0);
            if(ReportFilter.getHistoryName().equals(time)){
                showDialog(0);
                return;
            }else {
                reportConfig.time = time;
            }
        }else if(num == 2){
            // A null or empty department result skips the update but still falls through to a
            // reload with the unchanged filter.
            if(list != null && list.size() > 0){
                reportConfig.isDept = true;
                MenuItem item = (MenuItem) list.get(0);
                reportConfig.department = item.getName();
                reportConfig.code = item.getCode();
            }
        }else if(num == 3){
            // A type change only swaps the fragment, and only when one is visible. It reuses
            // chartData and makes no network request, which is why it returns before
            // startDataTask.
            reportConfig.type = (String) list.get(0);
            dismissPopMenu();
            if(currentFragment!=null&&currentFragment.isVisible()){
                switchFragment();
            }
            refreshContent();
            return ;
        }
        // The labels are refreshed right after the load starts, so they show the new filter while
        // the data is still loading.
        dismissPopMenu();
        startDataTask();
        refreshContent();
    }


    @Override
    protected String getDeptCode() {
        // Returns the same function code that is used for the scope check and the department menu.
        return "F_ATTENDANCD_STATIS";
    }

    @Override
    protected CancelSafeTask createDataTask() {
        return new ReportLoadTask(this);
    }

    @Override
    protected void hideCurrentFragment() {
        super.hideCurrentFragment();
        // Null-guarded because errorContentLayout is assigned only in initData.
        if(errorContentLayout != null) {
            errorContentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void switchFragment() {
        super.switchFragment();
        if(errorContentLayout != null && errorContentLayout.isShown()) {
            errorContentLayout.setVisibility(View.GONE);
        }

        // Only the current fragment is updated, found by identity comparison. It receives
        // chartData, which can still be null if no load has succeeded yet.
        if(currentFragment == barFragment){
            if(barFragment != null && !barFragment.isDetached()) {
                barFragment.updateData(chartData, reportConfig);
            }
        }else if(currentFragment == formFragment) {
            if(formFragment != null && !formFragment.isDetached()) {
                formFragment.updateData(chartData, reportConfig);
            }
        }
    }

    private class ReportLoadTask extends CancelSafeTask<HashMap<String, Object>> {
        /**
         * The activity is reached through this reference only when the result is stored in
         * chartData.
         */
        private WeakReference<SignManageChartActivity> activityRef = null;

        public ReportLoadTask(SignManageChartActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is shown only when no dialog is already up, so a refresh during a
            // load does not stack a second one.
            if(!isDialogShowing()) {
                showDialog3(ResourceHelper.getString2(R.string.zhengzaishuaxinshuju___));
            }
        }

        @Override
        protected HashMap<String, Object> doInBackground(Void... params) {
            HashMap<String, Object> map = null;
            // Cancellation is checked only before the work starts. Once the request begins, it
            // runs to completion.
            if(isCancelled()){
                return null;
            }
            // Runs on the background thread before the department menu is filled, so a first
            // department tap after loading finds the menu already cached.
            initDepartmentParams();
            if(reportConfig.departmentMenuItem == null){
                reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_ATTENDANCD_STATIS");
            }
            try {
                JsonObject2 json = new JsonObject2();
                json.put("type", "attendReport");
                // Maps the selected time name to dateType, and a time matching no name leaves
                // dateType out. For example, history sends dateType "historyMonth" together with
                // the history_month value.
                if(ReportFilter.getTodayName().equals(reportConfig.time)){
                    json.put("dateType", "today");
                }else if(ReportFilter.getYesterdayName().equals(reportConfig.time)){
                    json.put("dateType", "yesterday");
                }else if(ReportFilter.getThisWeekName().equals(reportConfig.time)){
                    json.put("dateType", "week");
                }else if(ReportFilter.getThisMonthName().equals(reportConfig.time)){
                    json.put("dateType", "month");
                }else if(ReportFilter.getLastMonthName().equals(reportConfig.time)){
                    json.put("dateType", "lastMonth");
                }else if(ReportFilter.getHistoryName().equals(reportConfig.time)){
                    json.put("dateType", "historyMonth");
                    json.put("historyMonth", reportConfig.history_month);
                }
                if(reportConfig.isDept){
                    json.put("deptCode", reportConfig.code);
                }

                // The endpoint depends on the attendance mode. The JSON goes into the single query
                // parameter userStr, and the full GET URL is built from the base address and that
                // parameter.
                String API_VISIT_STATISTICS = AttendanceUtil.isAttendanceEnabled()?ApiUrls.getAttendV63ReportUrl():ApiUrls.getAttendReportUrl();
                RequestParams requestParams = new RequestParams();
                requestParams.put("userStr", json.toString());
                String url = AsyncHttpClient.getUrlWithQueryString(true, API_VISIT_STATISTICS, requestParams);
                final SignManage data = NetManager.getCacheBeanV2(this, url, "report_visit",
                        SignManage.class, true);
                // A null bean or any exception leaves map null, and onPostExecute treats that as a
                // failure and hides the current fragment.
                if (null != data) {
                    map = new HashMap<>();
                    if (!AttendanceUtil.isAttendanceEnabled()) {
                        fillAbsentEmployees(data);
                    }
                    map.put("fragment_data", data);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return map;

        }

        /**
         * 计算缺卡记录
         * @param data
         */
        private void fillAbsentEmployees(SignManage data) {
            // Employees come from the department in reportConfig.code. A null or empty result
            // leaves the absent list as the server sent it.
            List<Employee> allEmps = DepartmentProviderFactory.createEmployeeRepository().listByDepartment(reportConfig.code);
            // A null absent list is replaced by a new one, and setAbsent always stores it back,
            // even when no employees were listed for the department.
            List<ReportEmployee> absentEmployees = data.getAbsent();
            if(absentEmployees == null){
                absentEmployees = new ArrayList<>();
            }
            if(allEmps != null && allEmps.size() > 0) {
                List<ReportEmployee> lateAndLeaveEarlys = data.getLateAndLeaveEarly();
                List<ReportEmployee> normals = data.getNormal();
                List<ReportEmployee> accommodations = data.getAccommodation();
                List<ReportEmployee> vacations = data.getVacation();
                List<ReportEmployee> rests = data.getRest();
                List<ReportEmployee> whites = data.getWhite();

                for (Employee employee : allEmps) {
                    // Matching uses List.contains, so it depends on ReportEmployee equality, and a
                    // null status list counts as not containing the employee. An employee already
                    // in vacations is skipped; one in none of the six lists and not yet absent
                    // gets the description and is appended. Because absentEmployees is checked
                    // too, the same employee is never added twice.
                    ReportEmployee reportEmployee = new ReportEmployee("", "", 0);
                    reportEmployee.setEmployeeCode(employee.getCode());
                    reportEmployee.setEmployeeName(employee.getName());
                    if ((lateAndLeaveEarlys == null || !lateAndLeaveEarlys.contains(reportEmployee))
                            && (normals == null || !normals.contains(reportEmployee))
                            && (accommodations == null || !accommodations.contains(reportEmployee))
                            && (vacations == null || !vacations.contains(reportEmployee))
                            && (rests == null || !rests.contains(reportEmployee))
                            && (whites == null || !whites.contains(reportEmployee))
                            && (!absentEmployees.contains(reportEmployee))) {//缺卡
                        reportEmployee.setDesc(ResourceHelper.getString2(R.string.wukaoqinjilu));
                        absentEmployees.add(reportEmployee);
                    }
                }
            }
            data.setAbsent(absentEmployees);
        }

        @Override
        protected void onPostExecute(HashMap<String, Object> result) {
            super.onPostExecute(result);
            if(result != null) {
                // chartData is stored only if the activity is still reachable. hideDialog runs on
                // both success and failure.
                SignManageChartActivity mActivity = activityRef.get();
                if (mActivity != null) {
                    mActivity.chartData = result;
                    switchFragment();
                }
            }else{
                hideCurrentFragment();
            }
            hideDialog();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive.
     * Message 0 refreshes the current fragment and reposts itself every 2000 ms; message 1048592
     * starts a reload.
     */
    private static class ChartHandler extends Handler {
        private WeakReference<SignManageChartActivity> activityRef;

        public ChartHandler(SignManageChartActivity activity) {
            this.activityRef = new WeakReference<SignManageChartActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SignManageChartActivity activity = activityRef.get();
            // Once the activity is collected or finishing, message 0 is no longer reposted, which
            // ends the repeating chain.
            if (activity != null && !activity.isFinishing()) {
                if (msg.what == 0) {
                    activity.switchFragment();
                    this.sendEmptyMessageDelayed(0, 2000L);
                } else if (msg.what == 1048592) {
                    activity.startDataTask();
                }
            }
        }
    }

    @Override
    public void close() {

    }
}
