/*
 * Shows the location summary report: a filter bar for period, department and display type above
 * bar and form fragments that a background task fills. initParams takes the ReportFilter from the
 * intent or builds a default, initData finds and wires the views, and bindViews and refreshContent
 * keep visibility and labels in step with reportConfig. Picking a period or department dismisses
 * the menu, reruns LocationDataTask and relabels, while picking a type only switches fragments.
 * The task collects employee codes under the chosen department, reads cached track, visit and
 * trend lists, and builds a map that applyResult hands to both fragments.
 */
package com.talnodex.report;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.SummaryTable;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.entity.DeptGrayStat;
import com.talnodex.entity.PointStatus;
import com.talnodex.entity.VisitRecord;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.firstpage.FirstPageItemData;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.location.LocationSumBarFragment;
import com.talnodex.report.module.location.LocationSumFormFragment;
import com.talnodex.report.module.location.LocationSummaryBuilder;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.util.task.NetManager;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds on BaseReportActivity, which supplies reportConfig, the bar and form fragments, the pop
 * menu and the progress dialog; this class adds the layout, the filter handling and the data task.
 */
public class GPSCollectChartActivity extends BaseReportActivity implements View.OnClickListener {

    private TextView backBtn;
    private ImageView locationIcon;
    private TextView locationText;
    private LocationSummaryBuilder sumLoader;
    private RelativeLayout timeSiftLayout;
    private RelativeLayout deptSiftLayout;
    private RelativeLayout typeSiftLayout;
    private TextView timeSiftText;
    private TextView deptSiftText;
    private TextView typeSiftText;
    private TextView refreshText;
    private View reportBottomView;

    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    View iv_menu_pop;

    /**
     * Per-status counts for the today view, written by fillStatusCounts on the task's background
     * thread: slot 0 counts record status "0", slot 1 status "1", and slot 2 status "2" plus
     * unmatched track points and employees without any record; the values persist between runs.
     */
    private int[] grayCounts = new int[3];

    @Override
    protected Handler createHandler() {
        return new RefreshHandler(this);
    }

    /**
     * Holds the activity through a WeakReference so queued and delayed messages do not keep a
     * closed activity reachable.
     */
    private static class RefreshHandler extends Handler {
        private WeakReference<GPSCollectChartActivity> activityRef;

