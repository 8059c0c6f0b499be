/*
 * Fetches the brand list with a blocking request and stores it as JSON under the key that
 * PurchaseSaleCache.getCommodityBrands reads. The list is written only when the transport result
 * and the server's ApiResponse both report success and the converted data is non-null. A failed or
 * empty sync therefore leaves the previously cached list in place. The task is marked finished on
 * every path, including after a caught exception.
 */
package com.talnodex.purchase_sale_stock.sync;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceHelper;

import java.util.List;

/**
 * 描述：进销存商品品牌列表同步类
 */

public class CommodityBrandSyncTask extends SyncTask {

    public CommodityBrandSyncTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run() {
        sync();
    }

    public void sync() {
        try {
            // The TypeToken carries List<CommodityBrand> into requestSync, so the response is
            // converted to typed elements rather than raw maps.
            TypeToken<List<CommodityBrand>> typeToken = new TypeToken<List<CommodityBrand>>() {
            };
            RequestBuilder builder = new RequestBuilder();
            HttpResult<List<CommodityBrand>> result =
                    SOSApplication.getInstance().getSyncHttpClient().requestSync(ApiUrls.getBrandListUrl(),
                            builder.buildParams(), typeToken);
            // Success is checked at two levels: first the HTTP result, then the status the server
            // put inside ApiResponse.
            if (result != null && result.isSuccess()) {
                ApiResponse<List<CommodityBrand>> response = result.data;
                if (response != null && response.isSuccess() && response.getConvertedData() != null) {
                    List<CommodityBrand> brands = response.getConvertedData();
                    // The list is re-serialised with Gson, so the stored string is exactly what
                    // the cache getter's TypeToken parses back.
                    String brandsStr = new Gson().toJson(brands);
                    //保存品牌列表
                    PreferenceHelper.getSessionPrefs().edit().putString("commoditybrandlistkey1", brandsStr).apply();
                    Logs.info("CommodityBrandListTask", "同步进销存-商品品牌列表成功！");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logs.info("CommodityBrandListTask", "同步进销存-商品品牌列表出错！");
        }
        // This line is reached after a store, after a skipped store and after a caught exception,
        // so the finished flag is set in every case.
        setFinished(true);
    }
}
