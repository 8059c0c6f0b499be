/*
 * Visit ranking report screen built on BaseReportActivity. initParams takes or builds a
 * ReportFilter, and initData and bindViews wire up the filter bars. Most filter choices update
 * reportConfig and start VisitRankLoadTask. That task builds one query from reportConfig and
 * fetches a visit-count pie and a ranked employee list. It stores them under PIEDATA, RANKDATA and
 * LISTDATA for the bar and form fragments. RefreshHandler holds the activity weakly and either
 * restarts the data task or keeps switching fragments.
 */
package com.talnodex.report;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customer.bean.ChartSlice;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.model.EmployeeVisitItem;
import com.talnodex.report.model.PercentStat;
import com.talnodex.report.model.ReportItem;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.visit.VisitRankBarFragment;
import com.talnodex.report.module.visit.VisitRankFormFragment;
import com.talnodex.report.module.work.WorkExecuteBarData;
import com.talnodex.report.view.PieSlice;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.util.task.NetManager;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.AsyncHttpClient;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拜访排行
 */
public class VisitRankChartActivity extends BaseReportActivity implements View.OnClickListener {
    private TextView backButton;
    private RelativeLayout timeFilterLayout;
    private RelativeLayout deptFilterLayout;
    private RelativeLayout typeFilterLayout;
    private TextView timeText;
    private TextView deptText;
    private TextView typeText;
    private TextView refreshText;
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    ImageView iv_menu_pop;
    /**
     * primaryColor is the rank colour and gradient start of every ranking bar, and secondaryColor
     * is the gradient end.
     */
    private int primaryColor = ResourceHelper.getColorValue(R.color._2bb5e7);
    private int secondaryColor = ResourceHelper.getColorValue(R.color._3fd9ec);