        public RefreshHandler (GPSCollectChartActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GPSCollectChartActivity activity = activityRef.get();
            // Messages that arrive after the activity is collected or while it is finishing are
            // dropped.
            if ((activity != null) && (!activity.isFinishing())) {
                switch (msg.what) {
                    case 0:
                        activity.switchFragment();
                        // Reposting itself makes message 0 a repeating two-second cycle of
                        // fragment switches for as long as the activity is alive and not
                        // finishing.
                        sendEmptyMessageDelayed(0, 2000L);
                        break;
                    // This code starts a data reload without reposting; every other code falls to
                    // the default and is ignored.
                    case 1048592:
                        activity.startDataTask();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_location_sum;
    }

    @Override
    protected void initParams() {
        // A filter passed in the intent under "LocationSift" wins, so a caller can open the report
        // already filtered.
        this.reportConfig = ((ReportFilter)getIntent().getParcelableExtra("LocationSift"));
        if (this.reportConfig == null) {
            // The two defaults differ only in the fifth argument, which follows
            // ApiUrls.isAnyAdmin().
            if (!ApiUrls.isAnyAdmin())
                this.reportConfig = new ReportFilter(ReportFilter.getChartTypeName(), ReportFilter.getTodayName(), "", "", false, false);
            else
                this.reportConfig = new ReportFilter(ReportFilter.getChartTypeName(), ReportFilter.getTodayName(), "", "", true, false);
        }
    }

    @Override
    protected void initData() {
        this.backBtn = ((TextView)findViewById(R.id.top_left_imgBtn));
        this.timeSiftLayout = ((RelativeLayout)findViewById(R.id.rl_sift_time));
        this.deptSiftLayout = ((RelativeLayout)findViewById(R.id.rl_sift_dep));
        this.typeSiftLayout = ((RelativeLayout)findViewById(R.id.rl_sift_type));
        this.timeSiftText = ((TextView)findViewById(R.id.tv_sift_time));
        this.deptSiftText = ((TextView)findViewById(R.id.tv_sift_dep));
        this.refreshText = ((TextView)findViewById(R.id.tv_click_refresh));
        this.typeSiftText = ((TextView)findViewById(R.id.tv_sift_type));
        this.locationIcon = ((ImageView)findViewById(R.id.iv_location));
        this.locationText = ((TextView)findViewById(R.id.tv_location));
        this.iv_menu_pop = findViewById(R.id.iv_menu_pop);
        this.popMenuContainer = findViewById(R.id.sift_zhezhao);
        this.reportBottomView = findViewById(R.id.rl_report_bottom);
        this.backBtn.setOnClickListener(this);
        this.timeSiftLayout.setOnClickListener(this);
        this.deptSiftLayout.setOnClickListener(this);
        this.typeSiftLayout.setOnClickListener(this);
        this.locationText.setOnClickListener(this);
        this.refreshText.setOnClickListener(this);
        this.iv_menu_pop.setOnClickListener(this);
        this.popMenuContainer.setOnClickListener(this);
    }

    @Override
    protected void bindViews() {
        // isDept follows isOwner here, so only owners see the department filter and have their
        // trend looked up per department in loadGrayTrend.
        if (this.reportConfig.isOwner) {
            this.deptSiftLayout.setVisibility(View.VISIBLE);
            this.reportConfig.isDept = true;
        } else {
            this.deptSiftLayout.setVisibility(View.GONE);
            this.reportConfig.isDept = false;
        }
    }

    @Override
    protected void refreshContent() {
        this.timeSiftText.setText(this.reportConfig.time);
        // The bottom view belongs to the today view only; any other period name hides it.
        if (ReportFilter.getTodayName().equals(this.reportConfig.time))
            this.reportBottomView.setVisibility(View.VISIBLE);
        else
            this.reportBottomView.setVisibility(View.GONE);
        // The department label is refreshed only for owners, matching bindViews, which hides that
        // filter for everyone else.
        if (this.reportConfig.isOwner) {
            this.deptSiftText.setText(this.reportConfig.department);
        }
        this.typeSiftText.setText(this.reportConfig.type);
    }

    @Override
    protected BaseReportFragment createBarFragment() {
        return new LocationSumBarFragment();
    }

    @Override
    protected BaseReportFragment createFormFragment() {
        return new LocationSumFormFragment();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each clickable view is matched by id; tv_location is wired in initData but its click
        // does nothing.
        if (id == R.id.top_left_imgBtn)
            closeReport();
        else if (id == R.id.tv_click_refresh)
            startDataTask();
        else if (id == R.id.tv_location)
            return;
        else if (id == R.id.iv_menu_pop) {
            ReportShareHelper.showMenuHint(view, this, this.reportConfig);
        } else if (id == R.id.rl_sift_time) {
            // The menu order fixes the indexes used below: today 0, this week 1, this month 2,
            // last month 3.
            ArrayList<MenuItem> datas = new ArrayList<MenuItem>();
            datas.add(new MenuItem(false, ResourceHelper.getString2(R.string.jinri), null));
            datas.add(new MenuItem(false, ResourceHelper.getString2(R.string.benzhou), null));
            datas.add(new MenuItem(false, ResourceHelper.getString2(R.string.benyue), null));
            datas.add(new MenuItem(false, ResourceHelper.getString2(R.string.shangyue), null));
            ArrayList<Integer> selectedIds = new ArrayList<Integer>(1);
            if (ReportFilter.getThisWeekName().equals(this.reportConfig.time)) {
                selectedIds.add(Integer.valueOf(1));
            } else if (ReportFilter.getThisMonthName().equals(this.reportConfig.time)) {
                selectedIds.add(Integer.valueOf(2));
            } else if (ReportFilter.getLastMonthName().equals(this.reportConfig.time)) {
                selectedIds.add(Integer.valueOf(3));
            } else {
                // Today and any unrecognised period both preselect index 0.
                selectedIds.add(Integer.valueOf(0));
            }
            showPopMenu(this.timeSiftText, datas, 1, null, ResourceHelper.getString2(R.string.shijian), selectedIds, 1);
        } else if (id == R.id.rl_sift_dep) {
            // The department tree is loaded lazily and kept on reportConfig, so later opens and
            // buildResult reuse the same root menu.
            if (this.reportConfig.departmentMenuItem == null)
                this.reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getRootMenu();
            ArrayList<MenuItem> list = new ArrayList<MenuItem>();
            list.add(this.reportConfig.departmentMenuItem);
            // The selection is the index path from the root down to the currently selected
            // department code.
            ArrayList<Integer> selectedIds = this.reportConfig.findPathIndexes(this.reportConfig.code, this.reportConfig.departmentMenuItem);
            showPopMenu(this.deptSiftText, list, 11, null, ResourceHelper.getString2(R.string.bumen), selectedIds, 2);
        } else if (id == R.id.rl_sift_type) {
            // Here the chart type preselects index 1 and the table type index 2, with 0 for
            // anything else; no item list is passed, so the items for menu 12 come from
            // showPopMenu.
            ArrayList<Integer> selectedIds = new ArrayList<Integer>();
            if (ReportFilter.getChartTypeName().equals(this.reportConfig.type)) {
                selectedIds.add(Integer.valueOf(1));
            } else if (ReportFilter.getTableTypeName().equals(this.reportConfig.type)) {
                selectedIds.add(Integer.valueOf(2));
            } else {
                selectedIds.add(Integer.valueOf(0));
            }
            showPopMenu(this.typeSiftText, null, 12, null, ResourceHelper.getString2(R.string.tubiao), selectedIds, 3);
        } else if(id == R.id.sift_zhezhao){
            dismissPopMenu();
        }
    }

    @Override
    public void onNameSelected(List selectedItems, String path, int menuType) {
        // menuType matches the last argument given to showPopMenu in onClick: 1 for time, 2 for
        // department, 3 for type.
        if (menuType == 1) {
            // Time and type selections read the first element without checking, so these menus
            // must return at least one item.
            String time = (String) selectedItems.get(0);
            this.reportConfig.time = time;
        } else if (menuType == 2) {
            // An empty department selection leaves the filter unchanged, but the data task still
            // reruns below.
            if ((selectedItems != null) && (selectedItems.size() > 0)) {
                this.reportConfig.isDept = true;
                MenuItem item = (MenuItem) selectedItems.get(0);
                this.reportConfig.department = item.getName();
                this.reportConfig.code = item.getCode();
            }
        } else if (menuType == 3) {
            String type = (String) selectedItems.get(0);
            this.reportConfig.type = type;
            dismissPopMenu();
            // A type change only swaps the visible fragment and relabels, then returns before
            // startDataTask, because both fragments already hold the current data.
            if ((this.currentFragment != null) && (this.currentFragment.isVisible()))
                switchFragment();
            refreshContent();
            return;
        }
        dismissPopMenu();

        // The reload starts before the labels are refreshed; the labels change at once while the
        // task finishes later.
        startDataTask();
        refreshContent();
    }

    @Override
    protected String getDeptCode() {
        // A fixed code that does not depend on the current filter.
        return "F_EMPLOYEE_TRACK";
    }

    @Override
    protected CancelSafeTask createDataTask() {
        return new LocationDataTask();
    }

    /**
     * Turns daily gray percentages into chart entries: for the week view each day string becomes
     * the name DateUtils3 gives it, otherwise the last two characters of the day string are kept.
     * Day strings need at least two characters, or substring throws.
     */
    public List<FirstPageItemData.RankEntry> buildGrayItems(List<DeptGrayStat.DayGrayPercent> curList) throws ParseException {
        List<FirstPageItemData.RankEntry> items = new ArrayList<FirstPageItemData.RankEntry>();

        for (DeptGrayStat.DayGrayPercent discount : curList) {
            String key = discount.getDay();
            if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
                key = DateUtils3.getZhouNameOfDate(key);
            } else {
                key = key.substring(key.length() - 2, key.length());
            }
            FirstPageItemData.RankEntry entry = new FirstPageItemData.RankEntry();
            entry.name = key;
            // parseFloatSafe is used so that one malformed percentage does not abort the whole
            // list.
            entry.value = FormatUtils.parseFloatSafe(discount.getGrayPercent());
            items.add(entry);
        }
        return items;
    }

    /**
     * Background loader whose result map is shared with the fragments through applyResult;
     * buildResult runs off the main thread and applyResult on it.
     */
    private class LocationDataTask extends CancelSafeTask {
        private LocationDataTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast requires the task to be started without arguments of any other type.
            return buildResult((Void[]) params);

        }

        @Override
        protected void onPostExecute(Object result) {
            applyResult((HashMap<String, Object>) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog that is already showing is reused instead of stacking a second one.
            if (!isDialogShowing())
                showDialog3(ResourceHelper.getString2(R.string.zhengzaishuaxinshuju___));
        }

        /**
         * Truncates a numeric string to an int, for example "12.9" gives 12; any unparseable
         * value, such as the "---" placeholder, gives 0.
         */
        private int parseGrayPoint(String point) {
            int result = 0;
            try {
                float value = Float.parseFloat(point);
                result = (int)value;
            } catch (NumberFormatException e) {
            }
            return result;
        }

        /**
         * Computes the three status counts for the today view from cached visit records and the
         * track points returned by loadLocationTracks, then stores a copy under "TITLE".
         */
        private void fillStatusCounts(HashMap<String, Object> dataMap, List<PointStatus> trackList, List<String> codes) throws Exception {
            JSONObject jObject = new JSONObject();
            jObject.put("type", "v40ReportLocation");
            String url = ApiUrls.getReportUrl("reportLocation");
            RequestParams params = new RequestParams();
            params.put("userStr", jObject.toString());
            // The request JSON goes into the query string as userStr, and the resulting URL is the
            // key passed to NetManager.getCacheList.
            url = AsyncHttpClient.getUrlWithQueryString(true, url, params);
            List<VisitRecord> list = NetManager.getCacheList(url, "report_visit", VisitRecord.class);
            List<VisitRecord> scopedRecords = new ArrayList<VisitRecord>();
            if ((list != null) && (list.size() > 0)) {
                // With no codes the records are not filtered, so every record counts.
                if ((codes != null) && (codes.size() > 0)) {
                    for (VisitRecord record : list) {
                        if (codes.contains(record.getCode()))
                            scopedRecords.add(record);
                    }
                } else {
                    scopedRecords = list;
                }
                int notVisitedCounts = 0;
                int visitedCounts = 0;
                int notSignCounts = 0;
                for (VisitRecord r : scopedRecords) {
                    // Records whose status is not "0", "1" or "2" are counted nowhere.
                    if ("0".equals(r.getStatus()))
                        notVisitedCounts++;
                    else if ("1".equals(r.getStatus()))
                        visitedCounts++;
                    else if ("2".equals(r.getStatus()))
                        notSignCounts++;

                }
                // Track points in scope beyond the number of records count as status 2; for
                // example 5 records and 8 matching points add 3.
                if ((trackList != null) && (trackList.size() > 0)) {
                    int trackCount = 0;
                    for (int i = 0, len = trackList.size(); i < len; i++) {
                        PointStatus it = trackList.get(i);
                        String chartCode = it.getCode();
                        if (codes.contains(chartCode)) {
                            trackCount++;
                        }
                    }
                    int sum = scopedRecords.size();
                    if (trackCount > sum) {
                        notSignCounts += trackCount - sum;
                    }
                }
                grayCounts[0] = notVisitedCounts;
                grayCounts[1] = visitedCounts;
                grayCounts[2] = notSignCounts;
            } else if ((trackList != null) && (trackList.size() > 0)) {
                int trackCount = 0;
                for (int i = 0, len = trackList.size(); i < len; i++) {
                    PointStatus it = trackList.get(i);
                    String chartCode = it.getCode();

                    if (codes.contains(chartCode)) {
                        trackCount++;
                    }
                }
                grayCounts[0] = 0;
                grayCounts[1] = 0;
                grayCounts[2] = trackCount;
            } else {
                grayCounts[0] = 0;
                grayCounts[1] = 0;
                grayCounts[2] = 0;
            }
            // Employees missing from both sources are counted as status 2: with 10 codes and
            // counts 2, 3 and 1, slot 2 becomes 10 - 2 - 3 = 5.
            if (grayCounts[0] + grayCounts[1] + grayCounts[2] < codes.size()) {
                grayCounts[2] = (codes.size() - grayCounts[0] - grayCounts[1]);
            }

            // A fresh array is stored, so later runs that overwrite grayCounts do not change a map
            // already handed to the fragments.
            dataMap.put("TITLE", new int[]{grayCounts[0], grayCounts[1], grayCounts[2]});
        }

        /**
         * Loads track points for the selected period, builds the gray ranking chart and the
         * per-department table, and returns the points limited to the given codes; it returns null
         * when the cache has no list and the unfiltered list when codes is empty.
         */
        private List<PointStatus> loadLocationTracks(HashMap<String, Object> dataMap, List<String> codes) throws Exception {
            String url = "";
            JSONObject jObject = new JSONObject();
            // Each of the four period names selects its own request type and report URL.
            if (ReportFilter.getTodayName().equals(reportConfig.time)) {
                jObject.put("type", "locationToday");
                url = ApiUrls.getReportUrl("locationToday");
            } else if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
                jObject.put("type", "locationWeek");
                url = ApiUrls.getReportUrl("locationWeek");
            } else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
                jObject.put("type", "locationMonth");
                url = ApiUrls.getReportUrl("locationMonth");
            } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
                jObject.put("type", "locationLastMonth");
                url = ApiUrls.getReportUrl("locationLastMonth");
            }

