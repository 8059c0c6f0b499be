/*
 * Loads the data behind each first-page report card and keeps the latest result of each in fields
 * or maps that the getters below expose. loadAllReports takes the items from the FirstPageManager,
 * runs one ReportFetchTask per item on a cached thread pool, and blocks on a CountDownLatch until
 * every task has finished. refreshReport and refreshCurrentRequest instead run a single task on
 * the calling thread in network mode. Each task dispatches on the item's type string to a loadX
 * method, and the mode decides between FileCache, the synchronous HTTP client, or the cache with a
 * network fallback. Successful non-Jxc responses are written back to FileCache under keys that end
 * in the app version, while a result code of "40" yields data marked "serverRest" that is not
 * cached.
 */
package com.talnodex.report.firstpage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.log.Logs;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.report.api.ElectronicFenceApi;
import com.talnodex.report.plugin.entity.PluginReport;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.entity.JxcCustomerOrderHomePage;
import com.talnodex.report.entity.JxcCustomerOrderRankListHomePage;
import com.talnodex.report.entity.JxcGoodsSaleHomePage;
import com.talnodex.report.entity.JxcGoodsSaleStatisticsHomePage;
import com.talnodex.report.entity.JxcHomePage;
import com.talnodex.report.entity.JxcKedanjiaHomePage;
import com.talnodex.report.entity.JxcOrderHomePage;
import com.talnodex.report.entity.JxcOrderStatusHomePage;
import com.talnodex.report.entity.JxcReceiveMoneyHomePage;
import com.talnodex.report.entity.JxcSaleProfitHomePage;
import com.talnodex.report.entity.JxcSpsfHomePage;
import com.talnodex.report.entity.ProjectReportAnaylse;
import com.talnodex.report.entity.ProjectReportAnaylseHomePage;
import com.talnodex.report.entity.SaleWorkExecuteHomePage;
import com.talnodex.report.entity.SignManage;
import com.talnodex.report.entity.SignManageHomePage;
import com.talnodex.report.entity.VisitRankHomePageBean;
import com.talnodex.report.entity.WorkExecuteTrajectoryReportBean;
import com.talnodex.report.entity.electronicfence.EmpElectronicFenceReportHomePage;
import com.talnodex.report.entity.emptraj.EMPTrajHomePage;
import com.talnodex.report.model.AddCustomerReport;
import com.talnodex.report.model.VisitOverview;
import com.talnodex.report.module.model.ReportChart;
import com.talnodex.report.module.workexecute.entity.WorkExecuteBean;
import com.talnodex.report.trajectory.TrajectoryApi;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.database.AppPreferences;
import com.talnodex.util.task.FileCache;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由网络加载报表数据，并缓存报表数据.
 * 相关联的报表(签到，日程，拜访排行等)一起加载.
 */
public class FirstPageReportLoader {
    /**
     * Tag for the Logs.info lines written when an HTTP call succeeds but carries no ApiResponse
     * body.
     */
    private final String logTag = "FirstPageReportData";
    /**
     * Result code that every fetch method compares with ApiResponse.result. On a match the
     * converted data is still returned, but it is marked "serverRest" and not written to
     * FileCache, so the next cache read does not see it.
     */
    private final String serverRestCode = "40";
    /**
     * Every cache key below appends this value, so changing it makes all earlier cache entries
     * unreachable: mode 0 then reads null and mode 2 falls through to the network. The value must
     * stay a literal, because the Jxc keys built from it serve as switch case labels.
     */
    private final String appVersion = "V6.4.1";
    /**
     * Holds the whole ProjectReportAnaylse response, not only its home page, so loadSchedule
     * converts the cached object on each read.
     */
    private final String scheduleReportKey = "scheduleReport" + appVersion;
    /**
     * Holds the SignManage response. In card-web mode this includes the home page that
     * fetchAttendReport builds, so a later cache read needs no rebuild.
     */
    private final String attendReportKey = "attendReport" + appVersion;
    private final String visitReportHomePageKey = "visitReportHomePage" + appVersion;

    /**
     * Prefix only: loadCustomerAddReport and fetchCustomerAddReport append the raw level code,
     * giving one cache entry per subtype, e.g. this value followed by "A" for subtype "A".
     */
    private final String customerAddReportHomePageKey = "customerAddReportHomePage" + appVersion;
    /**
     * Prefix only. The raw subtype is appended in the same way as for the add report, so the "all"
     * and "unclassified" subtypes get their own entries under their display text, not under "" or
     * "-1".
     */
    private final String customerTotalReportHomePageKey = "customerTotalReportHomePage" + appVersion;
    /**
     * Carries its own version tag as well as the appended appVersion; both are part of the key, so
     * changing either one misses the old cache.
     */
    private final String workExecuteTodayKey = "workExecuteTodayV433" + appVersion;
    private final String customerVisitReportKey = "v43CustomerVisitReport" + appVersion;
    private final String electricFenceKey = "electric_fence" + appVersion;
    private final String locationTrajectoryKey = "location_trajectory" + appVersion;
    /**
     * Holds only the first AddCustomerReport of the list the server returns.
     */
    private final String customerAddRankReportKey = "v43CustomerAddRankReport" + appVersion;
    private final String visitRankKey = "visitRank" + appVersion;

    /*云进销存服务首页报表缓存key*/
    private final String jxcOrderKey = "jxc_order" + appVersion;
    /**
     * Each Jxc key is passed by ReportFetchTask into loadJxcReport and then used as a String
     * switch case label in storeJxcReport and fetchJxcReport. Java accepts that only because these
     * are final fields initialised with constant expressions; making one non-final or computing it
     * at runtime stops those switches from compiling.
     */
    private final String jxcCancelOrderKey = "jxc_cancel_order" + appVersion;
    private final String jxcReceiveMoneyKey = "jxc_receive_money" + appVersion;
    private final String jxcCustomerOrderKey = "jxc_customer_order" + appVersion;
    private final String jxcGoodsSaleKey = "jxc_goods_sale" + appVersion;
    private final String jxcSaleProfitKey = "jxc_sale_profit" + appVersion;
    private final String jxcKedanjiaKey = "jxc_kedanjia" + appVersion;
    private final String jxcSpsfKey = "jxc_shangpinshoufa" + appVersion;
    private final String jxcOrderStatusKey = "jxc_orderstatus" + appVersion;
    /**
     * Has no case in fetchJxcReport and falls to default in storeJxcReport. A type "23" item
     * therefore only ever triggers a cache read whose result is discarded.
     */
    private final String jxcDiquDingdanKey = "jxc_diqudingdanzhanbi" + appVersion;
    private final String jxcCustomerOrderRankKey = "jxc_customerorderranlist" + appVersion;
    private final String jxcGoodsSaleStatisticsKey = "jxc_goodssalestatistics" + appVersion;

    /**
     * Read from the cache by loadSaleWorkExecute. fetchSaleWorkExecute never writes this key, so
     * mode 2 goes to the network on every load unless the key has been filled beforehand.
     */
    private final String saleWorkExecuteKey = "sale_work_execute" + appVersion;

    /**
     * Supplies the item list that loadAllReports iterates. It is set once in the constructor.
     */
    private FirstPageManager reportSource;

    /**
     * Keyed by the raw display subtype of a type "4" item. It is wrapped with synchronizedMap
     * because tasks on pool threads put into it while loadAllReports runs.
     */
    Map<String,NewCustomerReport> customerTotalReports = Collections.synchronizedMap(new HashMap<String,NewCustomerReport>());

    /**
     * Keyed by the raw display subtype of a type "3" item and written from pool threads in the
     * same way as customerTotalReports.
     */
    Map<String,CustomerAddHomePageBean> customerAddReports = Collections.synchronizedMap(new HashMap<String,CustomerAddHomePageBean>());

    /**
     * Keyed by serviceId for type "14" items. Several service items can be loading into it at the
     * same moment from different pool threads.
     */
    Map<String, PluginReport> serviceReports = Collections.synchronizedMap(new HashMap<String, PluginReport>());

    /**
     * Taken from AppPreferences in the constructor, or from UserInfo when the preference is empty.
     */
    private String  employeeCode;

    /**
     * Holds the home page extracted from SignManage, or a "serverRest" placeholder carrying only
     * the begin and end times.
     */
    private SignManageHomePage attendHomePage;

    private SaleWorkExecuteHomePage saleWorkExecuteHomePage;

    /**
     * Package-private, unlike most of its neighbours. It holds the VisitReport as fetched or
     * cached, with no conversion.
     */
    VisitReport visitReportHomePage;

    /**
     * Either tmp.getHomePage() of the last loaded schedule, which may be null, or a "serverRest"
     * placeholder built by loadSchedule.
     */
    private ProjectReportAnaylseHomePage scheduleHomePage;

    private VisitRankHomePageBean visitRankBean;

    private AddCustomerReport customerAddRankReport;

    private VisitOverview customerVisitReport;

    /**
     * Built in loadWorkExecute from WorkExecuteTrajectoryReportBean.getHomePage(), or as a
     * "serverRest" placeholder.
     */
    private WorkExecuteBean workExecuteBean;

    private EmpElectronicFenceReportHomePage electricFenceHomePage;

    private EMPTrajHomePage trajectoryHomePage;

    /**
     * Starts as an empty item so that refreshCurrentRequest always has a non-null target;
     * setCurrentRequest replaces it.
     */
    private FirstPageItem currentRequest=new FirstPageItem();

