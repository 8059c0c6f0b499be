/*
 * Tracks which modules are degraded, stores each status by module name in a StatusStore, and
 * announces every change as a ServerStateEvent on the default EventBus. Callers report each HTTP
 * result through updateStatus. checkStatus maps the URL to a module via ServerStateCache and
 * records a degradation, which also marks "all". When an already degraded module answers normally,
 * it asks the status endpoint once whether everything has recovered. A fresh degradation with no
 * check in flight starts a polling loop on the main looper, which re-queries the status endpoint
 * under a DefaultRetryPolicy until it reports 200 or the policy stops.
 */
package com.talnodex.serverstate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.serverstate.model.ServiceStatus;
import com.talnodex.serverstate.retry.DefaultRetryPolicy;
import com.talnodex.serverstate.retry.RetryPolicy;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

/**
 * 服务降级管理类
 * 1. 检测服务状态
 * 2. 判断URL对应的服务是否处于降级状态
 * 3. 恢复服务
 * <p/>
 * 服务状态变化时，通过事件总线发送 ServerStateEvent 通知。
 */
public class ServerStateManager {
    private static final String TAG = ServerStateManager.class.getSimpleName();

    /**
     * 是否在进行降级恢复检测，如果正在检测，不再发起新的检测
     */
    volatile boolean checking = false;
    /**
     * Retry runnables are posted here, so the polling loop and its requests start on the main
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    ServerStateCache cache;
    StatusStore statusStore;

    private ServerStateManager() {
        cache = new ServerStateCache();
        cache.refresh(); // 加载模块对应表

        statusStore = new StatusStore();
    }

    public static ServerStateManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 根据http请求的结果，更新服务状态
     */
    public void updateStatus(String url, int statusCode) {
        // Only HTTP 520 counts as degradation and becomes the internal code -902. Every other
        // code, including 500 or 404, is treated as a healthy 200.
        switch (statusCode) {
            case 520:
                statusCode = -902;
                break;
            default:
                statusCode = 200;
                break;
        }
        RequestInfo2 requestInfo = new RequestInfo2();
        requestInfo.setUrl(url);
        requestInfo.setStatusCode(statusCode);
        checkStatus(requestInfo);
    }

    /**
     * 检测服务状态，并且设置相应的自动恢复逻辑
     */
    public void checkStatus(RequestInfo2 requestInfo) {
        String moduleName = cache.lookup(requestInfo.getUrl());
        if (!TextUtils.isEmpty(moduleName)) { // url对应降级模块
            final int requestStatus = resolveStatus(requestInfo);
            // 本次服务状态
            final int currentStatus = requestStatus;
            // 此时该模块的服务状态
            final int storeStatus = statusStore.getStatus(moduleName);
            // The status is written when this response is degraded or when the module already was;
            // a healthy response for a healthy module changes nothing and posts no event. Example:
            // with -902 stored and a 200 request, 200 is stored and a recovery event is posted for
            // this module, and then the next branch probes the status endpoint.
            if (requestStatus == -902
                    || storeStatus == -902) {
                applyStatus(moduleName, requestStatus);
            }
            if (storeStatus == -902
                    && requestStatus == 200) { // 从有问题变为恢复
                // One module coming back does not clear the global state; only the status endpoint
                // reporting 200 resets "all".
                checkRecovery();
            }
            if (currentStatus == -902
                    && !checking) { // 发起新检查
                // Polling starts at attempt 0 with a new policy. The checking flag keeps a second
                // loop from starting while one is already running.
                scheduleRetry(mainHandler, 0, -1, new DefaultRetryPolicy());
            }
        }
    }

