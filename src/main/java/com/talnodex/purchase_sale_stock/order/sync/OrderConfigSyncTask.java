/*
 * Fetches the global order logistics setting for the current tenant and caches it as JSON in
 * session preferences. It makes one synchronous JSON POST. The config is stored only when the HTTP
 * call, the response body and the converted data all succeed. Exceptions are caught and logged,
 * and the task is then marked finished whatever the outcome.
 */
package com.talnodex.purchase_sale_stock.order.sync;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.entity.OrderSettingConfig;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceHelper;

public class OrderConfigSyncTask extends SyncTask {
    public OrderConfigSyncTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run() {
        syncOrderConfig();
    }


    public void syncOrderConfig() {
        try {
            RequestBuilder builder = new RequestBuilder();
            builder.put("productScope", "GLOBAL");
            // Only the tenant scope comes from the logged-in user. The product and user scopes and
            // the key are fixed.
            builder.put("tenantScope", UserInfo.getUserInfo().getEntCode());
            builder.put("userScope", "GLOBAL");
            builder.put("key", "GLOBAL_PSI_ORDER_LOGISTICS_SET");

            HttpResult<OrderSettingConfig> result = SOSApplication.getInstance().getSyncHttpClient().postJson(ApiUrls.getObjConfigUrl(), builder.buildParams(), OrderSettingConfig.class);

            // All four checks must pass. A failed call or a body that reports failure leaves the
            // previously cached value in place.
            if (result != null && result.isSuccess() && result.data != null && result.data.isSuccess()) {
                OrderSettingConfig config = (OrderSettingConfig) result.data.getConvertedData();
                if (config != null) {
                    String jsonStr = new Gson().toJson(config);
                    // Stored with apply, so the write to disk happens asynchronously after the
                    // in-memory update.
                    PreferenceHelper.getSessionPrefs().edit().putString("ORDERCONFIGKEY1", jsonStr).apply();
                    Logs.info("OrderConfigTask", "同步进销存-订单配置详情成功！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.info("OrderConfigTask", "同步进销存-订单配置详情出错！");
        }
        // Runs after both success and caught failure, so the sync runner is always told the task
        // has ended.
        setFinished(true);
    }
}
