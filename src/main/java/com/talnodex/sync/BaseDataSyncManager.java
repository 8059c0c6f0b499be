/*
 * Process-wide singleton that throttles base-data refresh: when logged in and enough time has
 * passed, it asks the server for last-update times of customer, template and product data, then
 * starts a sync for each type newer than the time stored in UserInfo. Template sync runs as a
 * SyncTask on a SyncTaskManager, and its time is persisted only when the manager reports success;
 * product sync runs at once through ProductSyncPresenter and persists its time from the view's
 * message callback. Per-run state lives in fields shared between applyUpdates and these callbacks.
 */
package com.talnodex.sync;

import android.os.Handler;
import android.os.Message;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.base.ui.view.MessageReceiver;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.product.manager.ProductSyncPresenter;
import com.talnodex.sync.model.result.SyncBaseDataTime;
import com.talnodex.sync.model.result.SyncBaseDataTimeResult;
import com.talnodex.sync.model.result.SyncTypesParams;
import com.talnodex.sync.model.task.SyncBaseDataTimeRequest;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDataSyncManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile BaseDataSyncManager instance;

    private Map<String, SyncTask> pendingTasks;
    /**
     * Set before the request is sent, so a failed request still blocks further attempts until the
     * throttle gap has passed.
     */
    long lastSyncTime;
    private Handler handler;

    public static BaseDataSyncManager getInstance() {
        if (instance == null) {
            synchronized (BaseDataSyncManager.class) {
                if (instance == null) {
                    instance = new BaseDataSyncManager();
                }
            }
        }
        return instance;
    }

    public void trySync() {
        if (ApiUrls.isLoggedIn()) {
            long now = DateUtils2.currentTime();
            // Proceeds only when DateUtils2.elapsedUnits, with unit selector 2, reports at least
            // 10 between now and the previous attempt.
            if (DateUtils2.elapsedUnits(now, this.lastSyncTime, 2) >= 10) {
                lastSyncTime = now;
                // The no-argument Handler binds to the calling thread's Looper, so trySync must
                // run on a thread that has one; the SyncTaskManager built later uses this handler.
                handler = new Handler();
                requestUpdateTimes();
            }
        }
    }

    private void requestUpdateTimes() {
        //请求网络最新的更新时间
        SyncBaseDataTimeRequest request = new SyncBaseDataTimeRequest();
        SyncTypesParams params = new SyncTypesParams();
        List<String> tags = new ArrayList<>();
        // These three type keys ask the server for the customer, template and product times.
        tags.add("m60SyncCustomer");
        tags.add("template");
        tags.add("m60SyncProduct");
        params.setTypes(tags);
        request.requestSyncTime(params, new HttpCallback<SyncBaseDataTimeResult>() {
            @Override
            public void onSuccess(int status, SyncBaseDataTimeResult data) {
                if (data != null) {
                    long time = data.getLastUpdateTimeValue();
                    // 比本地保存的时间新才更新
                    if (time != 0 && time > latestUpdateTime) {
                        latestUpdateTime = time;
                        List<SyncBaseDataTime> list = data.getData();
                        applyUpdates(list);
                    }
                }
            }

            @Override
            public void onFailure(int status, String error) {

            }
        });
    }

    private long latestUpdateTime;
    /**
     * New times are held here until their sync confirms, so UserInfo only moves forward after
     * success.
     */
    private long customerLastUpdateTime;
    private long templateLastUpdateTime;
    private long productLastUpdateTime;

    /**
     * Read by the task listener's onSyncSuccess to decide which times to persist.
     */
    private boolean customerChanged;
    private boolean templateChanged;

    private void applyUpdates(List<SyncBaseDataTime> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        final SyncTaskManager taskManager = new SyncTaskManager(handler);
        new SyncTool(SOSApplication.getAppContext(), taskManager);

        pendingTasks = new HashMap<>();
        final UserInfo userInfo = UserInfo.getUserInfo();

        // Reset each run so flags from an earlier run cannot persist stale times.
        customerChanged = templateChanged = false;

        for (SyncBaseDataTime item : list) {
            if (item == null) {
                continue;
            }

            long newLastUpdateTime = item.getLastUpdateTime();
            // Unknown types keep 0 here, so any positive time passes the next check, but the
            // second switch then does nothing for them.
            long originalLastUpdateTime = 0;

            switch (item.getBaseDataType()) {
                case 0:
                    originalLastUpdateTime = userInfo.getCustomerLastUpdateTime();
                    break;
                case 1:
                    originalLastUpdateTime = userInfo.getTemplateLastUpdateTime();
                    break;
                case 2:
                    originalLastUpdateTime = userInfo.getProductLastUpdateTime();
                    break;
                default:
                    break;
            }

            // Skips types that are not newer than what is stored; stored 500 and new 500 means no
            // sync.
            if (newLastUpdateTime <= originalLastUpdateTime) {
                continue;
            }

            switch (item.getBaseDataType()) {
                case 0:
                    // 客户
                    customerLastUpdateTime = newLastUpdateTime;
                    // No customer sync task is queued here, so the customer time is not persisted.
                    customerChanged = false;
                    break;
                case 1:
                    // 模版
                    templateLastUpdateTime = newLastUpdateTime;
                    templateChanged = true;
                    // Keyed by name, so a second template entry in the same list replaces the
                    // first rather than queueing twice.
                    pendingTasks.put("templates", new SyncTask("templates") {
                        @Override
                        public void run() {
                            // The task passes itself to syncTemplateList so the template sync can
                            // report back to the task.
                            TemplateManager.getInstance().syncTemplateList("", this);
                        }
                    });
                    break;
                case 2:
                    // 商品
                    productLastUpdateTime = newLastUpdateTime;
                    // Product sync is not queued on the task manager; it starts immediately, and
                    // its receiver never reports itself destroyed.
                    new ProductSyncPresenter(new BaseView(new MessageReceiver() {
                        @Override
                        public boolean isDestroyed() {
                            return false;
                        }

                        @Override
                        public void handleMessage(Message msg) {
                            // Any message delivered to the view persists the product time without
                            // inspecting it; the field is read at that moment, so a later run may
                            // already have changed it.
                            userInfo.setProductLastUpdateTime(productLastUpdateTime);
                        }
                    })).syncProducts();
                    break;
                default:
                    break;
            }
        }
        // Only template tasks are queued, so when only products changed no task manager is
        // started.
        if (!pendingTasks.isEmpty()) {
            for (Map.Entry<String, SyncTask> entry : pendingTasks.entrySet()) {
                taskManager.addTask(10, entry.getValue());
            }

            // The listener is set before startAll so it is in place before any task can finish.
            taskManager.setListener(new SyncTaskManager.SyncListener() {
                @Override
                public void onSyncSuccess() {
                    if (customerChanged) {
                        userInfo.setCustomerLastUpdateTime(customerLastUpdateTime);
                    }
                    if (templateChanged) {
                        userInfo.setTemplateLastUpdateTime(templateLastUpdateTime);
                    }
                }
            });
            taskManager.startAll();
        }
    }
}
