/*
 * Fetches the commodity configuration as a single object with a blocking request. It stores the
 * object as JSON under the key that PurchaseSaleCache.getCommodityConfig reads. The write happens
 * only when the transport result and the ApiResponse both succeed and the converted object is
 * non-null; otherwise the earlier stored config stays. The task is finished on every path.
 */
package com.talnodex.purchase_sale_stock.sync;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.entity.CommoditySettings;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceHelper;

/**
 * 描述：进销存商品配置信息
 */

public class CommodityConfigSyncTask extends SyncTask {

    public CommodityConfigSyncTask(String filterType) {
        super(filterType);
    }

    @Override
    public void run() {
        sync();
    }

    public void sync() {
        try {
            RequestBuilder builder = new RequestBuilder();
            // The class argument replaces a TypeToken because the response is one object, not a
            // generic list.
            HttpResult<CommoditySettings> result =
                    SOSApplication.getInstance().getSyncHttpClient().requestSync(ApiUrls.getCommodityConfigDetailUrl(),
                            builder.buildParams(), CommoditySettings.class);
            if (result != null && result.isSuccess()) {
                ApiResponse<CommoditySettings> response = result.data;
                // An ApiResponse that arrives but reports failure is ignored, leaving the cache
                // untouched.
                if (response != null && response.isSuccess()) {
                    CommoditySettings commodityConfig = response.getConvertedData();
                    // A successful response with no data stores nothing, so the getter keeps
                    // returning the last stored config or its default.
                    if (commodityConfig != null) {
                        String configStr = new Gson().toJson(commodityConfig);
                        //保存商品配置信息
                        PreferenceHelper.getSessionPrefs().edit().putString("commodityconfigkey_1", configStr).apply();
                        Logs.info("CommodityConfigTask", "同步进销存-商品配置详情成功！");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logs.info("CommodityConfigTask", "同步进销存-商品配置详情出错！");
        }
        // The flag is set outside the try block, so exceptions from the request or from Gson still
        // mark the task as done.
        setFinished(true);
    }
}
