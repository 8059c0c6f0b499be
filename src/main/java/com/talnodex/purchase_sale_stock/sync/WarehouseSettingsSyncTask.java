/*
 * Fetches the warehouse rule config with a blocking request and stores it as JSON under the key
 * that PurchaseSaleCache.getWarehouseSettings reads. The write needs a successful transport
 * result, a successful ApiResponse and a non-null config. Every other outcome keeps the previously
 * stored settings and is only logged. The task is marked finished after every path.
 */
package com.talnodex.purchase_sale_stock.sync;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.log.Logs;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceHelper;
import com.loopj.android.http.RequestParams;

/**
 * 描述：同步仓库管理的设置信息
 */

public class WarehouseSettingsSyncTask extends SyncTask {

    public WarehouseSettingsSyncTask(String filterType) {
        super(filterType);
    }

    @Override
    public void run() {
        sync();
    }

    public void sync() {
        try {
            HttpResult<WarehouseRuleConfig> result =
                    SOSApplication.getInstance().getSyncHttpClient()
                            .requestSync(ApiUrls.getWarehouseConfigUrl(), new RequestParams(), WarehouseRuleConfig.class);

            if (result != null && result.isSuccess()) {
                ApiResponse<WarehouseRuleConfig> response = result.data;
                // A failed server status inside an otherwise delivered response is dropped without
                // a write.
                if (response != null && response.isSuccess()) {
                    WarehouseRuleConfig setting = response.getConvertedData();
                    // A null config stores nothing, so getWarehouseSettings keeps returning the
                    // last stored config or a new default.
                    if (setting != null) {
                        String settingStr = new Gson().toJson(setting);
                        //保存仓库配置信息
                        PreferenceHelper.getSessionPrefs().edit().putString("warehousesettingskey1", settingStr).apply();
                        Logs.info("WarehouseSettingsTask", "同步进销存-库存设置信息成功！");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logs.info("WarehouseSettingsTask", "同步进销存-库存设置信息出错！");
        }
        // Outside the try block, so exceptions from the request or from Gson still mark the task
        // finished.
        setFinished(true);
    }
}