    @Override
    protected void initParams() {
        // A filter passed under the LocationSift extra is used as it is; a default is built only
        // when there is none.
        reportConfig = getIntent().getParcelableExtra("LocationSift");
        if (reportConfig == null) {
            // All three defaults start with the chart type and this month. Enterprise scope puts
            // the enterprise name as the department text, and view-only rankings use the
            // chakanfanwei string. Anyone else gets an empty department with the first boolean set
            // to false.
            if (AuthorityManager.getInstance()
                    .hasEnterpriseScope("F_VISIT_RANKINGS")) {
                reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
                        ReportFilter.getThisMonthName(),
                        UserInfo.getUserInfo().getEntName(), "", true, false);
            } else if (ReportPermissions.isVisitRankingsViewOnly()) {
                reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
                        ReportFilter.getThisMonthName(), ResourceHelper.getString2(R.string.chakanfanwei), "", true, false);
            } else {
                reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
                        ReportFilter.getThisMonthName(), "", "", false, false);
            }
        }
    }

    @Override
    protected Handler createHandler() {
        // The handler keeps only a weak reference to this activity; see RefreshHandler.
        return new RefreshHandler(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_visit_rank;
    }

    @Override
    protected void initData() {
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        timeFilterLayout = (RelativeLayout) findViewById(R.id.rl_sift_time);
        deptFilterLayout = (RelativeLayout) findViewById(R.id.rl_sift_dep);
        typeFilterLayout = (RelativeLayout) findViewById(R.id.rl_sift_type);

        timeText = (TextView) findViewById(R.id.tv_sift_time);
        deptText = (TextView) findViewById(R.id.tv_sift_dep);
        refreshText = (TextView) findViewById(R.id.tv_click_refresh);
        typeText = (TextView) findViewById(R.id.tv_sift_type);
        iv_menu_pop = (ImageView) findViewById(R.id.iv_menu_pop);
        // The popMenuContainer also receives clicks, so a tap on it dismisses the open pop menu.
        popMenuContainer = findViewById(R.id.sift_zhezhao);

        backButton.setOnClickListener(this);
        timeFilterLayout.setOnClickListener(this);
        deptFilterLayout.setOnClickListener(this);
        typeFilterLayout.setOnClickListener(this);
        iv_menu_pop.setOnClickListener(this);
        popMenuContainer.setOnClickListener(this);
        refreshText.setOnClickListener(this);
    }

    @Override
    protected void bindViews() {
        // isDept follows isOwner, so buildRequestParams sends deptCode only when the department
        // filter is visible.
        if (reportConfig.isOwner) {
            deptFilterLayout.setVisibility(View.VISIBLE);
            reportConfig.isDept = true;
        } else {
            deptFilterLayout.setVisibility(View.GONE);
            reportConfig.isDept = false;
        }
    }

    @Override
    protected void refreshContent() {
        // 时间
        if (ReportFilter.getCustomName().equals(reportConfig.time)) {
            timeText.setText(DateUtils2.formatTimeRange(reportConfig.startEndTimeBean.startTime, reportConfig.startEndTimeBean.endTime));
        } else {
            timeText.setText(reportConfig.time);
        }
        // The department text is updated only when the department filter is shown.
        if (reportConfig.isOwner) {
            deptText.setText(reportConfig.department);
        }
        // 统计方式
        typeText.setText(reportConfig.type);
    }

    @Override
    protected BaseReportFragment createBarFragment() {
        return VisitRankBarFragment.newInstance(0);
    }

    @Override
    protected BaseReportFragment createFormFragment() {
        return VisitRankFormFragment.newInstance(0);
    }

    @Override
    public void onClick(View v) {
        // Each filter opens showPopMenu with a distinct last argument (1 for time, 2 for
        // department, 3 for type). That value comes back as who in onNameSelected.
        int id = v.getId();
        if (id == R.id.top_left_imgBtn) {
            closeReport();
            // 刷新
        } else if (id == R.id.tv_click_refresh) {
            startDataTask();
            // 分享
        } else if (id == R.id.iv_menu_pop) {
            ReportShareHelper.showMenuHint(v, this, reportConfig);
            // 时间
        } else if (id == R.id.rl_sift_time) {
            ArrayList<MenuItem> times = new ArrayList<MenuItem>();
            times.add(new MenuItem(false, ResourceHelper.getString2(R.string.zuori), null));
            times.add(new MenuItem(false, ResourceHelper.getString2(R.string.benzhou), null));
            times.add(new MenuItem(false, ResourceHelper.getString2(R.string.benyue), null));
            times.add(new MenuItem(false, ResourceHelper.getString2(R.string.shangyue), null));
            times.add(new MenuItem(false, ReportFilter.getCustomName(), null));

            // The preselected index mirrors the menu order built above. A time that matches none
            // of this week, this month, last month or custom selects position 0.
            ArrayList<Integer> indexes = new ArrayList<Integer>(1);
            if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
                indexes.add(1);
            } else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
                indexes.add(2);
            } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
                indexes.add(3);
            } else if (ReportFilter.getCustomName().equals(reportConfig.time)) {
                indexes.add(4);
            } else {
                indexes.add(0);
            }
            showPopMenu(timeText, times, 1, null, ResourceHelper.getString2(R.string.shijian), indexes, 1);
            // 部门
        } else if (id == R.id.rl_sift_dep) {
            // The department tree for F_VISIT_RANKINGS is loaded lazily and cached on
            // reportConfig, where the load task also reads it.
            if (reportConfig.departmentMenuItem == null) {
                reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction(
                        "F_VISIT_RANKINGS");
            }

            ArrayList<MenuItem> departments = new ArrayList<MenuItem>();
            departments.add(reportConfig.departmentMenuItem);

            // findPathIndexes turns the current code into index positions within that tree, which
            // are passed as the menu's selection.
            ArrayList<Integer> departPath = reportConfig.findPathIndexes(reportConfig.code,
                    reportConfig.departmentMenuItem);

            showPopMenu(deptText, departments, 11, null, ResourceHelper.getString2(R.string.bumen), departPath, 2);
            // 分类
        } else if (id == R.id.rl_sift_type) {
            // 类型
            ArrayList<Integer> type = new ArrayList<Integer>();
            // Chart maps to 1, table to 2 and anything else to 0. No item list is passed for this
            // menu.
            if (ReportFilter.getChartTypeName().equals(reportConfig.type)) {
                type.add(1);
            } else if (ReportFilter.getTableTypeName().equals(reportConfig.type)) {
                type.add(2);
            } else {
                type.add(0);
            }
            showPopMenu(typeText, null, 12, null, ResourceHelper.getString2(R.string.tubiao), type, 3);
            // 遮罩
        } else if (id == R.id.sift_zhezhao) {
            dismissPopMenu();
        }
    }

    @Override
    public void onNameSelected(List selectedNames, String selectedStr, int who) {
        // who tells which menu answered; it matches the last argument of each showPopMenu call in
        // onClick.
        if (who == 1) {
            //  时间
            String news = (String) selectedNames.get(0);
            // Picking the custom entry opens the date picker and returns early. It leaves time,
            // the open menu and the data untouched here.
            if (ReportFilter.getCustomName().equals(news)) {
                pickDateRange();
                return;
            }
            reportConfig.time = news;
        } else if (who == 2) {
            // 部门
            if (selectedNames != null && selectedNames.size() > 0) {
                reportConfig.isDept = true;
                MenuItem item = (MenuItem) selectedNames.get(0);
                reportConfig.department = item.getName();
                reportConfig.code = item.getCode();
            }
        } else if (who == 3) {
            // 分类
            reportConfig.type = (String) selectedNames.get(0);
            dismissPopMenu();
            if (currentFragment != null && currentFragment.isVisible()) {
                switchFragment();
            }
            refreshContent();
            return;
        }
        // Time and department changes dismiss the menu, reload the data and relabel, in that
        // order.
        dismissPopMenu();
        startDataTask();
        refreshContent();
    }

    @Override
    protected String getDeptCode() {
        return "F_VISIT_RANKINGS";
    }

    @Override
    protected CancelSafeTask createDataTask() {
        return new VisitRankLoadTask();
    }

    /**
     * 数据加载
     */
    private class VisitRankLoadTask extends CancelSafeTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown only if none is already showing, so repeated refreshes
            // do not stack dialogs.
            if (!isDialogShowing()) {
                showDialog3(ResourceHelper.getString2(R.string.zhengzaishuaxinshuju___));
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return queryRankData((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The raw result is cast back to the map produced by queryRankData.
            applyResult((HashMap) result);
        }

        /**
         * Returns null only when the task was cancelled before querying. Otherwise it returns a
         * map that is empty if both loads add nothing.
         */
        protected HashMap<String, Object> queryRankData(Void... params) {
            HashMap<String, Object> data = null;
            if (!isCancelled()) {
                initDepartmentParams();
                // This is the same lazy load as the department menu, so the tree exists even if
                // that menu was never opened.
                if (reportConfig.departmentMenuItem == null) {
                    reportConfig.departmentMenuItem = DepartmentProviderFactory
                            .createDepartmentService().getMenuForFunction(
                                    "F_VISIT_RANKINGS");
                }

                data = new HashMap<String, Object>();

                JSONObject body = null;
                // If building the parameters throws, body stays null. Each loader then fails on
                // body.opt, and its own catch leaves the map without that loader's key.
                try {
                    body = buildRequestParams();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // The pie and ranking loads are caught separately, so a failure in one still lets
                // the other fill its keys.
                try {
                    loadPieChart(body, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    loadRankChart(body, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return data;
        }

        private void loadRankChart(JSONObject body,
                                   HashMap<String, Object> data) throws IOException, JSONException {
            String fetchUrl = ApiUrls.getReportUrl("visitRank");
            RequestBuilder builder = RequestBuilder.create();
            builder.put("type", "visitRank");
            // opt yields null for any key that buildRequestParams did not set. historyMonth is
            // sent under the name customizedTime.
            builder.put("dateType", body.opt("dateType"));
            builder.put("customizedTime", body.opt("historyMonth"));
            builder.put("deptCode", body.opt("deptCode"));

            // The parameters are appended to the visitRank report URL as a query string. The full
            // URL goes to NetManager.getCacheList with the report_visit tag.
            fetchUrl = AsyncHttpClient.getUrlWithQueryString(true, fetchUrl, builder.buildParams("userStr"));

            List<EmployeeVisitItem> list = NetManager.getCacheList(fetchUrl, "report_visit", EmployeeVisitItem.class);
            Logs.debug("VisitRankChartActivity", list + "<<<<<<");
            // A null or empty response adds nothing, so RANKDATA and LISTDATA are then absent from
            // the map.
            if (list != null && list.size() > 0) {
                List<WorkExecuteBarData> chartData = new ArrayList<WorkExecuteBarData>();
                List<ReportItem> dataList = new ArrayList<ReportItem>();
                ReportItem heji = new ReportItem();
                // Bars are scaled against the first row's visit amount. For example, a first row
                // of 40 and a row of 10 give a bar value of 0.25. A zero first amount makes every
                // bar 0.
                int maxVal = FormatUtils.parseIntSafe(list.get(0).getVisitAmount());
                int count = 0;
                int total = 0;
                for (int i = 0, size = list.size(); i < size; i++) {
                    EmployeeVisitItem employeeVisitItem = list.get(i);
                    String employeeName = employeeVisitItem.getName();
                    String visitAmount = employeeVisitItem.getVisitAmount();

                    WorkExecuteBarData barData = new WorkExecuteBarData();
                    ReportItem reportItem = new ReportItem();
                    // Headcount: a row of type 0 adds its emplAmount, and any other row adds one.
                    // For example, a type 0 row with emplAmount 5 plus two other rows gives a
                    // count of 7.
                    if("0".equals(employeeVisitItem.getType())) {
                        count += FormatUtils.parseIntSafe(employeeVisitItem.getEmplAmount());
                    } else {
                        count += 1;
                    }

                    // Every row goes into the list data, including one whose name equals the heji
                    // string. Only that row skips the bar and the total.
                    reportItem.setName(employeeName);
                    reportItem.setValue(visitAmount);
                    reportItem.setCode(employeeVisitItem.getCode());
                    reportItem.setType(employeeVisitItem.getType());
                    dataList.add(reportItem);
                    if (ResourceHelper.getString2(R.string.heji).equals(employeeVisitItem.getName())) {
                        continue;
                    }

                    // The rank prefix uses the row's position in the response, such as "3 name". A
                    // skipped heji row therefore still takes up a number.
                    barData.setFirstLabel((i + 1) + " " + employeeName);
                    barData.setSecondLabel(visitAmount);
                    int visitNum = FormatUtils.parseIntSafe(visitAmount);
                    barData.setFirstValue(maxVal != 0 ? (float) visitNum / maxVal : 0f);
                    barData.setHasSecondValue(false);
                    // The trend text, parsed as an int, becomes the bar's display mode.
                    barData.setDisplayMode(FormatUtils.parseIntSafe(employeeVisitItem.getTrend()));
                    barData.setRank(primaryColor);
                    barData.setColorStart(primaryColor);
                    barData.setColorEnd(secondaryColor);
                    chartData.add(barData);

                    // The total sums only the rows that got a bar.
                    total += visitNum;
                }

                // The summary row is inserted first in the list. Its name is the heji_1 string,
                // then the count, then a closing parenthesis, and its value is the visit total.
                // For example, a count of 7 and a total of 52 give the heji_1 text followed by
                // "7)", with value "52".
                heji.setName(ResourceHelper.getString2(R.string.heji_1)+ count+")");
                heji.setValue(String.valueOf(total));
                dataList.add(0, heji);

                data.put("RANKDATA", chartData);
                data.put("LISTDATA", dataList);
            }
        }

        @NonNull
        private void loadPieChart(JSONObject body,
                                  HashMap<String, Object> data) throws JSONException, IOException {
            // This is the same query as the ranking load, sent to the visitCountPie report.
            String deptUrl = ApiUrls.getReportUrl("visitCountPie");
            RequestBuilder builder = RequestBuilder.create();
            builder.put("type", "visitCountPie");
            builder.put("dateType", body.opt("dateType"));
            builder.put("customizedTime", body.opt("historyMonth"));
            builder.put("deptCode", body.opt("deptCode"));
            deptUrl = AsyncHttpClient.getUrlWithQueryString(true, deptUrl, builder.buildParams("userStr"));
            List<PercentStat> list = NetManager.getCacheList(deptUrl, "report_visit", PercentStat.class);
            Logs.debug("VisitRankChartActivity--ranges", list + "<<<<<<");
            if (list != null && list.size() > 0) {
                // There is one palette colour per stat. It is reused by index for both the listed
                // slice and the drawn pie slice, so the two match.
                int[] colors = FormatUtils.createPaletteColors(list.size());
                ArrayList<ChartSlice> w = new ArrayList<>();
                ArrayList<PieSlice> inUse = new ArrayList<>();

                for (int i = 0, size = list.size(); i < size; i++) {
                    PercentStat stat = list.get(i);
                    ChartSlice slice = new ChartSlice();
                    slice.setName(stat.getDesc());
                    slice.setNum(FormatUtils.parseIntSafe(stat.getCount()));
                    slice.setPercent(FormatUtils.parseFloatSafe(stat.getPercent()));
                    slice.setColor(colors[i]);
                    w.add(slice);

                    // Only slices with a positive percent are drawn, while the full list keeps
                    // zero-percent entries. PIEDATA holds [all slices, drawn slices] in that
                    // order.
                    if (slice.getPercent() > 0) {
                        inUse.add(new PieSlice(slice.getPercent(), colors[i]));
                    }
                }
                ArrayList<Object> pieData = new ArrayList<>();
                pieData.add(w);
                pieData.add(inUse);
                data.put("PIEDATA", pieData);
            }
        }

        private JSONObject buildRequestParams() throws JSONException {
            JSONObject body = new JSONObject();
            // Maps the selected time label to dateType. Only the custom choice adds historyMonth
            // from getTimeRange, and an unmatched label sends no dateType at all.
            if (ReportFilter.getYesterdayName().equals(reportConfig.time)) {
                body.put("dateType", "yesterday");
            } else if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
                body.put("dateType", "week");
            } else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
                body.put("dateType", "month");
            } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
                body.put("dateType", "lastMonth");
            } else if (ReportFilter.getCustomName().equals(reportConfig.time)) {
                body.put("dateType", "customize");
                body.put("historyMonth", reportConfig.getTimeRange());
            }

            // deptCode is added only when the department filter applies, which bindViews ties to
            // isOwner.
            if (reportConfig.isDept) {
                body.put("deptCode", reportConfig.code);
            }
            return body;
        }

        /**
         * 应用
         */
        protected void applyResult(HashMap<String, Object> datas) {
            // super.onPostExecute runs first, before any fragment is touched.
            super.onPostExecute(datas);
            // Null means the task was cancelled before querying, and then the current fragment is
            // hidden. Otherwise each attached fragment gets the map and reportConfig, and then
            // switchFragment runs.
            if (datas != null) {
                if (barFragment != null && !barFragment.isDetached()) {
                    barFragment.updateData(datas, reportConfig);
                }
                if (formFragment != null && !formFragment.isDetached()) {
                    formFragment.updateData(datas, reportConfig);
                }
                switchFragment();
            } else {
                hideCurrentFragment();
            }
            // The progress dialog is hidden on both paths.
            hideDialog();
        }
    }

    private static class RefreshHandler extends Handler {

        /**
         * The weak reference lets the activity be collected while messages are still queued.
         */
        private WeakReference<VisitRankChartActivity> activityRef;

        public RefreshHandler(VisitRankChartActivity activity) {
            activityRef = new WeakReference<VisitRankChartActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VisitRankChartActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone or finishing are dropped, which also
            // ends the repeating message-0 loop.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1048592:
                    // This message code restarts the data load.
                    activity.startDataTask();
                    break;

                case 0:
                    activity.switchFragment();
                    // Message 0 reschedules itself every 2000 ms, so once sent it keeps switching
                    // fragments until the activity finishes or is collected.
                    sendEmptyMessageDelayed(0, 2000);
                    break;
                default:
                    break;
            }
        }
    }
}
