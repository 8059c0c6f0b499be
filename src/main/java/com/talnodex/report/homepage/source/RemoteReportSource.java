/*
 * Answers report requests from HttpResponseCache rather than the network. Each method rebuilds the
 * same URL and parameters that HttpReportSource posts with, looks up the stored response by them,
 * and reports onLoaded with it or onEmpty if nothing is stored. Lookups run on the shared cached
 * thread pool, so the callback fires on a worker thread after the method has returned.
 */
package com.talnodex.report.homepage.source;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.talnodex.base.ThreadPools;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.entity.StatisticsReport;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.report.plugin.entity.PluginReport;
import com.talnodex.user.helper.PreferenceHelper;
import com.loopj.android.http.RequestParams;

/**
 * 统计报表和图表的数据缓存
 */
public class RemoteReportSource implements ReportSource {

    private final Context context;
    private final SharedPreferences prefs;

    public RemoteReportSource(final Context context) {
        this.context = context;
        // The preference file name includes the user id read at construction, so each instance is
        // tied to the user who was current when it was created.
        this.prefs = PreferenceHelper.getSharedPreferences(
                context, "report_cache_" + UserInfo.getUserInfo().getUid());
    }

    @Override
    public void loadReportData(final String reportType, final ReportCallback<StatisticsReport> callback) {

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String reportUrl = ApiUrls.getHomePageReportUrl();
                // These must match HttpReportSource's parameters field for field, including uid
                // and entCode, or the lookup misses entries written by a network load.
                RequestParams reportParam = RequestBuilder.create()
                        .put("uid", UserInfo.getUserInfo().getUid())
                        .put("entCode", UserInfo.getUserInfo().getEntCode())
                        .put("reportType", reportType)
                        .buildParams("userStr");

                HttpResponseCache<StatisticsReport> baseDao = new HttpResponseCache<>();
                // The TypeToken tells the cache which type to rebuild the stored response as.
                StatisticsReport dataCache = baseDao.get(
                        reportUrl,
                        reportParam,
                        new TypeToken<StatisticsReport>() {
                        }.getType()
                );

                // A null result means nothing is stored for this request and becomes onEmpty.
                if (dataCache != null) {
                    callback.onLoaded(dataCache);
                } else {
                    callback.onEmpty();
                }
            }
        });

    }

    @Override
    public void loadReportItem(final String serviceId, final ReportCallback<PluginReport> callback) {

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String reportUrl = ApiUrls.getPluginReportDataUrl();
                // Matches the parameters of HttpReportSource.loadReportItem so the lookup finds
                // what that method stored.
                RequestParams reportParam = RequestBuilder.create()
                        .put("serviceId", serviceId)
                        .buildParams("userStr");

                HttpResponseCache<PluginReport> baseDao = new HttpResponseCache<>();
                PluginReport dataCache = baseDao.get(
                        reportUrl,
                        reportParam,
                        new TypeToken<PluginReport>() {
                        }.getType()
                );

                if (dataCache != null) {
                    callback.onLoaded(dataCache);
                } else {
                    callback.onEmpty();
                }
            }
        });

    }

}
