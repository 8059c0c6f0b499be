/*
 * Chooses where a report comes from by checking, in order, the in-memory ReportDataCache, the load
 * state kept there, and network availability. A hit in memory answers at once on the caller's
 * thread. If a load for the key is already registered and the network is up, a worker polls until
 * it finishes instead of starting a second request. Otherwise the stored-response source answers,
 * and when online the HTTP source is started too, so the callback may be called twice.
 */
package com.talnodex.report.homepage.source;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.entity.StatisticsReport;
import com.talnodex.homepage.data.cache.ReportDataCache;
import com.talnodex.support.NetworkUtils;
import com.talnodex.report.plugin.entity.PluginReport;
import com.talnodex.report.chart.AttendanceUtil;

import java.util.concurrent.TimeUnit;

/**
 * 统计报表和图表管理
 */
public class ReportRepository implements ReportSource {

    /**
     * Network source; it writes both caches and marks loading finished for the key.
     */
    private final ReportSource httpSource;
    /**
     * Reads responses that the network source stored earlier.
     */
    private final ReportSource cacheSource;

    public static ReportRepository create() {
        Context context = SOSApplication.getAppContext().getApplicationContext();
        HttpReportSource http = new HttpReportSource(context);
        RemoteReportSource cache = new RemoteReportSource(context);
        return new ReportRepository(http, cache);
    }

    private ReportRepository(ReportSource httpSource, ReportSource cacheSource) {
        this.httpSource = httpSource;
        this.cacheSource = cacheSource;
    }