    /**
     * Looked up by getReportModule. No method shown here puts entries into it.
     */
    private HashMap<String,ReportChart> reportModules =new HashMap<String,ReportChart>();

    /**
     * Returns the live synchronized map, not a copy. Under the Collections.synchronizedMap
     * contract, iterating it while tasks may still write requires synchronizing on the map.
     */
    public Map<String, NewCustomerReport> getCustomerTotalReports() {
        return customerTotalReports;
    }

    public Map<String, CustomerAddHomePageBean> getCustomerAddReports() {
        return customerAddReports;
    }

    public Map<String, PluginReport> getServiceReports() {
        return serviceReports;
    }

    /**
     * Returns a new empty bean on each call while nothing has been stored, so callers never get
     * null. That placeholder is not kept in the field. The other defaulting getters below behave
     * the same way.
     */
    public VisitRankHomePageBean getVisitRankBean() {
        return visitRankBean == null ? new VisitRankHomePageBean() : visitRankBean;
    }

    public VisitReport getVisitReportHomePage() {
        return visitReportHomePage == null ? new VisitReport() : visitReportHomePage;
    }

    /**
     * Sets the item that refreshCurrentRequest re-fetches. It does not trigger a load itself.
     */
    public void setCurrentRequest(FirstPageItem currentRequest) {
        this.currentRequest = currentRequest;
    }

    public FirstPageManager getReportSource() {
        return reportSource;
    }

    /**
     * The Jxc fields are overwritten by storeJxcReport even with null when a fetch fails. Their
     * getters return them as they are, so unlike the getters above they can return null.
     */
    private JxcOrderHomePage orderHomePage;
    private JxcOrderHomePage returnOrderHomePage;
    private JxcReceiveMoneyHomePage receiveMoneyHomePage;
    private JxcKedanjiaHomePage kedanjiaHomePage;
    private JxcSaleProfitHomePage saleProfitHomePage;
    private JxcSpsfHomePage spsfHomePage;
    private JxcCustomerOrderHomePage customerOrderHomePage;
    private JxcGoodsSaleHomePage goodsSaleHomePage;
    private JxcOrderStatusHomePage orderStatusHomePage;
    private JxcCustomerOrderRankListHomePage customerOrderRankListHomePage;
    private JxcGoodsSaleStatisticsHomePage goodsSaleStatisticsHomePage;
    /*云进销存服务首页报表缓存key end*/

    public FirstPageReportLoader(FirstPageManager reportSource) {
        // Keeps the manager whose items loadAllReports will fetch.
        this.reportSource = reportSource;
        // The stored preference takes precedence. The UserInfo lookup is made only when that value
        // is null or empty.
        employeeCode = AppPreferences.getInstance(null).getString("employeeCode");
        if (TextUtils.isEmpty(employeeCode)) {
            employeeCode = UserInfo.getUserInfo().getEmpCode();
        }
    }

    /**
     * Fetches every item of the manager in parallel and returns only after all tasks finish, so
     * the getters then reflect this round. It performs network I/O in modes 1 and 2 and blocks the
     * caller throughout. With no items it returns at once.
     */
    public void loadAllReports(int mode) {
        List<FirstPageItem> reports = reportSource.getItems();
        if (reports != null && reports.size() > 0) {
            // One count per item. Each ReportFetchTask counts down exactly once, in its finally
            // block, so early returns and exceptions still release the wait.
            CountDownLatch latch = new CountDownLatch(reports.size());
            for (FirstPageItem report : reports) {
                // ReportFetchTask extends Thread, but here it is only used as a Runnable. The pool
                // thread runs it and no separate thread is started.
                ThreadPools.getCachedExecutor().execute(new ReportFetchTask(report, latch, mode));
            }
            try {
                // An interrupt ends the wait early. Tasks that are still running keep writing
                // fields after this method has returned.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the monthly visit ranking and returns the bean, or null when the HTTP call itself
     * fails. Only a successful result code is cached; the rest-code and other-code branches return
     * uncached data.
     */
    private Serializable fetchVisitRankFromNet() {
        Serializable result = null;
        String url = ApiUrls.getReportUrl("visitRankHomePage");
        // Produces userStr = {"type":"visitRank","dateType":"month"} together with whatever
        // RequestBuilder adds by itself.
        RequestParams params = RequestBuilder.create().put("type", "visitRank")
                .put("dateType", "month")
                .buildParams("userStr");
        com.talnodex.lib.http.request.HttpResult<VisitRankHomePageBean> httpResult = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, params, VisitRankHomePageBean.class);
        if (httpResult.isSuccess()) {
            ApiResponse<VisitRankHomePageBean> rawResult = httpResult.data;
            if (rawResult.isSuccess()) {
                result = rawResult.getConvertedData();
                // The old entry is removed before the new one is queued for an asynchronous write,
                // so a read made right after this may miss the cache briefly.
                FileCache.remove(visitRankKey);
                FileCache.writeFileAsync(result, visitRankKey);
            } else if (TextUtils.equals(rawResult.result, serverRestCode)) {
                result = rawResult.getConvertedData();
                ((VisitRankHomePageBean) result).setServerState("serverRest");
            } else {
                // Any other result code yields an empty bean rather than null. The loader
                // therefore replaces the previous value with an empty report.
                result = new VisitRankHomePageBean();
            }
        }
        return result;
    }

    /**
     * Mode 0 reads the cache only, mode 1 fetches only, and mode 2 fetches only when the cache
     * returns null. Example: in mode 2 with a cached bean, no request is made. Any other mode
     * value loads nothing.
     */
    private void loadVisitRank(int mode) {
        Serializable visitRank = null;
        switch (mode) {
            case 0:
                visitRank = readCache(visitRankKey);
                break;
            case 1:
                visitRank = fetchVisitRankFromNet();
                break;
            case 2:
                visitRank = readCache(visitRankKey);
                if (visitRank == null) {
                    visitRank = fetchVisitRankFromNet();
                }
                break;
        }
        // A null from a cache miss or a failed HTTP call keeps the previously loaded bean. Only a
        // non-null result replaces it.
        if (visitRank != null) {
            visitRankBean = (VisitRankHomePageBean) visitRank;
        }
    }

    /**
     * getCustomerAddRankReport returns an empty AddCustomerReport until a load stores one.
     */
    public AddCustomerReport getCustomerAddRankReport() {
        return customerAddRankReport == null ? new AddCustomerReport() : customerAddRankReport;
    }

    /**
     * The server answers with a list, and only its first element is used. Example: for a response
     * list [r1, r2], r1 is cached and returned and r2 is ignored. The request asks for the monthly
     * add-rank report.
     */
    private Serializable fetchCustomerAddRankFromNet() {
        Serializable result = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "v43CustomerAddRankReport");
            jsonObject.put("dateType", "month");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.getReportUrl("customerAddRankReportHomePage");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        // The anonymous TypeToken subclass keeps the generic List<AddCustomerReport> type so the
        // response body is parsed as a list.
        com.talnodex.lib.http.request.HttpResult<List<AddCustomerReport>> httpResult = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, new TypeToken<List<AddCustomerReport>>() {
        });
        if (httpResult.isSuccess()) {
            ApiResponse<List<AddCustomerReport>> rawResult = httpResult.data;
            if (rawResult.isSuccess()) {
                List<AddCustomerReport> addCustomerReports = rawResult.getConvertedData();
                // An empty or null list yields an empty report that is returned but not cached, so
                // a later mode 2 load fetches again.
                if (!CollectionUtils.isEmpty(addCustomerReports)) {
                    FileCache.remove(customerAddRankReportKey);
                    FileCache.writeFileAsync(addCustomerReports.get(0), customerAddRankReportKey);
                    result = addCustomerReports.get(0);
                } else {
                    result = new AddCustomerReport();
                }
            } else if (TextUtils.equals(rawResult.result, serverRestCode)) {
                List<AddCustomerReport> addCustomerReports = rawResult.getConvertedData();
                if (!CollectionUtils.isEmpty(addCustomerReports)) {
                    result = addCustomerReports.get(0);
                    ((AddCustomerReport) result).setServerState("serverRest");
                } else {
                    // With a rest code and no data, the report is still marked "serverRest"
                    // through its String constructor, so the card can show that state.
                    result = new AddCustomerReport("serverRest");
                }
            } else {
                result = new AddCustomerReport();
            }
        }
        return result;
    }

    /**
     * Follows the same mode rules as loadVisitRank, storing into customerAddRankReport.
     */
    private void loadCustomerAddRank(int mode) {
        Serializable addRankReport = null;
        switch (mode) {
            case 0:
                addRankReport = readCache(customerAddRankReportKey);
                break;
            case 1:
                addRankReport = fetchCustomerAddRankFromNet();
                break;
            case 2:
                addRankReport = readCache(customerAddRankReportKey);
                if (addRankReport == null) {
                    addRankReport = fetchCustomerAddRankFromNet();
                }
                break;
        }
        if (addRankReport != null) {
            customerAddRankReport = (AddCustomerReport) addRankReport;
        }
    }

    public VisitOverview getCustomerVisitReport() {
        return customerVisitReport == null ? new VisitOverview() : customerVisitReport;
    }

