/*
 * Fetches home-page statistics reports and plugin reports over HTTP. On success it passes the
 * result to the callback and stores it in two places: the in-memory ReportDataCache under the
 * given key, and HttpResponseCache keyed by the request URL and parameters. Each handler, on
 * success or failure, ends by calling ReportDataCache.finishLoading for its key, and that call is
 * what the repository's polling waits on. A failed request reports onEmpty and stores nothing.
 */
package com.talnodex.report.homepage.source;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.entity.StatisticsReport;
import com.talnodex.homepage.data.cache.ReportDataCache;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.report.plugin.entity.PluginReport;
import com.loopj.android.http.RequestParams;

/**
 * 统计报表和图表远程获取
 */
public class HttpReportSource implements ReportSource {

    /**
     * Held only to pass to the HTTP client's post call.
     */
    private final Context context;

    public HttpReportSource(final Context context) {
        this.context = context;
    }

    @Override
    public void loadReportData(final String reportType, final ReportCallback<StatisticsReport> callback) {

        final String reportUrl = ApiUrls.getHomePageReportUrl();
        // Uid and entCode are read from UserInfo each time a request is built, so the request
        // follows the user who is current at that moment. The same URL and parameters are reused
        // below as the key for the stored response.
        final RequestParams reportParam = RequestBuilder.create()
                .put("uid", UserInfo.getUserInfo().getUid())
                .put("entCode", UserInfo.getUserInfo().getEntCode())
                .put("reportType", reportType)
                .buildParams("userStr");

        // The request is asynchronous, so this method returns before either handler runs.
        SOSApplication.getInstance().getHttpClient().post(context, reportUrl, reportParam, new ApiResponseHandler<StatisticsReport>() {

            @Override
            protected void onSuccess(ApiResponse<StatisticsReport> response, String rawResponse) {
                handleResponse(response, rawResponse);
            }

            @Override
            protected void onFailure(int statusCode, boolean networkError, String errorMsg) {
                // Nothing is cached on failure, so a repository poll that wakes when loading
                // finishes finds no data and reports onEmpty.
                callback.onEmpty();
                ReportDataCache.getInstance().finishLoading(reportType);
            }

            protected void handleResponse(ApiResponse<StatisticsReport> response, String rawResponse) {
                StatisticsReport report = response.getConvertedData();
                callback.onLoaded(report);
                // The key passed in by ReportRepository is already the mapped report key, so this
                // entry lines up with the key the repository reads and polls on.
                ReportDataCache.getInstance().put(reportType, report);
                ReportDataCache.getInstance().finishLoading(reportType);
                // Written under the same URL and parameters that RemoteReportSource rebuilds, so a
                // later lookup for the same key can read this result back.
                new HttpResponseCache<StatisticsReport>().put(reportUrl, reportParam, report);
            }

        });
    }

    /**
     * Mirrors loadReportData, but sends only the service id and keys both caches by it.
     */
    @Override
    public void loadReportItem(final String serviceId, final ReportCallback<PluginReport> callback) {

        final String reportUrl = ApiUrls.getPluginReportDataUrl();
        final RequestParams reportParam = RequestBuilder.create()
                .put("serviceId", serviceId)
                .buildParams("userStr");

        SOSApplication.getInstance().getHttpClient().post(context, reportUrl, reportParam, new ApiResponseHandler<PluginReport>() {

            @Override
            protected void onSuccess(ApiResponse<PluginReport> response, String rawResponse) {
                handleResponse(response, rawResponse);
            }

            @Override
            protected void onFailure(int statusCode, boolean networkError, String errorMsg) {
                callback.onEmpty();
                ReportDataCache.getInstance().finishLoading(serviceId);
            }

            protected void handleResponse(ApiResponse<PluginReport> response, String rawResponse) {
                PluginReport report = response.getConvertedData();
                callback.onLoaded(report);
                ReportDataCache.getInstance().put(serviceId, report);
                ReportDataCache.getInstance().finishLoading(serviceId);
                // Stored under the plugin URL and the serviceId-only parameters that
                // RemoteReportSource.loadReportItem rebuilds for its lookup.
                new HttpResponseCache<PluginReport>().put(reportUrl, reportParam, report);
            }

        });

    }

}
