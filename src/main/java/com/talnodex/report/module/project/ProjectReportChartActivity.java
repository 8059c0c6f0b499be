/*
 * Shows the schedule report as a chart fragment or a table fragment, filtered by time range,
 * department and display type. BaseReportActivity calls the overridden hooks, and they all share
 * one ReportFilter, reportConfig, that holds the current filter. The filter bars open popup menus,
 * and a choice comes back through onNameSelected: a time or department choice reloads the data,
 * while a type choice only swaps the visible fragment. ReportLoadTask builds a JSON query from
 * reportConfig, fetches a ProjectReport through NetManager and hands it to both fragments, showing
 * the error panel when nothing comes back. ChartHandler delivers messages that either switch the
 * fragment again or reload the data.
 */
package com.talnodex.report.module.project;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportActivity;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.stats.ProjectReport;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.util.task.NetManager;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ProjectReportChartActivity extends BaseReportActivity implements View.OnClickListener {

    private TextView backButton;
    private RelativeLayout timeSiftLayout;
    private RelativeLayout depSiftLayout;

    private TextView timeSiftText;
    private TextView depSiftText;
    private RelativeLayout typeSiftLayout;
    private TextView typeSiftText;
    private RelativeLayout errorContent;
    private TextView clickRefreshText;
    /**
     * Opens the share menu hint for the current reportConfig when tapped.
     */
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    ImageView iv_menu_pop;

    @Override
    protected int getLayoutId() {
        return R.layout.report_project_anaylse;
    }

    /**
     * A filter passed in the "LocationSift" extra is used as it is. Otherwise the default is chart
     * type and today, and the department label depends on authority: the enterprise name with
     * enterprise scope, a generic viewing-scope label for view-only users, and empty for everyone
     * else.
     */
    @Override
    protected void initParams() {
        this.reportConfig = this.getIntent().getParcelableExtra("LocationSift");
        if (this.reportConfig != null) {
            return;
        }
        if (AuthorityManager.getInstance().hasEnterpriseScope("F_SUBORDINATES_PLAN")) {
            this.reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
                    ReportFilter.getTodayName(), UserInfo.getUserInfo().getEntName(), "", true, false);
        } else if (ReportPermissions.isSubordinatesPlanViewOnly()) {
            this.reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
                    ReportFilter.getTodayName(), ResourceHelper.getString2(R.string.chakanfanwei), "", true, false);
        } else {
            this.reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
                    ReportFilter.getTodayName(), "", "", true, false);
        }
    }

    @Override
    protected void initData() {
        this.backButton = (TextView)this.findViewById(R.id.top_left_imgBtn);
        this.timeSiftLayout = (RelativeLayout)this.findViewById(R.id.rl_sift_time);
        this.depSiftLayout = (RelativeLayout)this.findViewById(R.id.rl_sift_dep);
        this.typeSiftLayout = (RelativeLayout)this.findViewById(R.id.rl_sift_type);
        this.timeSiftText = (TextView)this.findViewById(R.id.tv_sift_time);
        this.depSiftText = (TextView)this.findViewById(R.id.tv_sift_dep);
        this.errorContent = (RelativeLayout)this.findViewById(R.id.error_content);
        this.clickRefreshText = (TextView)this.findViewById(R.id.tv_click_refresh);
        this.typeSiftText = (TextView)this.findViewById(R.id.tv_sift_type);
        this.iv_menu_pop = (ImageView)this.findViewById(R.id.iv_menu_pop);
        this.popMenuContainer = this.findViewById(R.id.sift_zhezhao);
        this.backButton.setOnClickListener((View.OnClickListener)this);
        this.timeSiftLayout.setOnClickListener((View.OnClickListener)this);
        this.depSiftLayout.setOnClickListener((View.OnClickListener)this);
        this.typeSiftLayout.setOnClickListener((View.OnClickListener)this);
        this.iv_menu_pop.setOnClickListener((View.OnClickListener)this);
        this.popMenuContainer.setOnClickListener((View.OnClickListener)this);
        this.clickRefreshText.setOnClickListener((View.OnClickListener)this);
    }

    /**
     * isOwner decides both whether the department filter bar is visible and, through isDept,
     * whether ReportLoadTask sends a deptCode.
     */
    @Override
    protected void bindViews() {
        if (this.reportConfig.isOwner) {
            this.depSiftLayout.setVisibility(View.VISIBLE);
            this.reportConfig.isDept = true;
        } else {
            this.depSiftLayout.setVisibility(View.GONE);
            this.reportConfig.isDept = false;
        }
    }

    @Override
    protected void refreshContent() {
        // For a custom period the label shows the formatted start-end range instead of the period
        // name.
        if (ReportFilter.getCustomName().equals(this.reportConfig.time)) {
            this.timeSiftText.setText((CharSequence)DateUtils2.formatDateRange(this.reportConfig.startEndTimeBean.startTime,
                    this.reportConfig.startEndTimeBean.endTime));
        } else {
            this.timeSiftText.setText((CharSequence)this.reportConfig.time);
        }
        if (this.reportConfig.isOwner) {
            // The department label is written only when the department bar is visible.
            this.depSiftText.setText((CharSequence)this.reportConfig.department);
        }
        this.typeSiftText.setText((CharSequence)this.reportConfig.type);
    }

    @Override
    protected BaseReportFragment createBarFragment() {
        return new ProjectReportChartFragment();
    }

    @Override
    protected BaseReportFragment createFormFragment() {
        return new ProjectReportFormFragment();
    }

    @Override
    protected Handler createHandler() {
        return new ChartHandler(this);
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.top_left_imgBtn) {
            this.closeReport();
            return;
        }
        if (id == R.id.tv_click_refresh) {
            this.startDataTask();
            return;
        }
        if (id == R.id.iv_menu_pop) {
            ReportShareHelper.showMenuHint(v, this, this.reportConfig);
            return;
        }
        if (id == R.id.rl_sift_time) {
            final ArrayList<MenuItem> list = new ArrayList<MenuItem>();
            list.add(new MenuItem(false, ResourceHelper.getString2(R.string.jinri), null));
            list.add(new MenuItem(false, ResourceHelper.getString2(R.string.zuori), null));
            list.add(new MenuItem(false, ResourceHelper.getString2(R.string.benzhou), null));
            list.add(new MenuItem(false, ResourceHelper.getString2(R.string.benyue), null));
            list.add(new MenuItem(false, ResourceHelper.getString2(R.string.shangyue), null));
            list.add(new MenuItem(false, ReportFilter.getCustomName(), null));
            // Preselects the six-item time menu by index: this week gives 2, this month 3, last
            // month 4, custom 5 and today 0. Any other value, such as yesterday, falls to 1. For
            // example, time equal to the this-week name yields [2], which highlights the third
            // item.
            final ArrayList<Integer> list2 = new ArrayList<Integer>(1);
            if (ReportFilter.getThisWeekName().equals(this.reportConfig.time)) {
                list2.add(2);
            } else if (ReportFilter.getThisMonthName().equals(this.reportConfig.time)) {
                list2.add(3);
            } else if (ReportFilter.getLastMonthName().equals(this.reportConfig.time)) {
                list2.add(4);
            } else if (ReportFilter.getCustomName().equals(this.reportConfig.time)) {
                list2.add(5);
            } else if (ReportFilter.getTodayName().equals(this.reportConfig.time)) {
                list2.add(0);
            } else {
                list2.add(1);
            }
            // The final arguments 1, 2 and 3 passed to showPopMenu in this method are the same
            // numbers onNameSelected branches on for time, department and type.
            this.showPopMenu(this.timeSiftText, list, 1, null, ResourceHelper.getString2(R.string.shijian), list2, 1);
            return;
        }
        if (id == R.id.rl_sift_dep) {
            // The department tree is fetched once and cached on reportConfig; ReportLoadTask
            // performs the same lazy fetch.
            if (this.reportConfig.departmentMenuItem == null) {
                this.reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService()
                        .getMenuForFunction("F_SUBORDINATES_PLAN");
            }
            final ArrayList<MenuItem> list3 = new ArrayList<MenuItem>();
            list3.add(this.reportConfig.departmentMenuItem);
            // The department menu's preselection is the path of indexes leading to the current
            // department code in the tree.
            this.showPopMenu(this.depSiftText, list3, 11, null, ResourceHelper.getString2(R.string.bumen),
                    this.reportConfig.findPathIndexes(this.reportConfig.code,
                            this.reportConfig.departmentMenuItem), 2);
            return;
        }
        if (id == R.id.rl_sift_type) {
            final ArrayList<Integer> list4 = new ArrayList<Integer>();
            // Chart preselects index 1 and table index 2; any other type selects 0. No item list
            // is passed for this menu.
            if (ReportFilter.getChartTypeName().equals(this.reportConfig.type)) {
                list4.add(1);
            } else if (ReportFilter.getTableTypeName().equals(this.reportConfig.type)) {
                list4.add(2);
            } else {
                list4.add(0);
            }
            this.showPopMenu(this.typeSiftText, null, 12, null, ResourceHelper.getString2(R.string.tubiao), list4, 3);
            return;
        }
        // Tapping the dimmed mask behind a popup closes it.
        if (id == R.id.sift_zhezhao) {
            this.dismissPopMenu();
        }
    }

    /**
     * For n=1, choosing custom opens the date picker and returns without reloading. For n=2, the
     * department is applied only when something was picked, but the reload still runs. For n=3,
     * the type changes without any network call, and the fragment switches only if one is visible.
     * Any other n skips the updates and goes straight to dismiss and reload.
     */
    @Override
    public void onNameSelected(final List list, final String s, final int n) {

        if (n == 1) {
            final String s2 = (String) list.get(0);
            if (ReportFilter.getCustomName().equals(s2)) {
                this.showDatePicker(true);
                return;
            }

            this.reportConfig.time = s2;

        } else if (n == 2) {
            if (list != null && list.size() > 0) {
                this.reportConfig.isDept = true;
                final MenuItem menuItem = (MenuItem) list.get(0);
                this.reportConfig.department = menuItem.getName();
                this.reportConfig.code = menuItem.getCode();
            }
        } else if (n == 3) {
            this.reportConfig.type = (String) list.get(0);
            this.dismissPopMenu();
            if (this.currentFragment != null && this.currentFragment.isVisible()) {
                this.switchFragment();
            }
            this.refreshContent();
            return;
        }
        // The popup is closed first, then the reload starts, and the labels are refreshed to the
        // new filter right away rather than after the data arrives.
        this.dismissPopMenu();
        this.startDataTask();
        this.refreshContent();
    }

    @Override
    protected String getDeptCode() {
        return "F_SUBORDINATES_PLAN";
    }

    @Override
    protected CancelSafeTask createDataTask() {
        return new ReportLoadTask();
    }

    /**
     * Hiding the fragment always reveals the error panel with its click-to-refresh text, and
     * switchFragment hides that panel again, so at most one of the two is shown.
     */
    @Override
    protected void hideCurrentFragment() {
        super.hideCurrentFragment();
        if (this.errorContent != null) {
            this.errorContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void switchFragment() {
        super.switchFragment();
        if (this.errorContent != null && this.errorContent.isShown()) {
            this.errorContent.setVisibility(View.GONE);
        }
    }

    /**
     * The background load for the current reportConfig: doInBackground calls queryReport, and
     * onPostExecute passes the result to onReportLoaded on the UI thread.
     */
    private class ReportLoadTask extends CancelSafeTask
    {
        /**
         * Returns null when cancelled, when any step throws, or when no report comes back;
         * onReportLoaded treats null as the error case.
         */
        protected HashMap<String, Object> queryReport(final Void... array) {
            if (this.isCancelled()) {
                return null;
            }
            ProjectReportChartActivity.this.initDepartmentParams();
            if (ProjectReportChartActivity.this.reportConfig.departmentMenuItem == null) {
                ProjectReportChartActivity.this.reportConfig.departmentMenuItem = DepartmentProviderFactory
                        .createDepartmentService().getMenuForFunction("F_SUBORDINATES_PLAN");
            }
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "scheduleReport");
                // Turns the time label into a dateType. An unrecognised label leaves dateType out
                // of the query, and only the custom period adds customizedTime from
                // getTimeRange().
                if (ReportFilter.getYesterdayName().equals(ProjectReportChartActivity.this.reportConfig.time)) {
                    jsonObject.put("dateType", "yesterday");
                } else if (ReportFilter.getTodayName().equals(ProjectReportChartActivity.this.reportConfig.time)) {
                    jsonObject.put("dateType", "today");
                } else if (ReportFilter.getThisWeekName().equals(ProjectReportChartActivity.this.reportConfig.time)) {
                    jsonObject.put("dateType", "week");
                } else if (ReportFilter.getThisMonthName().equals(ProjectReportChartActivity.this.reportConfig.time)) {
                    jsonObject.put("dateType", "month");
                } else if (ReportFilter.getLastMonthName().equals(ProjectReportChartActivity.this.reportConfig.time)) {
                    jsonObject.put("dateType", "lastMonth");
                } else if (ReportFilter.getCustomName().equals(ProjectReportChartActivity.this.reportConfig.time)) {
                    jsonObject.put("dateType", "customize");
                    jsonObject.put("customizedTime", ProjectReportChartActivity.this.reportConfig.getTimeRange());
                }
                // The department code is sent only when isDept is set, which bindViews and a
                // department choice control.
                if (ProjectReportChartActivity.this.reportConfig.isDept) {
                    jsonObject.put("deptCode", ProjectReportChartActivity.this.reportConfig.code);
                }
                final String scheduleReportUrl = ApiUrls.getScheduleReportUrl();
                final RequestParams requestParams = new RequestParams();
                // The whole JSON filter travels as one "userStr" query parameter. The full URL
                // with its query string is passed to NetManager.getCacheBeanV2, which is asked to
                // return a ProjectReport.
                requestParams.put("userStr", jsonObject.toString());
                final ProjectReport report = NetManager.getCacheBeanV2(this,
                        AsyncHttpClient.getUrlWithQueryString(true, scheduleReportUrl, requestParams), "report_visit",
                        ProjectReport.class, true);
                if (report != null) {
                    final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    // Both fragments receive the same map and read the report under the key
                    // "fragment_data".
                    hashMap.put("fragment_data", report);
                    return hashMap;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Skips showing the progress dialog when one is already showing.
            if (!ProjectReportChartActivity.this.isDialogShowing()) {
                ProjectReportChartActivity.this.showDialog3(ResourceHelper.getString2(R.string.zhengzaishuaxinshuju___));
            }
        }

        @Override
        protected void onPostExecute(final Object o) {
            this.onReportLoaded((HashMap<String, Object>) o);
        }

        protected void onReportLoaded(final HashMap<String, Object> hashMap) {
            // On success, each fragment is updated only if it exists and is not detached, and then
            // the current view is switched in. On null, the error panel is shown. The dialog is
            // hidden in both cases.
            super.onPostExecute(hashMap);
            if (hashMap != null) {
                if (ProjectReportChartActivity.this.barFragment != null
                        && !ProjectReportChartActivity.this.barFragment.isDetached()) {
                    ProjectReportChartActivity.this.barFragment.updateData(hashMap , ProjectReportChartActivity.this.reportConfig);
                }
                if (ProjectReportChartActivity.this.formFragment != null
                        && !ProjectReportChartActivity.this.formFragment.isDetached()) {
                    ProjectReportChartActivity.this.formFragment.updateData(hashMap, ProjectReportChartActivity.this.reportConfig);
                }
                ProjectReportChartActivity.this.switchFragment();
            } else {
                ProjectReportChartActivity.this.hideCurrentFragment();
            }
            ProjectReportChartActivity.this.hideDialog();

        }

        @Override
        protected Object doInBackground( final Object[] params) {
            return this.queryReport( (Void[])params);
        }
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep it in memory,
     * and it drops any message once the activity is gone or finishing.
     */
    private static class ChartHandler extends android.os.Handler
    {
        private WeakReference<ProjectReportChartActivity> activityRef;

        public ChartHandler(final ProjectReportChartActivity projectReportChartActivity) {
            this.activityRef = new WeakReference<ProjectReportChartActivity>(projectReportChartActivity);
        }

        @Override
        public void handleMessage( final Message message) {
            final ProjectReportChartActivity projectReportChartActivity = this.activityRef.get();
            if (projectReportChartActivity != null && !projectReportChartActivity.isFinishing()) {
                switch (message.what) {
                    // Message 0 switches the fragment and posts itself again 2000 ms later, so it
                    // repeats until the activity is finishing or collected. Message 1048592 starts
                    // a reload.
                    case 0: {
                        projectReportChartActivity.switchFragment();
                        this.sendEmptyMessageDelayed(0, 2000L);
                        break;
                    }
                    case 1048592: {
                        projectReportChartActivity.startDataTask();
                        break;
                    }
                }
            }
        }
    }
}
