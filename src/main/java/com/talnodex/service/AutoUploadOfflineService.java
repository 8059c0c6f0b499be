/*
 * Every run, replays HTTP requests stored for the current user in DefaultRequestDao. Requests
 * recorded in the last 30 minutes are skipped unless they are already flagged offline; each
 * remaining one is marked offline and posted with a handler. The handler comes from the factory,
 * with NormalResponseHandler as the fallback. The client created in onCreate uses a single worker
 * thread, no retries and a 1000 ms timeout. Public setters can replace the factory, the pool or
 * the client after that.
 */
package com.talnodex.service;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.entity.RequestInfo;
import com.talnodex.lib.http.request.TypedHttpClient;
import com.talnodex.log.Logs;
import com.talnodex.upload.DefaultResponseHandlerFactory;
import com.talnodex.upload.OfflineResponseHandler;
import com.talnodex.upload.ResponseHandlerFactory;
import com.talnodex.upload.dao.DefaultRequestDao;
import com.talnodex.upload.handler.NormalResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AutoUploadOfflineService extends TimedService {

    private final static String TAG = "AutoUploadOfflineService";

    private AsyncHttpClient httpClient;

    private ResponseHandlerFactory mResponseHandlerFactory;

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.info(TAG, "AutoUploadOfflineService oncreate");
        httpClient = new TypedHttpClient();
        // One core thread, one maximum thread and an unbounded queue mean the posts run one at a
        // time, in the order they were submitted.
        httpClient.setThreadPool(new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()));
        // Zero retries, so a failed post is not retried within this run.
        httpClient.setMaxRetriesAndTimeout(0, 1000);
        mResponseHandlerFactory = new DefaultResponseHandlerFactory();
        super.setDaemonService(false);
        super.setIntentRedelivery(false);
        super.setStrict(false);
    }

    public void setResponseHandlerFactory(ResponseHandlerFactory factory) {
        mResponseHandlerFactory = factory;
    }

    public void setThreadPool(ExecutorService pool) {
        httpClient.setThreadPool(pool);
    }

    /**
     * Replaces the client with a fresh one that lacks the custom pool, which discards any earlier
     * setThreadPool call. To combine the two, call setThreadPool after this.
     */
    public void setSynchronus() {
        httpClient = new TypedHttpClient();
        httpClient.setMaxRetriesAndTimeout(0, 1000);
    }

    @Override
    public boolean needDoWork() {
        // Read on every run, so changing the flag takes effect without restarting the service.
        return !ApiUrls.isOfflineUploadDisabled();
    }

    @Override
    public long getTimeInterval() {
        // Given in the same unit as AutoReportSyncService's 7200.
        return 600;
    }

    @Override
    public void execute(Intent intent) {
        try {
            String uid = UserInfo.getUserInfo().getUid();
            // Without a user id, no DAO is opened and nothing is sent.
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            DefaultRequestDao dao = new DefaultRequestDao(this, uid);
            List<RequestInfo> offlineLogs = dao.loadAll();
            if (offlineLogs != null && offlineLogs.size() > 0) {
                Logs.info(TAG, "to upload offline data, " + offlineLogs.size());
                for (RequestInfo log : offlineLogs) {
                    //对最近半小时内的请求跳过,只处理离线数据
                    if (log.getOffline() == 0 && System.currentTimeMillis() - log.getTimestamp() < 30 * 60 * 1000) {
                        continue;
                    }
                    log.setOffline(1);
                    OfflineResponseHandler handler = null;
                    if (mResponseHandlerFactory != null) {
                        handler = mResponseHandlerFactory.createHandler(
                                getApplicationContext(), log);
                    }
                    // Used when the factory is null or returns null for this request.
                    if (handler == null) {
                        handler = new NormalResponseHandler(
                                getApplicationContext(), log);
                    }
                    handler.setUsePoolThread(true);
                    httpClient.post(this, log.getUrl(),
                            log.getHttpHeaders(), log
                                    .toHttpRequestParams(), log.getContentType(),
                            handler);
                }
            } else {
                Logs.info(TAG, "no offline data to upload");
            }
        } catch (Exception e) {
            Logs.error(TAG, "execute AutoUploadOfflineService: " + Log.getStackTraceString(e));
        }
    }
}