            RequestParams params = new RequestParams();
            params.put("userStr", jObject.toString());
            url = AsyncHttpClient.getUrlWithQueryString(true, url, params);
            List<PointStatus> list = NetManager.getCacheList(url, "report_visit", PointStatus.class);
            List<PointStatus> scopedPoints = list;
            if ((list != null) && (list.size() > 0)) {
                if ((codes != null) && (codes.size() > 0)) {
                    scopedPoints = new ArrayList<PointStatus>();
                    for (PointStatus point : list) {
                        if (codes.contains(point.getCode()))
                            scopedPoints.add(point);
                    }
                } else {
                    scopedPoints = list;
                }
                // Points are keyed by employee code, so a later duplicate code replaces an earlier
                // one.
                HashMap<String, PointStatus> statusMap = new HashMap<String, PointStatus>();
                for (PointStatus point : scopedPoints) {
                    statusMap.put(point.getCode(), point);
                }

                ArrayList<SummaryTable> tableDatas = sumLoader.buildSummaries(statusMap);
                if ((tableDatas != null) && (tableDatas.size() > 0)) {
                    List<SummaryTable> newList = null;
                    // For owners with at least two rows the first row is left out of the bars and
                    // the rest are charted; otherwise only the first row is charted.
                    if ((reportConfig.isOwner) && (tableDatas.size() >= 2))
                        newList = tableDatas.subList(1, tableDatas.size());
                    else
                        newList = tableDatas.subList(0, 1);
                    ChartConfig config = new ChartConfig(false);
                    ArrayList<String> newLabels = new ArrayList<String>();
                    ArrayList<String> legends = new ArrayList<String>();
                    ArrayList<Integer> tmpIndex = new ArrayList<Integer>();
                    for (SummaryTable table : newList) {
                        // Names are shortened so that name and employee count fit into the axis label
                        int strLen = 12;
                        // The label budget is 12 characters minus the digits of the count, halved:
                        // a count of 35 leaves (12 - 2) / 2 = 5, so a longer name becomes its
                        // first five characters plus "...".
                        strLen -= (new StringBuilder(String.valueOf(table.getEmployeeCount())))
                                .toString().length();
                        strLen /= 2;
                        String name;
                        if (table.getName().length() > strLen)
                            name = table.getName().substring(0, strLen) + "...";
                        else {
                            name = table.getName();
                        }
                        // Only rows of type "0" get the employee count appended, for example
                        // "Sales(35)".
                        if (table.getType().equals("0")) {
                            name = name + "(" + table.getEmployeeCount() + ")";
                        }
                        legends.add(name);

                        // The "---" placeholder gets an empty label, and parseGrayPoint below
                        // turns it into a bar value of 0.
                        if ("---".equals(table.getGrayPoint()))
                            newLabels.add("");
                        else {
                            newLabels.add(table.getGrayPoint());
                        }
                        tmpIndex.add(Integer.valueOf(parseGrayPoint(table.getGrayPoint())));
                    }

                    // The single series bar always takes the first row's gray point, even when
                    // that row was left out of the bars above.
                    SummaryTable tmp = tableDatas.get(0);
                    ArrayList<BarEntry> barDatas = new ArrayList<BarEntry>();
                    BarEntry barEntry = new BarEntry(parseGrayPoint(tmp.getGrayPoint()), Color.parseColor("#c1ccd9"));

                    barDatas.add(barEntry);
                    config.setSeries(barDatas);

                    config.setLegends(legends);
                    config.setLabels(newLabels);
                    config.setIndexes(tmpIndex);
                    // GRAYRANKING holds the chart and PERLOCATIONRATE the full table rows,
                    // including the first row.
                    dataMap.put("GRAYRANKING", config);
                    dataMap.put("PERLOCATIONRATE", tableDatas);
                }
            }