    /**
     * 根据重试策略周期性调用访问服务，检查服务状态是否已经恢复
     */
    private void scheduleRetry(final Handler handler, final int attempt,
                               final int maxAttempts, final RetryPolicy policy) {
        // Each attempt waits policy.getDelay() on the handler and then queries the status
        // endpoint. A failed request or a non-200 answer comes back here with attempt + 1. Once
        // the policy refuses, checking is reset, so a later degradation can start a new loop.
        if (!policy.shouldRetry(attempt, maxAttempts)) {
            checking = false;
        } else {
            // The flag is set before the delay, so a checkStatus call that arrives during the wait
            // sees a loop in progress.
            checking = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendCheck(new ApiResponseHandler<ServiceStatus>() {
                        @Override
                        protected void onSuccess(ApiResponse<ServiceStatus> result, String rawResult) {
                            checkAllRecoveryOrNotScheduleTask(handler, attempt, maxAttempts, policy,
                                    result);
                        }

                        @Override
                        protected void onFailure(int statusCode, boolean allowedRetry, String error) {
                            scheduleRetry(handler, attempt + 1, maxAttempts, policy);
                        }
                    });
                }
            }, policy.getDelay());
        }
    }

    /**
     * 服务恢复检测
     */
    private void checkRecovery() {
        // One-shot probe: a failure is only logged and is not retried, unlike the polling loop.
        sendCheck(new ApiResponseHandler<ServiceStatus>() {
            @Override
            protected void onSuccess(ApiResponse<ServiceStatus> result, String rawResult) {
                checkAllRecoveryOrNotJustNow(result);
            }

            @Override
            protected void onFailure(int statusCode, boolean timeout, String error) {
                Logs.error(TAG, "checkServerStateRecoveryOrNotJustNow onFailure");
            }
        });
    }

    private void checkAllRecoveryOrNotJustNow(ApiResponse<ServiceStatus> response) {
        // Recovery requires both a successful response and a serviceStatus string equal to "200".
        // Any other outcome leaves the stored state as it is.
        if (response.isSuccess()) {
            ServiceStatus status = response.getConvertedData();
            if (status != null
                    && TextUtils.equals(status.getServiceStatus(), String.valueOf(200))) {
                applyStatus("all", 200);
            }
        }
    }

    /**
     * Uses the same success test as the one-shot probe, but it also ends the loop on recovery and
     * otherwise schedules the next attempt.
     */
    private void checkAllRecoveryOrNotScheduleTask(final Handler handler, int attempt,
                                                   int maxAttempts, RetryPolicy policy,
                                                   ApiResponse<ServiceStatus> response) {
        if (response.isSuccess()) {
            ServiceStatus status = response.getConvertedData();
            if (status != null
                    && TextUtils.equals(status.getServiceStatus(), String.valueOf(200))) {
                applyStatus("all", 200);
                checking = false;
            } else {
                scheduleRetry(handler, attempt + 1, maxAttempts, policy);
            }
        } else {
            scheduleRetry(handler, attempt + 1, maxAttempts, policy);
        }
    }

    /**
     * 请求检测服务状态的http接口
     */
    private void sendCheck(ApiResponseHandler handler) {
        // Posts default request parameters through the application's shared HTTP client; the
        // handler receives the response typed as ServiceStatus.
        RequestParams params = new RequestBuilder().buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(SOSApplication.getAppContext(),
                        ApiUrls.getServiceStatusUrl(), params, handler);
    }

    /**
     * Collapses any code to -902 or 200, the only two values the store and the events use.
     */
    private int resolveStatus(RequestInfo2 requestInfo) {
        return requestInfo.getStatusCode() == -902 ? -902 : 200;
    }

    /**
     * Order matters here. The store is updated before notifying. For an "all" recovery, the store
     * is cleared only after notifyStatus has read its degraded keys, so each degraded module still
     * gets its own 200 event. A module degradation also stores -902 for "all", but only the
     * module's own event is posted.
     */
    private void applyStatus(String moduleName, int status) {
        statusStore.setStatus(moduleName, status);
        if (!TextUtils.equals("all", moduleName)
                && status == -902) {
            statusStore.setStatus("all", -902);
        }
        notifyStatus(moduleName, status);
        if (TextUtils.equals("all", moduleName)
                && status == 200) {
            statusStore.clear();
        }
    }

    /**
     * 当服务状态变化时，通过事件总线发送通知
     *
     * @param moduleName 模块名称
     * @param status     状态码
     */
    private void notifyStatus(String moduleName, int status) {
        // Per-module recovery events go out first, and the event for the named module is posted
        // last.
        if (TextUtils.equals(moduleName, "all")
                && status == 200) {
            // 发送各个模块恢复的事件通知
            for (String temp : statusStore.getDegradedKeys()) {
                EventBus.getDefault().post(new ServerStateEvent(temp, 200));
            }
        }
        // 发送服务状态事件通知
        EventBus.getDefault().post(new ServerStateEvent(moduleName, status));
    }

    /**
     * Any stored value other than -902 counts as not degraded.
     */
    public boolean isDegraded(String moduleName) {
        return statusStore.getStatus(moduleName) == -902;
    }

    /**
     * Holder idiom: the JVM's class initialization creates the instance once, on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static ServerStateManager instance = new ServerStateManager();
    }

    class RequestInfo2 {
        private String url;
        private int statusCode;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }
    }
}