    /**
     * Same shape as fetchCustomerAddRankFromNet: the first VisitOverview of the returned list is
     * used and cached. Unlike that method, a null ApiResponse is logged and produces null.
     */
    private Serializable fetchCustomerVisitFromNet() {
        Serializable result = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "v43CustomerVisitReport");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.getReportUrl("customerVisitReportHomePage");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        com.talnodex.lib.http.request.HttpResult<List<VisitOverview>> httpResult = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, new TypeToken<List<VisitOverview>>() {
        });
        if (httpResult.isSuccess()) {
            ApiResponse<List<VisitOverview>> rawResult = httpResult.data;
            if (rawResult == null) {
                // A null body leaves result null, so loadCustomerVisit keeps its previous
                // overview.
                Logs.info(logTag, "getCustomerVisitedDataFromNet() wrapper.result IS NULL:" + httpResult.message);
            } else if (rawResult.isSuccess()) {
                List<VisitOverview> overviews = rawResult.getConvertedData();
                if (!CollectionUtils.isEmpty(overviews)) {
                    FileCache.remove(customerVisitReportKey);
                    FileCache.writeFileAsync(overviews.get(0), customerVisitReportKey);
                    result = overviews.get(0);
                } else {
                    result = new VisitOverview();
                }
            } else if (TextUtils.equals(rawResult.result, serverRestCode)) {
                List<VisitOverview> overviews = rawResult.getConvertedData();
                if (!CollectionUtils.isEmpty(overviews)) {
                    result = overviews.get(0);
                    ((VisitOverview) result).setServerState("serverRest");
                } else {
                    result = new VisitOverview("serverRest");
                }
            } else {
                result = new VisitOverview();
            }
        }
        return result;
    }

    /**
     * The local variable shadows the field, which is why the assignment below needs this.
     */
    private void loadCustomerVisit(int mode) {
        Serializable customerVisitReport = null;
        switch (mode) {
            case 0:
                customerVisitReport = readCache(customerVisitReportKey);
                break;
            case 1:
                customerVisitReport = fetchCustomerVisitFromNet();
                break;
            case 2:
                customerVisitReport = readCache(customerVisitReportKey);
                if (customerVisitReport == null) {
                    customerVisitReport = fetchCustomerVisitFromNet();
                }
                break;
        }
        if (customerVisitReport != null) {
            this.customerVisitReport = (VisitOverview) customerVisitReport;
        }
    }


    /**
     * FileCache.readFile returns null on a miss; every loader treats null as "not cached". The key
     * is used as given, with no user-specific prefix.
     */
    private Serializable readCache(String key) {
        return FileCache.readFile(key);
    }

    /**
     * Requests the schedule report from its own URL rather than through getReportUrl, and returns
     * the whole ProjectReportAnaylse.
     */
    private Serializable fetchScheduleReport() {
        Serializable result = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "scheduleReport");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.getScheduleReportHomeUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        HttpResult<ProjectReportAnaylse> httpResult = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, ProjectReportAnaylse.class);
        if (httpResult.isSuccess()) {
            ApiResponse<ProjectReportAnaylse> rawResult = httpResult.data;
            if (rawResult.isSuccess()) {
                result = rawResult.getConvertedData();
                FileCache.remove(scheduleReportKey);
                FileCache.writeFileAsync(result, scheduleReportKey);
            } else if (TextUtils.equals(rawResult.result, serverRestCode)) {
                result = rawResult.getConvertedData();
                ((ProjectReportAnaylse) result).setServerState("serverRest");
            } else {
                result = new ProjectReportAnaylse();
            }
        }
        return result;
    }

    /**
     * Converts the loaded ProjectReportAnaylse into the home page kept in scheduleHomePage. The
     * cached object goes through the same conversion, so cache and network results end up alike.
     */
    public void loadSchedule(int mode) {
        Serializable schedule = null;
        switch (mode) {
            case 0:
                schedule = readCache(scheduleReportKey);
                break;
            case 1:
                schedule = fetchScheduleReport();
                break;
            case 2:
                schedule = readCache(scheduleReportKey);
                if (schedule == null) {
                    schedule = fetchScheduleReport();
                }
                break;
        }
        if (schedule != null) {
            ProjectReportAnaylse tmp = (ProjectReportAnaylse) schedule;
            // A rest-marked response becomes a placeholder page that keeps only the period.
            // Example: begin and end times from tmp are copied and every other figure stays at its
            // default.
            if ("serverRest".equals(tmp.getServerState())) {
                scheduleHomePage = new ProjectReportAnaylseHomePage("serverRest");
                scheduleHomePage.setBeginTime(tmp.getBeginTime());
                scheduleHomePage.setEndTime(tmp.getEndTime());
            } else {
                // getHomePage() may return null, which overwrites an earlier page;
                // getScheduleHomePage then returns an empty page.
                scheduleHomePage = tmp.getHomePage();
            }
        }
    }

    /**
     * Picks one of three attend endpoints, and in card-web mode synthesises the home page from the
     * response's top-level fields before caching.
     */
    private Serializable fetchAttendReport() {
        Serializable result = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "attendReport");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "";
        // 按签到版本选择报表地址
        if (AttendanceUtil.isCardWebEnabled()) {
            url = ApiUrls.getCardWebUrl();
        } else if (AttendanceUtil.isAttendV63Enabled()) {
            url = ApiUrls.getAttendV63ReportHomeUrl();
        } else {
            url = ApiUrls.getAttendReportHomeUrl();
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        com.talnodex.lib.http.request.HttpResult<SignManage> httpResult = SOSApplication
                .getInstance().getSyncHttpClient().request(url, requestParams, SignManage.class);
        if (httpResult.isSuccess()) {
            ApiResponse<SignManage> rawResult = httpResult.data;
            if (rawResult.isSuccess()) {
                result = rawResult.getConvertedData();
                // The card-web response has no nested home page, so one is built from currentTime,
                // todayAttendNums, todayAttendRate, todayCalanderNums and attendDateVos. This
                // happens before caching, so the cached copy contains it.
                if (AttendanceUtil.isCardWebEnabled()) {
                    ((SignManage) result).setHomePage(new SignManageHomePage());
                    ((SignManage) result).getHomePage().setReportUpdatedTime(((SignManage) result).getCurrentTime());
                    ((SignManage) result).getHomePage().setAttendNums(((SignManage) result).getTodayAttendNums());
                    ((SignManage) result)
                            .getHomePage().setAttendRate(((SignManage) result).getTodayAttendRate());
                    ((SignManage) result).getHomePage().setCalanderNums(((SignManage) result).getTodayCalanderNums());
                    ((SignManage) result).getHomePage().setAttendDateVos(((SignManage) result).getAttendDateVos());
                }
                FileCache.remove(attendReportKey);
                FileCache.writeFileAsync(result, attendReportKey);
            } else if (TextUtils.equals(rawResult.result, serverRestCode)) {
                // The rest branch builds no home page here; loadAttend creates a placeholder from
                // the begin and end times instead.
                result = rawResult.getConvertedData();
                ((SignManage) result).setServerState("serverRest");
            } else {
                result = new SignManage();
            }
        }
        return result;
    }

    /**
     * Turns the loaded SignManage into attendHomePage: a "serverRest" placeholder with its period,
     * or the response's own home page, which may be null.
     */
    public void loadAttend(int mode) {

        Serializable attend = null;
        switch (mode) {
            case 0:
                attend = readCache(attendReportKey);
                break;
            case 1:
                attend = fetchAttendReport();// 获取签到首页上报表数据
                break;
            case 2:
                attend = readCache(attendReportKey);
                if (attend == null) {
                    attend = fetchAttendReport();
                }
                break;
        }
        if (attend != null) {
            SignManage tmp = (SignManage) attend;
            if (tmp != null) {
                // TextUtils.equals is null-safe, so a response with no server state takes the
                // normal branch.
                if (TextUtils.equals("serverRest", tmp.getServerState())) {
                    attendHomePage = new SignManageHomePage("serverRest");
                    attendHomePage.setBeginTime(tmp.getBeginTime());
                    attendHomePage.setEndTime(tmp.getEndTime());
                } else {
                    attendHomePage = tmp.getHomePage();
                }
            }
        }
    }

    /**
     * Follows the three-mode rule and stores the VisitReport directly, with no home-page
     * extraction.
     */
    public void loadVisitReportHomePage(int mode) {
        Serializable value = null;
        switch (mode) {
            case 0:
                value = readCache(visitReportHomePageKey);
                break;
            case 1:
                value = fetchVisitReportFromNet();
                break;
            case 2:
                value = readCache(visitReportHomePageKey);
                if (value == null) {
                    value = fetchVisitReportFromNet();
                }
                break;
        }
        if (value != null) {
            visitReportHomePage = (VisitReport) value;
        }
    }

    /**
     * Sends only what an empty RequestBuilder produces under userStr. A null ApiResponse body
     * gives null, so the previous report is kept.
     */
    private Serializable fetchVisitReportFromNet() {
        Serializable result = null;

        RequestBuilder builder = RequestBuilder.create();
        String url = ApiUrls.getReportUrl("visitReportHomePage");
        RequestParams requestParams = builder.buildParams("userStr");
        com.talnodex.lib.http.request.HttpResult<VisitReport> httpResult = SOSApplication
                .getInstance().getSyncHttpClient().request(url, requestParams, VisitReport.class);
        if (httpResult.isSuccess()) {
            ApiResponse<VisitReport> rawResult = httpResult.data;
            if (rawResult != null) {
                if (rawResult.isSuccess()) {
                    result = rawResult.getConvertedData();
                    FileCache.remove(visitReportHomePageKey);
                    FileCache.writeFileAsync(result, visitReportHomePageKey);
                } else if (TextUtils.equals(rawResult.result, serverRestCode)) {
                    result = rawResult.getConvertedData();
                    ((VisitReport) result).setServerState("serverRest");
                } else {
                    result = new VisitReport();
                }
            }
        }
        return result;
    }

    /**
     * Fetches the customer total for one level subtype and, on success, makes a second request for
     * the hqt_report_by_affiliation setting, whose value becomes the report's calMode. A failed
     * second request still caches the report, just without calMode.
     */
    private Serializable fetchCustomerTotalReport(String customSubType) {
        Serializable result = null;
        String customerLevelCode = customSubType;
        // The cache key uses the raw subtype, while the request uses the resolved code. Example:
        // the localized "unclassified" text is sent as "-1" but cached under the prefix plus that
        // text.
        String customerTotalReportHomePageKeyWithSubTag=customerTotalReportHomePageKey+customerLevelCode;
        JSONObject jsonObject = new JSONObject();
        try {
            // The localized "all" text is sent as an empty code. Anything else goes through
            // resolveCategoryCode, which maps the localized "unclassified" text to "-1" and passes
            // other codes unchanged.
            jsonObject.put("customerLevelCode", TextUtils.equals(ResourceHelper.getString2(R.string.quanbu), customerLevelCode) ? "" : resolveCategoryCode(customerLevelCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.getReportUrl("customerTotalReportHomePage");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        HttpResult<NewCustomerReport> httpResult = SOSApplication.getInstance().getSyncHttpClient().request(url, requestParams, NewCustomerReport.class);
        if (httpResult.isSuccess()) {
            ApiResponse<NewCustomerReport> rawResult = httpResult.data;
            if (rawResult != null) {
                if (rawResult.isSuccess()) {
                    // The scope values are the fixed product id and the current user's enterprise
                    // code and uid.
                    RequestParams bySubordinateServiceConfigParams = RequestBuilder.create()
                            .put("productScope", "TALNODEX-HQT")
                            .put("tenantScope", UserInfo.getUserInfo().getEntCode())
                            .put("userScope", UserInfo.getUserInfo().getUid())
                            .put("key", "hqt_report_by_affiliation")
                            .buildParams();
                    HttpResult<String> serviceConfig = SOSApplication.getInstance()
                            .getSyncHttpClient()
                            .request(ApiUrls.getConfigUrl(), bySubordinateServiceConfigParams, String.class);
                    // A second synchronous round trip on the same worker. Both branches cache the
                    // report; they differ only in setting calMode from the config response's
                    // converted string.
                    if (serviceConfig.isSuccess() && serviceConfig.data != null && serviceConfig.data.isSuccess())
                    {
                        result = rawResult.getConvertedData();
                        ((NewCustomerReport)result).setCalMode(serviceConfig.data.getConvertedData());
                        FileCache.remove(customerTotalReportHomePageKeyWithSubTag);
                        FileCache.writeFileAsync(result, customerTotalReportHomePageKeyWithSubTag);
                    } else  {
                        result = rawResult.getConvertedData();
                        FileCache.remove(customerTotalReportHomePageKeyWithSubTag);
                        FileCache.writeFileAsync(result, customerTotalReportHomePageKeyWithSubTag);
                    }
                } else if (TextUtils.equals(rawResult.result, serverRestCode)) {
                    result = rawResult.getConvertedData();
                    ((NewCustomerReport)result).setServerState("serverRest");
                } else {
                    // An unknown result code gives an empty report that is stored in the map but
                    // not cached.
                    result = new NewCustomerReport();
                }
            }
        }
        return result;
    }

    /**
     * Same level-code mapping and result handling as fetchCustomerTotalReport, without the config
     * lookup. The local name says "Total", but the key is built from the add-report prefix.
     */
    private Serializable fetchCustomerAddReport(String customerLevelCode) {
        Serializable result = null;
        String customerTotalReportHomePageKeyWithSubTag=customerAddReportHomePageKey+customerLevelCode;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerLevelCode", TextUtils.equals(ResourceHelper.getString2(R.string.quanbu), customerLevelCode) ? "" : resolveCategoryCode(customerLevelCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.getReportUrl("customerAddReportHomePage");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        HttpResult<CustomerAddHomePageBean> httpResult = SOSApplication.getInstance().getSyncHttpClient().request(url, requestParams, CustomerAddHomePageBean.class);
        if (httpResult.isSuccess()) {
            ApiResponse<CustomerAddHomePageBean> rawResult = httpResult.data;
            if (rawResult == null) {
                Logs.info(logTag, "getNewCustomerDataFromNet() wrapper.result IS NULL:" + httpResult.message);
            } else if (rawResult.isSuccess()) {
                result= rawResult.getConvertedData();
                FileCache.remove(customerTotalReportHomePageKeyWithSubTag);
                FileCache.writeFileAsync(result, customerTotalReportHomePageKeyWithSubTag);
            } else if (TextUtils.equals(rawResult.result, serverRestCode)) {
                result = rawResult.getConvertedData();
                ((CustomerAddHomePageBean)result).setServerState("serverRest");
            } else {

                result =new CustomerAddHomePageBean();
            }
        }
        return result;
    }


    /**
     * Loads one subtype's new-customer report into customerAddReports. The cast assumes the cache
     * entry under this key holds a CustomerAddHomePageBean.
     */
    public void loadCustomerAddReport(int mode,String customerLevelCode) {
        String customerTotalReportHomePageKeyWithSubTag=customerAddReportHomePageKey+customerLevelCode;
        CustomerAddHomePageBean  value = null;
        switch (mode) {
            case 0:
                value=(CustomerAddHomePageBean)readCache(customerTotalReportHomePageKeyWithSubTag);
                break;
            case 1:
                value =(CustomerAddHomePageBean) fetchCustomerAddReport(customerLevelCode);
                break;
            case 2:
                value=(CustomerAddHomePageBean)readCache(customerTotalReportHomePageKeyWithSubTag);
                if(value==null){
                    value =(CustomerAddHomePageBean) fetchCustomerAddReport(customerLevelCode);
                }
                break;
        }
        if (value != null) {
            // Stored under the raw level code; a later load of the same subtype replaces the
            // entry. A null result leaves any earlier entry in place.
            customerAddReports.put(customerLevelCode,value);
        }
    }

    /**
     * Same flow as loadCustomerAddReport, but for customer totals, using the total prefix and
     * customerTotalReports.
     */
    public void loadCustomerTotalReport(int mode,String customerLevelCode) {
        String customerTotalReportHomePageKeyWithSubTag=customerTotalReportHomePageKey+customerLevelCode;
        NewCustomerReport  value = null;
        switch (mode) {
            case 0:
                value=(NewCustomerReport)readCache(customerTotalReportHomePageKeyWithSubTag);
                break;
            case 1:
                value = (NewCustomerReport) fetchCustomerTotalReport(customerLevelCode);
                break;
            case 2:
                value = (NewCustomerReport) readCache(customerTotalReportHomePageKeyWithSubTag);
                if(value==null){
                    value =(NewCustomerReport) fetchCustomerTotalReport(customerLevelCode);
                }
                break;
        }
        if (value != null) {
            customerTotalReports.put(customerLevelCode,value);
        }
    }

    /**
     * Returns null when the map is empty or has no entry for the type.
     */
    public ReportChart getReportModule(String reportType){
        ReportChart module=null;
        if(reportModules!=null&&reportModules.size()>0){
            module=reportModules.get(reportType);
        }
        return module;
    }

    public WorkExecuteBean getWorkExecuteReport() {
        return workExecuteBean == null ? new WorkExecuteBean() : workExecuteBean;
    }

    public ProjectReportAnaylseHomePage getScheduleHomePage() {
        return scheduleHomePage == null ? new ProjectReportAnaylseHomePage() : scheduleHomePage;
    }

    public SignManageHomePage getAttendHomePage() {
        return attendHomePage == null ? new SignManageHomePage() : attendHomePage;
    }


    /**
     * Requests today's work-execute report. The cached and returned object is the full
     * WorkExecuteTrajectoryReportBean, which loadWorkExecute then converts.
     */
    private Serializable fetchWorkExecuteReport() {
        Serializable result = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "workExecuteReportHomePage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.getReportUrl("workExecuteReportHomePage");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        com.talnodex.lib.http.request.HttpResult<WorkExecuteTrajectoryReportBean> httpResult = SOSApplication
                .getInstance().getSyncHttpClient().request(url, requestParams, WorkExecuteTrajectoryReportBean.class);
        if (httpResult.isSuccess()) {
            ApiResponse<WorkExecuteTrajectoryReportBean> rawResult = httpResult.data;
            if (rawResult.isSuccess()) {
                result = rawResult.getConvertedData();
                FileCache.remove(workExecuteTodayKey);
                FileCache.writeFileAsync(result, workExecuteTodayKey);
            } else if (TextUtils.equals(rawResult.result, serverRestCode)) {
                result = rawResult.getConvertedData();
                ((WorkExecuteTrajectoryReportBean) result).setServerState("serverRest");
            } else {
                result = new WorkExecuteTrajectoryReportBean();
            }
        }
        return result;
    }

    /**
     * Converts the loaded bean into workExecuteBean. A rest-marked bean gives a placeholder with
     * its period; otherwise the nested home page is used and receives the outer server state.
     */
    private void loadWorkExecute(int mode) {
        Serializable workExecute = null;
        switch (mode) {
            case 0:
                workExecute = readCache(workExecuteTodayKey);
                break;
            case 1:
                workExecute = fetchWorkExecuteReport();
                break;
            case 2:
                workExecute = readCache(workExecuteTodayKey);
                if (workExecute == null) {
                    workExecute = fetchWorkExecuteReport();
                }
                break;
        }
        if (workExecute != null) {
            WorkExecuteTrajectoryReportBean tmp = (WorkExecuteTrajectoryReportBean) workExecute;
            if (tmp != null) {
                if ("serverRest".equals(tmp.getServerState())) {
                    workExecuteBean = new WorkExecuteBean("serverRest");
                    workExecuteBean.setBeginTime(tmp.getBeginTime());
                    workExecuteBean.setEndTime(tmp.getEndTime());
                } else {
                    // getHomePage() may be null, which replaces the earlier bean;
                    // getWorkExecuteReport then falls back to an empty one.
                    workExecuteBean = tmp.getHomePage();
                    if (workExecuteBean != null) {
                        workExecuteBean.setServerState(tmp.getServerState());
                    }
                }

            }
        }
    }

    /**
     * Runs a network-mode fetch of the current item synchronously on the calling thread, with no
     * latch. It returns that same item once the fetch has finished.
     */
    public FirstPageItem refreshCurrentRequest(){
        FirstPageItem tmp = currentRequest;
        new ReportFetchTask(currentRequest,null,1).run();
        return tmp;
    }

    /**
     * Re-fetches the given item from the network on the calling thread and returns the same
     * instance, so the caller can read the matching getter afterwards.
     */
    public FirstPageItem refreshReport(FirstPageItem report){
        new ReportFetchTask(report,null,1).run();
        return report;
    }

    public JxcOrderHomePage getOrderHomePage() {
        return orderHomePage;
    }

    public EmpElectronicFenceReportHomePage getElectricFenceHomePage() {
        return electricFenceHomePage == null ? new EmpElectronicFenceReportHomePage() : electricFenceHomePage;
    }

    public EMPTrajHomePage getTrajectoryHomePage() {
        return trajectoryHomePage == null ? new EMPTrajHomePage() : trajectoryHomePage;
    }

    /**
     * Posts the RequestBuilder's default parameters to the electronic-fence home URL. A null body
     * is logged and gives null; the other branches follow the common pattern.
     */
    private Serializable fetchElectricFenceReport() {
        Serializable result = null;
        ElectronicFenceApi api = new ElectronicFenceApi();
        RequestParams requestParams = new RequestBuilder().buildParams();
        com.talnodex.lib.http.request.HttpResult<EmpElectronicFenceReportHomePage> httpResult = SOSApplication
                .getInstance().getSyncHttpClient().request(
                        ApiUrls.getElectronicFenceReportHomeUrl(),
                        requestParams, EmpElectronicFenceReportHomePage.class);
        if (httpResult.isSuccess()) {
            ApiResponse<EmpElectronicFenceReportHomePage> wrapper = httpResult.data;
            if (wrapper == null) {
                Logs.info(logTag, "getElectricFenceChartDataFromNet() wrapper.result IS NULL:" + httpResult.message);
            } else if (wrapper.isSuccess()) {
                result = wrapper.getConvertedData();
                FileCache.remove(electricFenceKey);
                FileCache.writeFileAsync(result, electricFenceKey);
            } else if (TextUtils.equals(wrapper.result, serverRestCode)) {
                result = wrapper.getConvertedData();
                ((EmpElectronicFenceReportHomePage) result).setServerState("serverRest");
            } else {
                result = new EmpElectronicFenceReportHomePage();
            }
        }
        return result;
    }

    private void loadElectricFence(int mode) {
        Serializable electricFenceChartData = null;
        switch (mode) {
            case 0:
                electricFenceChartData = readCache(electricFenceKey);
                break;
            case 1:
                electricFenceChartData = fetchElectricFenceReport();
                break;
            case 2:
                electricFenceChartData = readCache(electricFenceKey);
                if (electricFenceChartData == null) {
                    electricFenceChartData = fetchElectricFenceReport();
                }
                break;
        }
        if (electricFenceChartData != null) {
            electricFenceHomePage = (EmpElectronicFenceReportHomePage) electricFenceChartData;
        }
    }

    /**
     * Delegates the request to TrajectoryApi.getTrajectoryHomePage and applies the common result
     * handling, caching under locationTrajectoryKey.
     */
    private Serializable fetchTrajectoryReport() {
        Serializable result = null;
        TrajectoryApi api = new TrajectoryApi();
        com.talnodex.lib.http.request.HttpResult<EMPTrajHomePage> httpResult = api.getTrajectoryHomePage();
        if (httpResult.isSuccess()) {
            ApiResponse<EMPTrajHomePage> wrapper = httpResult.data;
            if (wrapper == null) {
                Logs.info(logTag, "getLocationTrajectoryChartDataFromNet() wrapper.result IS NULL:" + httpResult.message);
            } else if (wrapper.isSuccess()) {
                result = wrapper.getConvertedData();
                FileCache.remove(locationTrajectoryKey);
                FileCache.writeFileAsync(result, locationTrajectoryKey);
            } else if (TextUtils.equals(wrapper.result, serverRestCode)) {
                result = wrapper.getConvertedData();
                ((EMPTrajHomePage) result).setServerState("serverRest");
            } else {
                result = new EMPTrajHomePage();
            }
        }
        return result;
    }

    private void loadTrajectory(int mode) {
        Serializable locationTrajectoryChartData = null;
        switch (mode) {
            case 0:
                locationTrajectoryChartData = readCache(locationTrajectoryKey);
                break;
            case 1:
                locationTrajectoryChartData = fetchTrajectoryReport();
                break;
            case 2:
                locationTrajectoryChartData = readCache(locationTrajectoryKey);
                if (locationTrajectoryChartData == null) {
                    locationTrajectoryChartData = fetchTrajectoryReport();
                }
                break;
        }
        if (locationTrajectoryChartData != null) {
            trajectoryHomePage = (EMPTrajHomePage) locationTrajectoryChartData;
        }
    }

    /**
     * The cache key is the user's uid concatenated with the serviceId and carries no appVersion
     * suffix. Example: uid "u1" and service "s9" give key "u1s9", while the map entry stays under
     * "s9".
     */
    private void loadServiceReport(int mode, String serviceId) {
        String key = UserInfo.getUserInfo().getUid() + serviceId;
        Serializable serviceReport = null;
        switch (mode) {
            case 0:
                serviceReport = readCache(key);
                break;
            case 1:
                serviceReport = fetchServiceReport(key, serviceId);
                break;
            case 2:
                serviceReport = readCache(key);
                if (serviceReport == null) {
                    serviceReport = fetchServiceReport(key, serviceId);
                }
                break;
        }
        if (serviceReport != null) {
            serviceReports.put(serviceId, (PluginReport) serviceReport);
        }
    }

    /**
     * Sends the serviceId under userStr to the plugin-report URL. A success is cached under the
     * key built by the caller, so each user keeps a separate copy.
     */
    private Serializable fetchServiceReport(String key, String serviceId) {
        Serializable result = null;
        String url = ApiUrls.getPluginReportDataUrl();
        RequestParams requestParams = RequestBuilder.create()
                .put("serviceId", serviceId)
                .buildParams("userStr");
        com.talnodex.lib.http.request.HttpResult<PluginReport> httpResult = SOSApplication
                .getInstance().getSyncHttpClient().request(url, requestParams, PluginReport.class);
        if (httpResult.isSuccess()) {
            ApiResponse<PluginReport> rawResult = httpResult.data;
            if (rawResult.isSuccess()) {
                result = rawResult.getConvertedData();
                FileCache.remove(key);
                FileCache.writeFileAsync(result, key);
            } else if (TextUtils.equals(rawResult.result, serverRestCode)) {
                result = rawResult.getConvertedData();
                ((PluginReport) result).setServerState("serverRest");
            } else {
                result = new PluginReport();
            }
        }
        return result;
    }

    public JxcOrderHomePage getReturnOrderHomePage() {
        return returnOrderHomePage;
    }

    public JxcReceiveMoneyHomePage getReceiveMoneyHomePage() {
        return receiveMoneyHomePage;
    }

    public JxcKedanjiaHomePage getKedanjiaHomePage() {
        return kedanjiaHomePage;
    }

    public JxcSaleProfitHomePage getSaleProfitHomePage() {
        return saleProfitHomePage;
    }

    public JxcSpsfHomePage getSpsfHomePage() {
        return spsfHomePage;
    }

    public JxcCustomerOrderHomePage getCustomerOrderHomePage() {
        return customerOrderHomePage;
    }

    public JxcGoodsSaleHomePage getGoodsSaleHomePage() {
        return goodsSaleHomePage;
    }

    public JxcOrderStatusHomePage getOrderStatusHomePage() {
        return orderStatusHomePage;
    }

    public JxcCustomerOrderRankListHomePage getCustomerOrderRankListHomePage() {
        return customerOrderRankListHomePage;
    }

    public JxcGoodsSaleStatisticsHomePage getGoodsSaleStatisticsHomePage() {
        return goodsSaleStatisticsHomePage;
    }

    /**
     * Shares the three-mode rule with the other loaders but always hands the result to
     * storeJxcReport. A failed fetch or a cache miss therefore clears the stored Jxc report to
     * null instead of keeping the old one.
     */
    private void loadJxcReport(FirstPageItem request, String key, int mode) {
        Serializable latestReport = null;
        switch (mode) {
            case 0:
                latestReport = readCache(key);
                break;
            case 1:
                // The fetch methods reached from here never write to FileCache, so only keys
                // filled beforehand are ever found in modes 0 and 2.
                latestReport = fetchJxcReport(request, key);
                break;
            case 2:
                latestReport = readCache(key);
                if (latestReport == null) {
                    latestReport = fetchJxcReport(request, key);
                }
                break;
        }
        storeJxcReport(key, latestReport);
    }

    /**
     * Routes the result to the field for its key by comparing string contents. The casts assume
     * the cache or the fetch produced the matching type; a null value is stored as is.
     */
    private void storeJxcReport(String key, Serializable latestReport) {
        switch (key) {
            case jxcOrderKey:
                orderHomePage = (JxcOrderHomePage) latestReport;
                break;
            case jxcCancelOrderKey:
                returnOrderHomePage = (JxcOrderHomePage) latestReport;
                break;
            case jxcReceiveMoneyKey:
                receiveMoneyHomePage = (JxcReceiveMoneyHomePage) latestReport;
                break;
            case jxcCustomerOrderKey:
                customerOrderHomePage = (JxcCustomerOrderHomePage) latestReport;
                break;
            case jxcGoodsSaleKey:
                goodsSaleHomePage = (JxcGoodsSaleHomePage) latestReport;
                break;
            case jxcSaleProfitKey:
                saleProfitHomePage = (JxcSaleProfitHomePage) latestReport;
                break;
            case jxcKedanjiaKey:
                kedanjiaHomePage = (JxcKedanjiaHomePage) latestReport;
                break;
            case jxcSpsfKey:
                spsfHomePage = (JxcSpsfHomePage) latestReport;
                break;
            case jxcOrderStatusKey:
                orderStatusHomePage = (JxcOrderStatusHomePage) latestReport;
                break;
            case jxcCustomerOrderRankKey:
                customerOrderRankListHomePage = (JxcCustomerOrderRankListHomePage) latestReport;
                break;
            case jxcGoodsSaleStatisticsKey:
                goodsSaleStatisticsHomePage = (JxcGoodsSaleStatisticsHomePage) latestReport;
                break;
            // The regional-order key deliberately joins default, so nothing is stored for it.
            case jxcDiquDingdanKey:
            default:
                break;
        }
    }

    /**
     * Builds each Jxc request from the item's load-params map, which may be null; the individual
     * fetchers then fall back to the last 30 days up to today. Unknown keys, including the
     * regional-order key, return null.
     */
    private Serializable fetchJxcReport(FirstPageItem request, String key) {
        Serializable jxcReports = null;
        Map<String, Object> paramsMap = request.getFirstPageLoadParamsMap();
        switch (key) {
            case jxcOrderKey:
                jxcReports = fetchOrder(paramsMap);
                break;
            case jxcCancelOrderKey:
                // Sales and return cards use the same fetchOrder call with the same parameters, so
                // both fields receive a result from the same endpoint.
                jxcReports = fetchOrder(paramsMap);
                break;
            case jxcReceiveMoneyKey:
                jxcReports = fetchReceiveMoney(paramsMap);
                break;
            case jxcSpsfKey:
                jxcReports = fetchSpsf(paramsMap);
                break;
            case jxcSaleProfitKey:
                jxcReports = fetchSaleProfit(paramsMap);
                break;
            case jxcKedanjiaKey:
                jxcReports = fetchKedanjia(paramsMap);
                break;
            case jxcCustomerOrderKey:
                jxcReports = fetchCustomerOrder(paramsMap);
                break;
            case jxcGoodsSaleKey:
                // The number is passed as statisticsType: 3 for the pie-chart goods-sale card.
                jxcReports = fetchGoodsSale(paramsMap, 3);
                break;
            case jxcGoodsSaleStatisticsKey:
                // The number is passed as statisticsType: 2 for the bar-chart goods-sale
                // statistics card.
                jxcReports = fetchGoodsSaleStatistics(paramsMap, 2);
                break;
            case jxcCustomerOrderRankKey:
                jxcReports = fetchCustomerOrderRank(paramsMap);
                break;
            case jxcOrderStatusKey:
                // The order-status summary takes no time range; the item's parameters are ignored.
                jxcReports = fetchOrderStatusReport();
                break;
        }
        return jxcReports;
    }

    /**
     * Sends empty parameters. Only the success and rest codes produce data; code "100" shows the
     * server's message and returns null, like every other code.
     */
    private Serializable fetchOrderStatusReport() {
        Serializable jxcReports = null;
        String url = ApiUrls.getReportUrl("orderDealWithStatusSummary");
        RequestParams requestParams = new RequestParams();

        final HttpResult<JxcOrderStatusHomePage> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, JxcOrderStatusHomePage.class);
        if (result.isSuccess()) {
            ApiResponse<JxcOrderStatusHomePage> home = result.data;
            // The body is dereferenced without a null check, so a successful HTTP call with no
            // ApiResponse throws here. The exception ends the task and its finally still releases
            // the latch.
            if (home.isSuccess()) {
                jxcReports = home.getConvertedData();
            } else if (TextUtils.equals(home.result, serverRestCode)) {
                jxcReports = home.getConvertedData();
                ((JxcOrderStatusHomePage) jxcReports).setServerState("serverRest");
            } else if ("100".equals(home.result)) {
                // This worker prepares a Looper, hands the server's desc text to the main thread,
                // and its loop then ends at once. The method still returns null in this branch.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        showRequestError(result);
                        Looper.loop();
                    }
                }).start();
            }
        }
        return jxcReports;
    }

    /**
     * Builds the bar-chart request. The time range comes from paramsMap or defaults to the last 30
     * days, and the category filter is sent only when exactly one category is selected. The
     * pisOrderType argument is sent as statisticsType, while the pisOrderType field itself is
     * always 1.
     */
    private Serializable fetchGoodsSaleStatistics(Map<String, Object> paramsMap, int pisOrderType) {
        Serializable jxcReports = null;
        JSONObject jsonObject = new JSONObject();
        try {
            if (paramsMap != null) {
                // A missing entry yields a null value, and org.json's put with null removes the
                // key, so the field is simply omitted.
                jsonObject.put("startTime", paramsMap.get("startTime"));
                jsonObject.put("endTime", paramsMap.get("endTime"));
                if (paramsMap.containsKey("category_code")) {
                    JSONArray array = new JSONArray();
                    // Unchecked cast: the entry must be a List of GoodsCategory. A key present
                    // with a null value throws NullPointerException in the loop, which the
                    // JSONException catch does not handle.
                    List<GoodsCategory> list = (List<GoodsCategory>) paramsMap.get("category_code");
                    for (GoodsCategory category : list) {
                        array.put(category.getCode());
                    }
                    // Example: one selected category with code "C1" sends typeIdList ["C1"]. With
                    // two or more categories no typeIdList is sent at all, so the report covers
                    // every category.
                    if (array.length() == 1) {
                        jsonObject.put("typeIdList", array);
                        Log.v("MAP", "typeIdList = " + array);
                    }
                }
            } else {
                jsonObject.put("startTime", TimePeriodPicker.getLast30DaysStartString());
                jsonObject.put("endTime", TimePeriodPicker.getTodayString());
            }
            jsonObject.put("statisticsType", pisOrderType);
            // The request always asks for the first page of 20 rows.
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 20);
            jsonObject.put("orderType", 2);
            jsonObject.put("pisOrderType", 1);
            jsonObject.put("chartDataType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.getReportUrl("commodity/homepageBarChart");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        final HttpResult<JxcGoodsSaleStatisticsHomePage> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, JxcGoodsSaleStatisticsHomePage.class);
        if (result.isSuccess()) {
            ApiResponse<JxcGoodsSaleStatisticsHomePage> home = result.data;
            if (home.isSuccess()) {
                jxcReports = home.getConvertedData();
            } else if (TextUtils.equals(home.result, serverRestCode)) {
                jxcReports = home.getConvertedData();
                ((JxcGoodsSaleStatisticsHomePage) jxcReports).setServerState("serverRest");
            } else if ("100".equals(home.result)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        showRequestError(result);
                        Looper.loop();
                    }
                }).start();
            }
        }
        return jxcReports;
    }

    /**
     * Wraps the time range in a nested object. Example with paging:
     * {"orderType":1,"timeFilter":{"startTime":s,"endTime":e,"type":"customize"},"pageNum":1,"pageSize":30}.
     * Without paging the two page fields are left out.
     */
    private String buildCustomizeParams(Map<String, Object> paramsMap, boolean bPaging) {
        JSONObject jsonObject = new JSONObject();
        JSONObject timefilterObj = new JSONObject();

        try {
            if (paramsMap != null) {
                jsonObject.put("startTime", paramsMap.get("startTime"));
                jsonObject.put("endTime", paramsMap.get("endTime"));
            } else {
                jsonObject.put("startTime", TimePeriodPicker.getLast30DaysStartString());
                jsonObject.put("endTime", TimePeriodPicker.getTodayString());
            }

            jsonObject.put("type", "customize");

            timefilterObj.put("orderType", 1);
            timefilterObj.put("timeFilter", jsonObject);
            if(bPaging) {
                timefilterObj.put("pageNum", 1);
                timefilterObj.put("pageSize", 30);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return timefilterObj.toString();
    }

    /**
     * Builds the pie-chart goods-sale request with the same time and single-category rules as
     * fetchGoodsSaleStatistics. The pie chart is capped at 20 groups and the argument goes into
     * statisticsType.
     */
    private Serializable fetchGoodsSale(Map<String, Object> paramsMap, int pisOrderType) {
        Serializable jxcReports = null;
        JSONObject jsonObject = new JSONObject();
        try {
            if (paramsMap != null) {
                jsonObject.put("startTime", paramsMap.get("startTime"));
                jsonObject.put("endTime", paramsMap.get("endTime"));
                if (paramsMap.containsKey("category_code")) {
                    JSONArray array = new JSONArray();
                    List<GoodsCategory> list = (List<GoodsCategory>) paramsMap.get("category_code");
                    for (GoodsCategory category : list) {
                        array.put(category.getCode());
                    }
                    if (array.length() == 1) {
                        jsonObject.put("typeIdList", array);
                        Log.v("MAP", "typeIdList = " + array);
                    }
                }
            } else {
                jsonObject.put("startTime", TimePeriodPicker.getLast30DaysStartString());
                jsonObject.put("endTime", TimePeriodPicker.getTodayString());
            }
            jsonObject.put("statisticsType", pisOrderType);
            jsonObject.put("pieChartGroupCount", 20);
            jsonObject.put("pisOrderType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.getReportUrl("commodity/homepagePieChart");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        final HttpResult<JxcGoodsSaleHomePage> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, JxcGoodsSaleHomePage.class);
        if (result.isSuccess()) {
            ApiResponse<JxcGoodsSaleHomePage> home = result.data;
            if (home.isSuccess()) {
                jxcReports = home.getConvertedData();
            } else if (TextUtils.equals(home.result, serverRestCode)) {
                jxcReports = home.getConvertedData();
                ((JxcGoodsSaleHomePage) jxcReports).setServerState("serverRest");
            } else if ("100".equals(home.result)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        showRequestError(result);
                        Looper.loop();
                    }
                }).start();
            }
        }
        return jxcReports;
    }

    /**
     * Requests the customer order ranking with the customize filter and paging, i.e. the first 30
     * rows.
     */
    private Serializable fetchCustomerOrderRank(Map<String, Object> paramsMap) {
        Serializable jxcReports = null;
        String url = ApiUrls.getReportUrl("customerOrderRankReportHomePage");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", buildCustomizeParams(paramsMap, true));

        final HttpResult<JxcCustomerOrderRankListHomePage> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, JxcCustomerOrderRankListHomePage.class);
        if (result.isSuccess()) {
            ApiResponse<JxcCustomerOrderRankListHomePage> home = result.data;
            if (home.isSuccess()) {
                jxcReports = home.getConvertedData();
            } else if (TextUtils.equals(home.result, serverRestCode)) {
                jxcReports = home.getConvertedData();
                ((JxcCustomerOrderRankListHomePage) jxcReports).setServerState("serverRest");
            } else if ("100".equals(home.result)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        showRequestError(result);
                        Looper.loop();
                    }
                }).start();
            }
        }
        return jxcReports;
    }

    /**
     * Requests orders by customer level with the customize time filter and no paging fields.
     */
    private Serializable fetchCustomerOrder(Map<String, Object> paramsMap) {
        Serializable jxcReports = null;
        String url = ApiUrls.getReportUrl("customerOrderByLevelReportHomePage");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", buildCustomizeParams(paramsMap, false));


        final HttpResult<JxcCustomerOrderHomePage> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, JxcCustomerOrderHomePage.class);
        if (result.isSuccess()) {
            ApiResponse<JxcCustomerOrderHomePage> home = result.data;
            if (home.isSuccess()) {
                jxcReports = home.getConvertedData();
            } else if (TextUtils.equals(home.result, serverRestCode)) {
                jxcReports = home.getConvertedData();
                ((JxcCustomerOrderHomePage) jxcReports).setServerState("serverRest");
            } else if ("100".equals(home.result)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        showRequestError(result);
                        Looper.loop();
                    }
                }).start();
            }
        }
        return jxcReports;
    }

    /**
     * Requests the average order price with the customize time filter and no paging.
     */
    private Serializable fetchKedanjia(Map<String, Object> paramsMap) {
        Serializable jxcReports = null;

        String url = ApiUrls.getReportUrl("customerOrderPriceReportHomePage");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", buildCustomizeParams(paramsMap, false));


        final HttpResult<JxcKedanjiaHomePage> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, JxcKedanjiaHomePage.class);
        if (result.isSuccess()) {
            ApiResponse<JxcKedanjiaHomePage> home = result.data;
            if (home.isSuccess()) {
                jxcReports = home.getConvertedData();
            } else if (TextUtils.equals(home.result, serverRestCode)) {
                jxcReports = home.getConvertedData();
                ((JxcKedanjiaHomePage) jxcReports).setServerState("serverRest");
            } else if ("100".equals(home.result)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        showRequestError(result);
                        Looper.loop();
                    }
                }).start();
            }
        }
        return jxcReports;
    }

    /**
     * Shows the server's desc text as a toast on the main thread; nothing is shown when the
     * response body is null. It then quits the calling thread's Looper, which the "100" branches create.
     */
    private void showRequestError(HttpResult<?> result) {
        if (result.data != null) {
            final HttpResult<?> shown = result;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(SOSApplication.getAppContext(),
                            shown.data.desc);
                }
            });
        }
        // myLooper() is null on a thread without a prepared Looper, so calling this elsewhere than
        // inside the prepared "100" threads throws NullPointerException.
        Looper.myLooper().quit();
    }

    /**
     * Sends only the time range, from paramsMap or the 30-day default, and applies the shared Jxc
     * result handling.
     */
    private Serializable fetchSaleProfit(Map<String, Object> paramsMap) {
        Serializable jxcReports = null;
        JSONObject jsonObject = new JSONObject();
        try {
            if (paramsMap != null) {
                jsonObject.put("startTime", paramsMap.get("startTime"));
                jsonObject.put("endTime", paramsMap.get("endTime"));
            } else {
                jsonObject.put("startTime", TimePeriodPicker.getLast30DaysStartString());
                jsonObject.put("endTime", TimePeriodPicker.getTodayString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.getReportUrl("saleProfitReportCard");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        final HttpResult<JxcSaleProfitHomePage> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, JxcSaleProfitHomePage.class);
        if (result.isSuccess()) {
            ApiResponse<JxcSaleProfitHomePage> home = result.data;
            if (home.isSuccess()) {
                jxcReports = home.getConvertedData();
            } else if (TextUtils.equals(home.result, serverRestCode)) {
                jxcReports = home.getConvertedData();
                ((JxcSaleProfitHomePage) jxcReports).setServerState("serverRest");
            } else if ("100".equals(home.result)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        showRequestError(result);
                        Looper.loop();
                    }
                }).start();
            }
        }
        return jxcReports;
    }

    /**
     * Same time-range request as fetchSaleProfit, sent to the commodity cost summary endpoint.
     */
    private Serializable fetchSpsf(Map<String, Object> paramsMap) {
        Serializable jxcReports = null;
        JSONObject jsonObject = new JSONObject();
        try {
            if (paramsMap != null) {
                jsonObject.put("startTime", paramsMap.get("startTime"));
                jsonObject.put("endTime", paramsMap.get("endTime"));
            } else {
                jsonObject.put("startTime", TimePeriodPicker.getLast30DaysStartString());
                jsonObject.put("endTime", TimePeriodPicker.getTodayString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.getReportUrl("commodityCostSummaryReport");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        final HttpResult<JxcSpsfHomePage> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, JxcSpsfHomePage.class);
        if (result.isSuccess()) {
            ApiResponse<JxcSpsfHomePage> home = result.data;
            if (home.isSuccess()) {
                jxcReports = home.getConvertedData();
            } else if (TextUtils.equals(home.result, serverRestCode)) {
                jxcReports = home.getConvertedData();
                ((JxcSpsfHomePage) jxcReports).setServerState("serverRest");
            } else if ("100".equals(home.result)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        showRequestError(result);
                        Looper.loop();
                    }
                }).start();
            }
        }
        return jxcReports;
    }

    /**
     * Same time-range request, sent to the order fund endpoint.
     */
    private Serializable fetchReceiveMoney(Map<String, Object> paramsMap) {
        Serializable jxcReports = null;
        JSONObject jsonObject = new JSONObject();
        try {
            if (paramsMap != null) {
                jsonObject.put("startTime", paramsMap.get("startTime"));
                jsonObject.put("endTime", paramsMap.get("endTime"));
            } else {
                jsonObject.put("startTime", TimePeriodPicker.getLast30DaysStartString());
                jsonObject.put("endTime", TimePeriodPicker.getTodayString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.getReportUrl("orderFundPortal");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        final HttpResult<JxcReceiveMoneyHomePage> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, JxcReceiveMoneyHomePage.class);
        if (result.isSuccess()) {
            ApiResponse<JxcReceiveMoneyHomePage> home = result.data;
            if (home.isSuccess()) {
                jxcReports = home.getConvertedData();
            } else if (TextUtils.equals(home.result, serverRestCode)) {
                jxcReports = home.getConvertedData();
                ((JxcReceiveMoneyHomePage) jxcReports).setServerState("serverRest");
            } else if ("100".equals(home.result)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        showRequestError(result);
                        Looper.loop();
                    }
                }).start();
            }
        }
        return jxcReports;
    }

    /**
     * The response wraps the page in JxcHomePage, and only the nested home page is returned. On
     * the rest code the nested page is marked only when it exists, so a null page is returned
     * unmarked.
     */
    private Serializable fetchOrder(Map<String, Object> paramsMap) {
        JxcOrderHomePage jxcReports = null;
        JSONObject jsonObject = new JSONObject();
        try {
            if (paramsMap != null) {
                jsonObject.put("startTime", paramsMap.get("startTime"));
                jsonObject.put("endTime", paramsMap.get("endTime"));
            } else {
                jsonObject.put("startTime", TimePeriodPicker.getLast30DaysStartString());
                jsonObject.put("endTime", TimePeriodPicker.getTodayString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ApiUrls.getReportUrl("orderReturnReportHomePage");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        final HttpResult<JxcHomePage> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, JxcHomePage.class);
        if (result.isSuccess()) {
            ApiResponse<JxcHomePage> home = result.data;
            if (home.isSuccess()) {
                // Assumes converted data is present; a null payload throws NullPointerException
                // and ends the task.
                jxcReports = home.getConvertedData().getHomePage();
            } else if (TextUtils.equals(home.result, serverRestCode)) {
                JxcHomePage convertedData = home.getConvertedData();
                if (convertedData.getHomePage() != null) {
                    convertedData.getHomePage().setServerState("serverRest");
                }
                jxcReports = convertedData.getHomePage();
            } else if ("100".equals(home.result)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        showRequestError(result);
                        Looper.loop();
                    }
                }).start();
            }
        }
        return jxcReports;
    }



    /**
     * Reads the item's parameters before choosing the mode. Unlike loadJxcReport, a null result
     * keeps the earlier page.
     */
    private void loadSaleWorkExecute(FirstPageItem request, int mode) {

        Serializable saleWorkExecute = null;

        Map<String, Object> paramsMap = request.getFirstPageLoadParamsMap();
        switch (mode) {
            case 0:
                saleWorkExecute = readCache(saleWorkExecuteKey);
                break;
            case 1:
                saleWorkExecute = fetchSaleWorkExecute(paramsMap);// 获取销售执行首页上数据
                break;
            case 2:
                saleWorkExecute = readCache(saleWorkExecuteKey);
                if (saleWorkExecute == null) {
                    saleWorkExecute = fetchSaleWorkExecute(paramsMap);
                }
                break;
        }
        if (saleWorkExecute != null) {
            saleWorkExecuteHomePage = (SaleWorkExecuteHomePage) saleWorkExecute;

        }
    }


    public SaleWorkExecuteHomePage getSaleWorkExecuteHomePage() {
        return saleWorkExecuteHomePage;
    }

    /**
     * The time range is always today, from CommonUtils.getTodayStart and getTodayEnd.
     */
    private String buildWorkExecuteParams(Map<String, Object> paramsMap) {
        // paramsMap is not read. The body holds only start and end, both from CommonUtils.
        String params = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("startTime", CommonUtils.getTodayStart());
            jsonObject.put("endTime", CommonUtils.getTodayEnd());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params = jsonObject.toString();
        return params;
    }

    /**
     * Requests sales-execution statistics for today. The result is not cached, and code "100"
     * shows the server's message and returns null.
     */
    private Serializable fetchSaleWorkExecute(Map<String, Object> paramsMap) {
        Serializable saleWorkExecute = null;
        String url = ApiUrls.getSweStatsUrl();

        RequestParams requestParams = new RequestParams();

        requestParams.put("userStr", buildWorkExecuteParams(paramsMap));
        final HttpResult<SaleWorkExecuteHomePage> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(url, requestParams, SaleWorkExecuteHomePage.class);
        if (result.isSuccess()) {
            ApiResponse<SaleWorkExecuteHomePage> home = result.data;
            if (home.isSuccess()) {
                saleWorkExecute = home.getConvertedData();
            } else if (TextUtils.equals(home.result, serverRestCode)) {
                saleWorkExecute = home.getConvertedData();
                ((SaleWorkExecuteHomePage) saleWorkExecute).setServerState("serverRest");
            } else if ("100".equals(home.result)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        showRequestError(result);
                        Looper.loop();
                    }
                }).start();
            }
        }
        return saleWorkExecute;
    }

    /**
     * Maps only the localized "unclassified" text to "-1". Example: "A" stays "A" and a null code
     * stays null.
     */
    private String resolveCategoryCode(String customerLevelCode) {
       return TextUtils.equals(ResourceHelper.getString2(R.string.weifenlei),customerLevelCode)?"-1":customerLevelCode;

    }

    /**
     * Loads one first-page item. It is run by the pool with a latch from loadAllReports, or
     * directly with a null latch by the refresh methods.
     */
    class ReportFetchTask extends Thread {
        // 0: 读缓存，1: 从网络加载，2: 缓存为空时从网络加载
        private int mode = 2;
        private CountDownLatch latch;
        private FirstPageItem request;
        public ReportFetchTask(FirstPageItem request, final CountDownLatch latch, int mode) {
            this.request = request;
            this.latch = latch;
            // The remainder keeps positive modes in 0..2, e.g. 4 becomes 1 and 5 becomes 2. A
            // negative mode keeps a negative remainder, e.g. -1, which matches no case in any
            // loader, so nothing loads.
            this.mode = mode % 3;
        }

        @Override
        public void run() {
            try {
                // A null type throws NullPointerException at the first equals; the finally block
                // still counts the latch down.
                String type = request.getType();
                // 各种类型的报表的首次加载请求
                // 日程报表
                if (type.equals("11")) {
                    // 部分产品版本不加载日程报表
                    if (ProductUtils.isWqProduct()) {
                        // This return skips the remaining checks, but the finally block still
                        // runs, so the latch is still released.
                        return;
                    }
                    loadSchedule(mode);
                }

                // 签到报表
                if (type.equals("10")) {
                    loadAttend(mode);
                }

                // 拜访计划与完成情况
                if (type.equals("2")) {
                    loadVisitReportHomePage(mode);
                }

                //  新增客户
                if (type.equals("3")) {
                    // The display subtype selects both the request's level code and the map entry.
                    loadCustomerAddReport(mode,request.getDisplaySubType());
                }

                // 客户总数
                if (type.equals("4")) {
                    loadCustomerTotalReport(mode,request.getDisplaySubType());
                }

                // 工作执行情况：今日报表
                if (type.equals("6")) {
                    loadWorkExecute(mode);
                }
                // 客户拜访
                if (type.equals("7")) {
                    loadCustomerVisit(mode);
                }

                // 新增客户排行
                if (type.equals("9")) {
                    loadCustomerAddRank(mode);

                }
                // 拜访排行
                if (type.equals("8")) {
                    loadVisitRank(mode);
                }
                // 轨迹
                if (type.equals("13")) {
                    loadTrajectory(mode);
                }

                // 电子围栏
                if (type.equals("12")) {
                    loadElectricFence(mode);
                }
                // 服务中自定义的首页报表
                if (type.equals("14")) {
                    // The service id selects the plugin report, and together with the uid it forms
                    // the cache key.
                    loadServiceReport( mode, request.getServiceId());
                }

                // 云进销存服务首页报表(销售单)
                if (type.equals("15")) {
                    // All Jxc types share loadJxcReport and differ only in the key, which selects
                    // both the fetcher and the target field.
                    loadJxcReport(request, jxcOrderKey, mode);
                }
                // 云进销存服务首页报表(退货单)
                if (type.equals("16")) {
                    loadJxcReport(request, jxcCancelOrderKey, mode);
                }
                // 云进销存服务首页报表(回款)
                if (type.equals("18")) {
                    loadJxcReport(request, jxcReceiveMoneyKey, mode);
                }
                // 云进销存服务首页报表(分客户订单数)
                if (type.equals("21")) {
                    loadJxcReport(request, jxcCustomerOrderKey, mode);
                }
                // 云进销存服务首页报表(商品销售)
                if (type.equals("22")) {
                    loadJxcReport(request, jxcGoodsSaleKey, mode);
                }
                // 云进销存服务首页报表(销售利润)
                if (type.equals("17")) {
                    loadJxcReport(request, jxcSaleProfitKey, mode);
                }
                // 云进销存服务首页报表(客单价)
                if (type.equals("19")) {
                    loadJxcReport(request, jxcKedanjiaKey, mode);
                }
                // 云进销存服务首页报表(商品收发)
                if (type.equals("20")) {
                    loadJxcReport(request, jxcSpsfKey, mode);
                }
                // 云进销存服务首页报表(订单处理状况)
                if (type.equals("24")) {
                    loadJxcReport(request, jxcOrderStatusKey, mode);
                }
                // 云进销存服务首页报表(地区订单占比)
                if (type.equals("23")) {
                    loadJxcReport(request, jxcDiquDingdanKey, mode);
                }
                // 云进销存服务首页报表(订单金额排行)
                if (type.equals("25")) {
                    loadJxcReport(request, jxcCustomerOrderRankKey, mode);
                }
                // 云进销存服务首页报表(商品销售统计)
                if (type.equals("26")) {
                    loadJxcReport(request, jxcGoodsSaleStatisticsKey, mode);
                }

                // 销售执行
                if (type.equals("27")) {
                    loadSaleWorkExecute(request, mode);
                }
            } finally {
                // The refresh methods pass no latch, so the countdown happens only for tasks
                // started by loadAllReports.
                if (latch != null) {
                    latch.countDown();
                }
            }
        }

    }
}