            return scopedPoints;
        }

        /**
         * Builds the gray trend chart for week, this month or last month; buildResult calls it
         * only when the period is not today, so there is no today branch here.
         */
        private void loadGrayTrend(HashMap<String, Object> dataMap) throws Exception {
            String url = "";
            JSONObject jObject = new JSONObject();
            if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
                jObject.put("type", "grayTrendWeek");
                url = ApiUrls.getReportUrl("grayTrendWeek");
            } else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
                jObject.put("type", "grayTrendMonth");
                url = ApiUrls.getReportUrl("grayTrendMonth");
            } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
                jObject.put("type", "grayTrendLastMonth");
                url = ApiUrls.getReportUrl("grayTrendLastMonth");
            }
            RequestParams params = new RequestParams();
            params.put("userStr", jObject.toString());
            url = AsyncHttpClient.getUrlWithQueryString(true, url, params);
            List<DeptGrayStat> list = NetManager.getCacheList(url, "report_visit", DeptGrayStat.class);
            if ((list != null) && (list.size() > 0)) {
                List<DeptGrayStat.DayGrayPercent> stats = null;
                // For a department view the trend of the matching department code is used; if none
                // matches, stats stays null and no GRAYTREND entry is added.
                if (reportConfig.isDept) {
                    for (DeptGrayStat stat : list) {
                        if (reportConfig.code.equals(stat.getDeptCode())) {
                            stats = stat.getData();
                            break;
                        }
                    }
                } else {
                    stats = list.get(0).getData();
                }
                if ((stats != null) && (stats.size() > 0)) {
                    List<FirstPageItemData.RankEntry> entries = buildGrayItems(stats);
                    // A stacked chart drawn in the report_visit color, with labels formatted to
                    // one decimal.
                    ChartConfig config = new ChartConfig(true);
                    int color = SOSApplication.getAppContext().getResources().getColor(R.color.report_visit);
                    config.setMode(color);
                    config.setStacked(true);
                    ArrayList<String> legends = new ArrayList<String>();
                    ArrayList<String> labels = new ArrayList<String>();
                    ValueFormatter formatter = new LocationValueFormatter();
                    if (formatter != null)
                        config.setListener(formatter);
                    ArrayList<Boolean> flags = new ArrayList<Boolean>();
                    List<Float> rows = new ArrayList<Float>();
                    for (int i = 0, len = entries.size(); i < len; i++) {
                        FirstPageItemData.RankEntry entry = entries.get(i);
                        legends.add(entry.name);
                        // Each label is the formatted value, for example 80.7 gives "80.7".
                        labels.add(config.getListener().format(entry.value));
                        rows.add(Float.valueOf(entry.value));
                        // A highlighted entry sets the flag of the entry before it, so flags stay
                        // the same length as entries and the first entry can never mark anything.
                        if ((entry.highlight) && (i > 0)) {
                            flags.set(i - 1, Boolean.valueOf(true));
                            flags.add(Boolean.valueOf(false));
                        } else {
                            flags.add(Boolean.valueOf(false));
                        }
                    }
                    config.setLegends(legends);
                    config.setLabels(labels);
                    config.setFlags(flags);
                    if (rows.size() > 0) {
                        ArrayList<Integer> indexs = new ArrayList<Integer>();
                        float average = 0.0F;
                        float max = Collections.max(rows).floatValue();
                        // Values are scaled relative to the maximum, in thousandths
                        for (Float value : rows) {
                            // Each value becomes thousandths of the maximum, truncated: with 40.6
                            // and 80.7 the indexes are 503 and 1000.
                            indexs.add(Integer.valueOf((int) ((double) value.floatValue() / max * 1000.0D)));
                        }

                        int sum = 0;
                        for (Integer temp : indexs) {
                            sum += temp.intValue();
                        }
                        // Integer average of the scaled indexes: (503 + 1000) / 2 = 751, which
                        // places the average bar.
                        int b2 = sum / indexs.size();
                        // If every value is 0 the divisions give NaN, each index casts to 0 and b2
                        // is 0, so no average bar is added.
                        if (b2 > 0) {
                            ArrayList<BarEntry> barEntryList = new ArrayList<BarEntry>();
                            float total = 0.0F;
                            for (FirstPageItemData.RankEntry curr : entries) {
                                // Fractions are kept in the sum. For 40.6 and 80.7 the total is
                                // 121.3.
                                total += curr.value;
                            }

                            // The division is done in float. A total of 121.3 over 2 entries
                            // gives 60.65, and the indicator shows "60".
                            average = total / entries.size();
                            String indicatorText = String.valueOf((int) average);
                            // The average bar sits at the scaled height b2 but is labelled with
                            // the unscaled average.
                            barEntryList.add(new BarEntry(b2, Color.parseColor("#78C750"), indicatorText));
                            if (barEntryList.size() > 0)
                                config.setSeries(barEntryList);
                        }

                        // Indexes are set even when no average bar was added.
                        config.setIndexes(indexs);
                    }
                    dataMap.put("GRAYTREND", config);
                }
            }
        }

        /**
         * Runs the loaders in order and collects their results in one map; any exception drops the
         * whole map rather than returning a partial one.
         */
        protected HashMap<String, Object> buildResult(Void... params) {
            HashMap<String, Object> dataMap = null;
            // A cancelled or failed task returns null, and applyResult then hides the current
            // fragment instead of refreshing.
            if (!isCancelled()) {
                // The summary builder is kept across runs and rebuilt only when it is missing or
                // has lost its condition.
                if ((sumLoader == null) || (sumLoader.getCondition() == null))
                    sumLoader = new LocationSummaryBuilder(reportConfig);
                if (reportConfig.departmentMenuItem == null)
                    reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getRootMenu();
                dataMap = new HashMap<String, Object>();
                try {
                    // The scope is every employee under the selected department code, including
                    // its descendants.
                    List<Employee> employees = DepartmentProviderFactory.createDepartmentRepository().getEmployeesInDescendants(reportConfig.code);
                    List<String> codes = new ArrayList<String>();
                    for (Employee employee : employees) {
                        codes.add(employee.getCode());
                    }
                    // A non-admin user is always added to the scope, so their own data is included
                    // even outside the chosen department.
                    if ((!ApiUrls.isAnyAdmin()) && (!codes.contains(UserInfo.getUserInfo().getEmpCode())))
                        codes.add(UserInfo.getUserInfo().getEmpCode());
                    // Track points are always loaded, because the today counts below reuse the
                    // filtered list.
                    List<PointStatus> trackList = loadLocationTracks(dataMap, codes);
                    // Status counts are built only for today and the trend only for other periods,
                    // so at most one of TITLE and GRAYTREND is present.
                    if (ReportFilter.getTodayName().equals(reportConfig.time)) {
                        fillStatusCounts(dataMap, trackList, codes);
                    }
                    if (!ReportFilter.getTodayName().equals(reportConfig.time)) {
                        loadGrayTrend(dataMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataMap = null;
                }
            }

            return dataMap;
        }

        /**
         * Both fragments get the same map whether or not they are visible, so switching type later
         * needs no reload.
         */
        protected void applyResult(HashMap<String, Object> result) {
            super.onPostExecute(result);
            if (result != null) {
                if ((barFragment != null) && (!barFragment.isDetached())) {
                    barFragment.updateData(result, reportConfig);
                }
                if ((formFragment != null) && (!formFragment.isDetached())) {
                    formFragment.updateData(result, reportConfig);
                }
                switchFragment();
            } else {
                // A null result hides the current fragment rather than leaving stale data on
                // screen.
                hideCurrentFragment();
            }

            // The dialog is hidden on both paths, including after a failure.
            hideDialog();
        }
    }

    /**
     * Formats values with one decimal in the default locale, for example 80 gives "80.0".
     */
    private class LocationValueFormatter implements ValueFormatter {
        private LocationValueFormatter() {
        }

        @Override
        public String format(float value) {
            return String.format("%.1f", new Object[]{Float.valueOf(value)});
        }
    }

    @Override
    public ReportFilter getReportConfig() {
        return reportConfig;
    }
}
