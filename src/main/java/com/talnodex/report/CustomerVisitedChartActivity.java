/*
 * Builds the customer-visit report screen and reloads it whenever the user changes a filter. The
 * filter can be time, department or chart/table type, and it lives in reportConfig. reportConfig
 * is seeded from the launching intent or from the user's authority, changed through pop-up menus,
 * and read by the click handlers, the selection callback and the background task. LoadDataTask
 * turns reportConfig into a JSON "userStr" query, fetches a VisitReport through NetManager, and
 * converts each report section into chart settings stored under a string key in a HashMap.
 * showResult hands that map and reportConfig to the bar and form fragments, then switches the
 * visible fragment.
 */
package com.talnodex.report;

import android.content.Intent;
import android.graphics.Color;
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
import com.talnodex.deprecated._customer.bean.ChartSlice;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.model.AllDataItem;
import com.talnodex.report.model.CustomerVisitRank;
import com.talnodex.report.model.ReportMainData;
import com.talnodex.report.model.VisitPercentRankItem;
import com.talnodex.report.model.VisitPercentTrendItem;
import com.talnodex.report.model.VisitReport;
import com.talnodex.report.model.VisitedRateItem;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.visit.CustomerVisitedBarFragment;
import com.talnodex.report.module.visit.CustomerVisitedFormFragment;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.PieSlice;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.util.task.NetManager;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: <客户拜访>报表图表页面
 */
public class CustomerVisitedChartActivity extends BaseReportActivity implements View.OnClickListener{

    /**
     * Kept as a field because bindViews shows or hides it depending on reportConfig.isOwner.
     */
    private RelativeLayout mDepFilterLayout;//部门筛选
    /**
     * refreshContent writes either the preset time name or, for a custom range, the formatted
     * start and end dates here.
     */
    private TextView mTimeFilterText;//时间筛选
    /**
     * Only updated while the department filter is visible, that is when reportConfig.isOwner is
     * true.
     */
    private TextView mDepFilterText;//部门筛选
    private TextView mTypeFilterText;//类型筛选

    /**
     * A click on this icon opens ReportShareHelper's menu hint for the current reportConfig.
     */
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    ImageView iv_menu_pop;
    /**
     * Base color for the text of the trend, rank and customer-rank charts; each chart applies its
     * own alpha to these RGB components.
     */
    private int primaryColor = ResourceHelper.getColorValue(R.color._2bb5e7);
    /**
     * Base color for the line color of the same charts, combined with the same alpha values as
     * primaryColor.
     */
    int secondaryColor = ResourceHelper.getColorValue(R.color._3fd9ec);
    //排名进度条
    private int rankBarColor = ResourceHelper.getColorValue(R.color.d2d0d0);

    /**
     * Supplies the handler that drives the timed fragment switch and the reload message for this
     * screen.
     */
    @Override
    protected Handler createHandler() {
        return new ChartHandler(this);
    }

    /**
     * Static and holding only a WeakReference, so a queued or delayed message does not keep a
     * closed activity reachable.
     */
    private static class ChartHandler extends Handler {

        private WeakReference<CustomerVisitedChartActivity> activityRef;

        public ChartHandler(CustomerVisitedChartActivity activity) {
            activityRef = new WeakReference<CustomerVisitedChartActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomerVisitedChartActivity activity = activityRef.get();
            // Once the activity is gone or finishing, the message is dropped and nothing is
            // reposted, which also ends the loop started by message 0.
            if (activity == null || activity.isFinishing()) return;
            switch (msg.what) {
                // Switches the fragment and reposts itself after 2000 ms, so once started it
                // repeats every two seconds until the activity finishes.
                case 0:
                    activity.switchFragment();
                    sendEmptyMessageDelayed(0, 2000);
                    break;
                // This message code only starts a new data load.
                case 1048592:
                    activity.startDataTask();
                    break;
            }
        }
    }