    @Override
    public void loadReportData(final String reportType, final ReportCallback<StatisticsReport> callback) {

        // The mapped key, not the raw type, is used for the memory cache and the load state, and
        // it is also what the HTTP source sends as reportType and caches under. For example,
        // "F_VISITS_STATIS" becomes "visitReport" at every step.
        final String reportKey = toReportKey(reportType);
        final ReportDataCache dataCache = ReportDataCache.getInstance();

        StatisticsReport data = (StatisticsReport) dataCache.get(reportKey);
        if (data != null) {
            callback.onLoaded(data);
            return;
        }

        // A positive state means a load for this key has been registered; the poll below treats 2
        // as finished.
        int state = dataCache.getLoadState(reportKey);
        if (state > 0) {
            if (NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
                // Polls on a worker thread instead of issuing a duplicate request, and the
                // callback fires on that thread once the state reaches 2.
                ThreadPools.getCachedExecutor().execute(() -> {
                    // 每2秒轮询一次，直到加载状态为2
                    while (true) {
                        try {
                            // An interrupt is only logged, and the loop keeps polling until the
                            // state reads 2.
                            TimeUnit.SECONDS.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (2 == dataCache.getLoadState(reportKey)) {
                            break;
                        }
                    }

                    StatisticsReport reportData = (StatisticsReport) dataCache.get(reportKey);
                    // Null here means the finished load stored nothing, as happens when the HTTP
                    // request fails, so the caller gets onEmpty.
                    if (reportData != null) {
                        callback.onLoaded(reportData);
                    } else {
                        callback.onEmpty();
                    }
                });
            } else {
                // When offline with a load pending, this falls back to the stored response.
                cacheSource.loadReportData(reportKey, callback);
            }
        } else if (NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            // Both sources run: the stored response can answer while the request is in flight, and
            // then the network result arrives through the same callback. Callers must therefore
            // accept a second call after onLoaded or onEmpty. The cache lookup runs
            // asynchronously, so this code does not fix the order of the two calls.
            cacheSource.loadReportData(reportKey, callback);
            httpSource.loadReportData(reportKey, callback);
        } else {
            cacheSource.loadReportData(reportKey, callback);
        }

    }

    /**
     * Follows the same decision path as loadReportData, but uses the service id unmapped as the
     * key for both caches and the load state.
     */
    @Override
    public void loadReportItem(final String serviceId, final ReportCallback<PluginReport> callback) {

        final ReportDataCache dataCache = ReportDataCache.getInstance();

        PluginReport data = (PluginReport) dataCache.get(serviceId);
        if (data != null) {
            callback.onLoaded(data);
            return;
        }

        int state = dataCache.getLoadState(serviceId);
        if (state > 0) {
            if (NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
                ThreadPools.getCachedExecutor().execute(() -> {
                    // 每2秒轮询一次，直到加载状态为2
                    while (true) {
                        try {
                            TimeUnit.SECONDS.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (2 == dataCache.getLoadState(serviceId)) {
                            break;
                        }
                    }

                    PluginReport reportData = (PluginReport) dataCache.get(serviceId);
                    if (reportData != null) {
                        callback.onLoaded(reportData);
                    } else {
                        callback.onEmpty();
                    }
                });
            } else {
                cacheSource.loadReportItem(serviceId, callback);
            }
        } else if (NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            cacheSource.loadReportItem(serviceId, callback);
            httpSource.loadReportItem(serviceId, callback);
        } else {
            cacheSource.loadReportItem(serviceId, callback);
        }

    }

    /**
     * Maps a report type code to the key shared by the caches and the request. Any type not listed
     * falls through and returns the empty string, and a null type throws NullPointerException from
     * the string switch.
     */
    private String toReportKey(String type) {
        String reportKey = "";
        switch (type) {
            case "F_VISITS_STATIS":
                reportKey = "visitReport";
                break;
            case "F_CUSTOMER_ALL":
                reportKey = "customerTotalReport";
                break;
            case "F_NEW_CUSTOMER":
                reportKey = "customerAddReport";
                break;
            case "F_CUSTOMER_VISITED":
                reportKey = "customerVisitReport";
                break;
            // Both spellings share one key. The key depends on AttendanceUtil at call time,
            // so the same type can map to a different key after the attendance version changes.
            case "F_ATTENDANCD_STATIS":
            case "F_ATTEND_STATIS":
                reportKey = AttendanceUtil.isAttendanceEnabled() ?
                        "attendV64Report" :
                        "attendReport";
                break;
            case "F_SUBORDINATES_PLAN":
                reportKey = "SubordinateWorkReportV64";
                break;
            case "F_EMPLOYEE_TRACK":
                reportKey = "employeeTrajectoryReport";
                break;
            case "F_EMPLOYEE_GEO_FENCE":
                reportKey = "employeeElectronicFenceReport";
                break;

            case "F_PSI_ORDER_STATIS":
                //订单总览
                reportKey = "psiOrderReport";
                break;
            case "F_PSI_CUSTOMER_ORDER_STATIS":
                //客户订单排名
                reportKey = "psiCustomerOrderRankReport";
                break;
            case "F_PSI_REFUND_STATIS":
                //退货总览
                reportKey = "psiReturnReport";
                break;
            case "F_PSI_RECEIPT_STATIS":
                //收款总览
                reportKey = "psiOrderPaymentSummary";
                break;
            case "F_PSI_ORDER_DEAL_STATUS":
                //订单处理情况
                reportKey = "psiOrderDealWithStatusSummary";
                break;
            case "F_PSI_CUSTOMER_ORDER_ROPORTION":
                //客户等级分布
                reportKey = "psiCustomerOrderByLevelReport";
                break;

            case "F_PSI_PER_CUSTOMERTRANSACTION":
                reportKey = "psiCustomerOrderPriceReport";
                break;
            case "F_PSI_CLASSIFY_SALE_STATIS":
                reportKey = "PsiCommodityType";
                break;
            case "F_PSI_SALE_STATIS":
                reportKey = "PsiCommodityModel";
                break;
            case "F_PSI_SALE_PROFIT_STATIS":
                reportKey = "psiSaleProfitReport";
                break;
            case "F_PSI_COMMODITY_STORE_SUM":
                reportKey = "psiCommodityCost";
                break;
            case "F_HQT_SALE_WORK_EXECUTION":
                reportKey = "HQT_SWE";
                break;
        }
        return reportKey;
    }

}
