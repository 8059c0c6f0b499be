/*
 * Sync step that fetches the warehouse list from the server and stores it as the JSON text that
 * WarehouseCache reads. run only calls syncWarehouses, which marks the task finished whether the
 * request succeeds, returns a failure or throws an Exception.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.cache.sync;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceHelper;

/*
同步仓库信息并缓存到本地.
 */
public class WarehouseSyncTask extends SyncTask {

    public WarehouseSyncTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        syncWarehouses();
    }

    /*
    同步仓库.
     */
    public void syncWarehouses() {
        try {
            RequestBuilder builder = new RequestBuilder();
            builder.put("pageNum", 0);
            builder.put("pageSize", 0);
            HttpResult result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getSearchWarehouseUrl(), builder.buildParams(), JsonObject.class);
            // The stored list changes only when the HTTP call succeeds, the API response succeeds
            // and a result field is present; in every other case the previous stored text stays.
            if (result != null && result.isSuccess()) {
                ApiResponse response = result.data;
                if (response != null && response.isSuccess()) {
                   JsonObject responseJson = (JsonObject) response.getConvertedData();
                   JsonElement resultJson = responseJson.get("result");
                   if (resultJson != null) {
                       PreferenceHelper.setWarehouseList(resultJson.toString());
                       Logs.info("WarehouseSyncTask", "同步进销存-仓库信息成功！");
                   }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.info("WarehouseSyncTask", "同步进销存-仓库信息出错！");
        }
        // Reached after success, after a failed response and after a caught exception, so an error
        // does not leave the task unfinished.
        setFinished(true);
    }
}