    /**
     * When the intent carries no "LocationSift" filter, a default is built with the chart type and
     * this month. The department label depends on authority: enterprise scope uses the enterprise
     * name, view-only uses the chakanfanwei label, and anyone else gets an empty label. The first
     * two branches pass true in the flag position where the third passes false.
     */
    @Override
    protected void initParams() {
        Intent intent = getIntent();
        reportConfig = (ReportFilter) intent.getParcelableExtra("LocationSift");
        //未传入筛选条件时，使用默认条件
        if(null == reportConfig){
            if(AuthorityManager.getInstance().hasEnterpriseScope("F_CUSTOMER_VISITED")){
                reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),ReportFilter.getThisMonthName(),UserInfo.getUserInfo().getEntName(), "", true, false);
            }else if(ReportPermissions.isVisitedCustomerViewOnly()){
                reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),ReportFilter.getThisMonthName(),ResourceHelper.getString2(R.string.chakanfanwei), "", true, false);
            }else {
                reportConfig = new ReportFilter(ReportFilter.getChartTypeName(), ReportFilter.getThisMonthName(), "", "", false, false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_customer_visited;
    }

    @Override
    protected void initData() {
        TextView topLeftImgBtn = (TextView) findViewById(R.id.top_left_imgBtn);//顶部返回按钮
        RelativeLayout rl_sift_time = (RelativeLayout) findViewById(R.id.rl_sift_time);//筛选--时间
        mDepFilterLayout = (RelativeLayout) findViewById(R.id.rl_sift_dep);//筛选--部门
        RelativeLayout rl_sift_type = (RelativeLayout) findViewById(R.id.rl_sift_type);//筛选--类型
        mTimeFilterText = (TextView) findViewById(R.id.tv_sift_time);//时间筛选
        mDepFilterText = (TextView) findViewById(R.id.tv_sift_dep);//部门筛选
        TextView clickRefresh = (TextView) findViewById(R.id.tv_click_refresh);//点此刷新
        mTypeFilterText = (TextView) findViewById(R.id.tv_sift_type);//类型筛选
        iv_menu_pop = (ImageView) findViewById(R.id.iv_menu_pop);//菜单
        popMenuContainer = findViewById(R.id.sift_zhezhao);//筛选部门刷选背景

        topLeftImgBtn.setOnClickListener(this);
        rl_sift_time.setOnClickListener(this);
        mDepFilterLayout.setOnClickListener(this);
        rl_sift_type.setOnClickListener(this);
        iv_menu_pop.setOnClickListener(this);
        popMenuContainer.setOnClickListener(this);
        clickRefresh.setOnClickListener(this);
    }

    /**
     * isOwner decides both whether the department filter is shown and isDept. loadData reads
     * isDept to decide whether a deptCode is sent, so a non-owner's request never carries a
     * department code.
     */
    @Override
    protected void bindViews() {
        //部门筛选组件可见性判断
        if(reportConfig.isOwner){
            mDepFilterLayout.setVisibility(View.VISIBLE);
            reportConfig.isDept = true;
	}else{
        mDepFilterLayout.setVisibility(View.GONE);
            reportConfig.isDept = false;
    }
    }


    /**
     * Runs after each filter change so the three filter labels match reportConfig.
     */
    @Override
    protected void refreshContent() {
        // 自定义时间，设置具体的时间段；否则设置名字(本周、本月、上个月、昨日)
        if (ReportFilter.getCustomName().equals(reportConfig.time)) {
            mTimeFilterText.setText(DateUtils2.formatDateRange(reportConfig.startEndTimeBean.startTime, reportConfig.startEndTimeBean.endTime));
        } else{
            mTimeFilterText.setText(reportConfig.time);
        }
        if(reportConfig.isOwner){
            mDepFilterText.setText(reportConfig.department);
        }
        mTypeFilterText.setText(reportConfig.type);
    }

    @Override
    protected BaseReportFragment createBarFragment() {
        return new CustomerVisitedBarFragment();
    }

    @Override
    protected BaseReportFragment createFormFragment() {
        return new CustomerVisitedFormFragment();
    }

    /**
     * Dispatches header and filter clicks. Each filter menu is opened with the index of the
     * current choice, so the pop-up highlights what is already applied.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_imgBtn) {//顶部返回按钮
            closeReport();
        } else if (id == R.id.tv_click_refresh) {//点此刷新
            startDataTask();
        } else if (id == R.id.iv_menu_pop) {//菜单
            ReportShareHelper.showMenuHint(v, this, reportConfig);
        } else if (id == R.id.rl_sift_time) {//筛选--时间
            ArrayList<MenuItem> dateList = new ArrayList<MenuItem>();
            dateList.add(new MenuItem(false, ResourceHelper.getString2(R.string.zuori), null));
            dateList.add(new MenuItem(false, ResourceHelper.getString2(R.string.benzhou), null));
            dateList.add(new MenuItem(false, ResourceHelper.getString2(R.string.benyue), null));
            dateList.add(new MenuItem(false, ResourceHelper.getString2(R.string.shangyue), null));
            // The custom entry also receives reportConfig.time; the list order here must match the
            // indexes chosen below.
            dateList.add(new MenuItem(false, ResourceHelper.getString2(R.string.zidingyi), reportConfig.time, null));
            ArrayList<Integer> dateIndexes = new ArrayList<Integer>(1);
            // Maps the current time to the menu position. For example, the this-month name gives
            // 2, which highlights the benyue entry. Yesterday and any unmatched value fall to 0.
            if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
                dateIndexes.add(1);
            } else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
                dateIndexes.add(2);
            } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
                dateIndexes.add(3);
            } else if (ReportFilter.getCustomName().equals(reportConfig.time)) {
                dateIndexes.add(4);
            } else {
                dateIndexes.add(0);
            }
            showPopMenu(mTimeFilterText, dateList, 1, null, ResourceHelper.getString2(R.string.shijian), dateIndexes, 1);
        } else if (id == R.id.rl_sift_dep) {//筛选--部门
            // The department menu is built on first use and cached in reportConfig, where loadData
            // also fills it if it is still missing.
            if(reportConfig.departmentMenuItem == null){
                reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_CUSTOMER_VISITED");
            }
            ArrayList<MenuItem> depList = new ArrayList<MenuItem>();
            depList.add(reportConfig.departmentMenuItem);
            // findPathIndexes locates the currently selected department code inside the menu tree
            // so that path can be preselected.
            ArrayList<Integer> depIndexes = reportConfig.findPathIndexes(reportConfig.code, reportConfig.departmentMenuItem);
            showPopMenu(mDepFilterText, depList, 11, null, ResourceHelper.getString2(R.string.bumen), depIndexes, 2);
        } else if (id == R.id.rl_sift_type) {//筛选--类型
            ArrayList<Integer> connIndexes = new ArrayList<Integer>();
            // The chart type gives 1 and the table type gives 2; anything else gives 0. No item
            // list is passed for this menu.
            if (ReportFilter.getChartTypeName().equals(reportConfig.type)) {
                connIndexes.add(1);
            } else if (ReportFilter.getTableTypeName().equals(reportConfig.type)) {
                connIndexes.add(2);
            } else {
                connIndexes.add(0);
            }
            showPopMenu(mTypeFilterText, null, 12, null, ResourceHelper.getString2(R.string.tubiao), connIndexes, 3);
        } else if (id == R.id.sift_zhezhao) {//筛选部门刷选背景
            dismissPopMenu();
        }
    }

    /**
     * 顶部筛选组件点击回调
     */
    @Override
    public void onNameSelected(List pathArray, String titleName, int filterType) {
        // A time choice of "custom" opens the date picker and returns without reloading, so the
        // reload for a custom range is left to the picker flow.
        if (filterType == 1) {//筛选-时间
            String timeSelected = (String) pathArray.get(0);
            if (ReportFilter.getCustomName().equals(timeSelected)) {//自定义
                pickDateRange();
                return;
            }
            reportConfig.time = timeSelected;
        } else if (filterType == 2) {//筛选-部门
            // An empty department selection changes nothing, yet the code below still dismisses
            // the menu and reloads with the old department.
            if (pathArray != null && pathArray.size() > 0) {
                reportConfig.isDept = true;
                MenuItem department = (MenuItem)pathArray.get(0);
                reportConfig.department = department.getName();
                reportConfig.code = department.getCode();
            }
        } else if (filterType == 3) {//筛选-类型
            // A type change only swaps between the bar and form fragments without a new fetch,
            // since both fragments already received the same result map.
            reportConfig.type = (String) pathArray.get(0);
            dismissPopMenu();
            if (currentFragment != null && currentFragment.isVisible()) {
                switchFragment();
            }
            refreshContent();
            return;
        }
        // For time and department changes, the popup is closed, a new load starts, and the labels
        // are refreshed at once while the data is still loading.
        dismissPopMenu();
        startDataTask();
        refreshContent();
    }

    /**
     * The same function code is used when building the department menu and in the request's
     * authority context.
     */
    @Override
    protected String getDeptCode() {
        return "F_CUSTOMER_VISITED";
    }

    @Override
    protected CancelSafeTask createDataTask() {
        return new LoadDataTask();
    }

    /**
     * Runs loadData off the main thread and delivers the result map to showResult. A null result
     * means cancelled, failed or empty.
     */
    private class LoadDataTask extends CancelSafeTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadData((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The cast matches loadData, which returns either null or a HashMap keyed by report
            // section.
            showResult((HashMap<String, Object>) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Skips a second progress dialog when a load is started while one is already showing.
            if (!isDialogShowing()) {
                showDialog3(ResourceHelper.getString2(R.string.zhengzaishuaxinshuju___));
            }
        }

        protected HashMap<String, Object> loadData(Void... v) {
            // A task cancelled before it starts returns null, so showResult hides the current
            // fragment.
            if (isCancelled()) {
                return null;
            }
            // Department parameters are prepared before the menu is built and before
            // reportConfig.code is read for the request.
            initDepartmentParams();
            if (reportConfig.departmentMenuItem == null) {
                reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_CUSTOMER_VISITED");
            }
            try {
                JSONObject userStr = new JSONObject();
                userStr.put("type", "v43CustomerVisitReport");
                userStr.put("onlyHomePage", 0);

                // deptCode is added only when bindViews or a department selection set isDept, so
                // otherwise the server applies its own default scope.
                if (reportConfig.isDept) {
                    userStr.put("deptCode", reportConfig.code);
                }

                // 设置时间类型
                if (ReportFilter.getYesterdayName().equals(reportConfig.time)) {
                    userStr.put("dateType", "yesterday");
                } else if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
                    userStr.put("dateType", "week");
                } else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
                    userStr.put("dateType", "month");
                } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
                    userStr.put("dateType", "lastMonth");
                } else if (ReportFilter.getCustomName().equals(reportConfig.time)) {
                    userStr.put("dateType", "customize");
                    // Only the custom range carries explicit dates, taken from
                    // reportConfig.getTimeRange.
                    userStr.put("customizedTime", reportConfig.getTimeRange());
                }
                //拼url
                String url = ApiUrls.getReportUrl("customerVisitReport");
                RequestParams params=new RequestParams();
                params.put("userStr",userStr.toString());
                // The whole query string, including the serialized userStr, forms the URL passed
                // to getCacheBean with the "report_visit" tag. Each filter combination therefore
                // yields a different URL.
                VisitReport visitReport = NetManager.getCacheBean(this, AsyncHttpClient.getUrlWithQueryString(true, url, params), "report_visit", VisitReport.class, true);
                if (visitReport != null) {
                    // Each section is stored only when its source data is present. A missing key
                    // means that section has nothing to show: MAIN, VISITPERCENTTREND,
                    // ALLDATASDETAIL, ALLDATAS, VISITPERCENTRANK, VISITEDRATE, CUSTOMERSRANK.
                    HashMap<String, Object> objHashMap = new HashMap<String, Object>();
                    //1部分
                    ReportMainData mainObj = visitReport.getSummary();
                    if(mainObj != null){
                        objHashMap.put("MAIN", mainObj);
                    }

                    //2部分趋势数据集合
                    List<VisitPercentTrendItem> visitPercentTrends = visitReport.getVisitPercentTrend();
                    if(visitPercentTrends != null && visitPercentTrends.size()>0){
                        ChartConfig trendConf = new ChartConfig(true);
                        trendConf.setStacked(true);
                        ArrayList<String> trendList = new ArrayList<String>();
                        ArrayList<String> labels = new ArrayList<String>();
                        ArrayList<Boolean> flags = new ArrayList<Boolean>();
                        ArrayList<Float> values = new ArrayList<Float>();
                        // Names become legends and the raw value strings become labels. Values are
                        // parsed with parseFloatSafe so a malformed string does not end the loop,
                        // and every flag is false.
                        for (int i = 0, count = visitPercentTrends.size(); i < count; ++i) {
                            VisitPercentTrendItem trend = visitPercentTrends.get(i);
                            trendList.add(trend.getName());
                            labels.add(trend.getValue());
                            values.add(FormatUtils.parseFloatSafe(trend.getValue()));

                            flags.add(false);
                        }
                        trendConf.setLegends(trendList);
                        trendConf.setLabels(labels);
                        trendConf.setFlags(flags);
                        // Alpha 76 out of 255 gives these trend colors roughly 30% opacity.
                        trendConf.setTextColor(Color.argb(76, Color.red(primaryColor),
                                Color.green(primaryColor), Color.blue(primaryColor)));
                        trendConf.setLineColor(Color.argb(76, Color.red(secondaryColor),
                                Color.green(secondaryColor), Color.blue(secondaryColor)));
                        trendConf.setBarWidth(0xFF999999);
                        if(values.size() > 0){
                            ArrayList<Integer> indexes = new ArrayList<Integer>();
                            // Each value is scaled against the largest one on a 0 to 1000 scale.
                            // For example, values 20, 50 and 40 give max 50 and indexes 400, 1000
                            // and 800.
                            Float max = Collections.max(values);
                            for (Float value : values) {
                                indexes.add((int) ((double) value / max * 1000.0));
                            }
                            trendConf.setIndexes(indexes);
                        }
                        objHashMap.put("VISITPERCENTTREND", trendConf);
                    }
//3 部分
                    List<VisitPercentRankItem> percentRanks = visitReport.getVisitPercentRank();
                    List<AllDataItem> allDatas = visitReport.getCustomerVisitSummary();
                    List<Object> customerVisitDetail = visitReport.getCustomerVisitDetail();
                    if(customerVisitDetail != null && customerVisitDetail.size()>0){
                        objHashMap.put("ALLDATASDETAIL", customerVisitDetail);
		}

                    // ALLDATAS is stored only when rank data exists, even though it comes from the
                    // separate summary list.
                    if(percentRanks != null && percentRanks.size()>0){
                        objHashMap.put("ALLDATAS", allDatas);
                        ChartConfig rankConf = new ChartConfig(false);
                        ArrayList<String> rankList = new ArrayList<String>();
                        ArrayList<String> labels = new ArrayList<String>();
                        ArrayList<Integer> indexes = new ArrayList<Integer>();
                        VisitPercentRankItem totalRank = null;
                        Float max = null;
                        for (int i = 0, count = percentRanks.size(); i < count; ++i) {
                            VisitPercentRankItem rank = percentRanks.get(i);
                            String name = rank.getName();
                            // The row named with the heji string is the total. It is kept aside
                            // and drawn as a single bar instead of being a ranked row.
                            if(ResourceHelper.getString2(R.string.heji).equals(name)){
                                totalRank = rank;
                                continue;
                            }
                            float value = FormatUtils.parseFloatSafe(rank.getValue());
                            // The reference maximum is the first non-total value in list order,
                            // not the largest value.
                            if (max == null) {
                                max = value;
                            }
                            // Names longer than four characters are cut to four plus an ellipsis,
                            // so "ABCDE" becomes "ABCD…" and "ABCD" stays as is. The remark is added after
                            // the cut, so it is always shown in full.
                            if (name != null && name.length() > 4) {
                                name = name.substring(0, 4) + "…";
                            }
                            // Rows whose flag is "0" get their remark appended in parentheses
                            // after the name.
                            if("0".equals(rank.getFlag())){
                                name = name + "(" + rank.getRemark() + ")";
                            }
                            rankList.add(name);
                            labels.add(rank.getValue());
                            // The value is truncated to an int before dividing by the first value
                            // and scaling to 100. For example, with a first value of 80, a value
                            // of 60 gives 75, and 59.9 gives 59/80*100 = 73.75, stored as 73.
                            indexes.add((int)((int) value / max * 100));
                        }

                        if(totalRank != null){
                            ArrayList<BarEntry> barList = new ArrayList<BarEntry>();
                            // The total bar uses the parsed total truncated to an int, drawn in
                            // rankBarColor.
                            barList.add(new BarEntry((int) FormatUtils.parseFloatSafe(totalRank.getValue()), rankBarColor));
                            rankConf.setSeries(barList);
                        }
                        rankConf.setLegends(rankList);
                        rankConf.setLabels(labels);
                        rankConf.setIndexes(indexes);
                        // Alpha 204 out of 255 gives the rank colors about 80% opacity.
                        rankConf.setTextColor(Color.argb(204, Color.red(primaryColor),
                                Color.green(primaryColor), Color.blue(primaryColor)));
                        rankConf.setLineColor(Color.argb(204, Color.red(secondaryColor),
                                Color.green(secondaryColor), Color.blue(secondaryColor)));
                        objHashMap.put("VISITPERCENTRANK", rankConf);
                    }

//4部分
                    List<VisitedRateItem> visitedRates = visitReport.getCustomerVisit();
                    if(visitedRates != null && visitedRates.size()>0){
                        ArrayList<Object> pieList = new ArrayList<Object>();
                        // One palette color per visited-rate item. The same index i gives the list
                        // slice and the pie slice the same color.
                        int[] palette = FormatUtils.createPaletteColors(visitedRates.size());
                        ArrayList<ChartSlice> slices = new ArrayList<ChartSlice>();
                        ArrayList<PieSlice> percents = new ArrayList<PieSlice>();
                        for (int i = 0, count = visitedRates.size(); i < count; ++i) {
                            VisitedRateItem visitedRate = visitedRates.get(i);
                            ChartSlice slice = new ChartSlice();
                            slice.setName(visitedRate.getName());
                            slice.setNum(FormatUtils.parseIntSafe(visitedRate.getNum()));
                            slice.setPercentStr(visitedRate.getPercent());
                            slice.setColor(palette[i]);
                            slices.add(slice);
                            float percent = FormatUtils.parseFloatSafe(visitedRate.getPercent());
                            // Every item appears in the slice list, but only those with a positive
                            // percent become pie slices, so zero shares are listed without being
                            // drawn.
                            if (percent > 0) {
                                percents.add(new PieSlice(percent, palette[i]));
                            }
                        }
                        // VISITEDRATE holds a two-element list: index 0 is the ChartSlice list and
                        // index 1 is the PieSlice list.
                        pieList.add(slices);
                        pieList.add(percents);
                        objHashMap.put("VISITEDRATE", pieList);
                    }
//5部分
                    List<CustomerVisitRank> customerRanks = visitReport.getCustomerVisitRank();
                    if(customerRanks != null && customerRanks.size()>0){
                        List<ChartConfig> customerList = new ArrayList<ChartConfig>();
                        // Bars are scaled against the first customer's visit count, not a computed
                        // maximum.
                        int max = FormatUtils.parseIntSafe(customerRanks.get(0).getVisitCount());
                        for (int i = 0, count = customerRanks.size(); i < count; ++i) {
                            CustomerVisitRank customerRank = customerRanks.get(i);
                            ChartConfig customerConf = new ChartConfig(false);
                            ArrayList<String> labels = new ArrayList<String>();
                            // The first label is the 1-based rank position followed by the
                            // customer name; the second is the raw visit count string.
                            labels.add((i+1) + " " + customerRank.getCustomerName());
                            labels.add(customerRank.getVisitCount());
                            customerConf.setLabels(labels);
                            int value = FormatUtils.parseIntSafe(customerRank.getVisitCount());
                            ArrayList<Float> values = new ArrayList<Float>();
                            // For example, counts 12, 9 and 3 against a first count of 12 give bar
                            // ratios 1.0, 0.75 and 0.25. Each customer gets its own ChartConfig.
                            values.add((float) value / max);
                            customerConf.setValues(values);
                            customerConf.setGridCount(primaryColor);
                            customerConf.setTextColor(Color.argb(204, Color.red(primaryColor),
                                    Color.green(primaryColor), Color.blue(primaryColor)));
                            customerConf.setLineColor(Color.argb(204, Color.red(secondaryColor),
                                    Color.green(secondaryColor), Color.blue(secondaryColor)));
                            customerList.add(customerConf);
                        }
                        objHashMap.put("CUSTOMERSRANK", customerList);
                    }
                    return objHashMap;
                }
            } catch (Exception e) {
                // Any failure while building the query or the sections is only logged. The method
                // then returns null, the same as when no report came back.
                e.printStackTrace();
            }
            return null;
        }

        protected void showResult(HashMap<String, Object> result) {
            // The onPostExecute override forwards here, so the superclass's post-execute step is
            // invoked from this point instead.
            super.onPostExecute(result);
            if (result != null) {
                // Each fragment is updated only if it exists and is not detached. Both receive the
                // same map and filter before the visible fragment is switched.
                if (barFragment != null && !barFragment.isDetached()) {
                    barFragment.updateData(result,reportConfig);
                }
                if (formFragment != null && !formFragment.isDetached()) {
                    formFragment.updateData(result,reportConfig);
                }
                switchFragment();
            } else {
                // A null result hides whichever fragment is shown, and the progress dialog is
                // dismissed on both paths.
                hideCurrentFragment();
            }
            hideDialog();
        }
    }
}
