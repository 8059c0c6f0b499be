/*
 * Fetches the commodity category list with a blocking request and stores it as JSON under the key
 * that PurchaseSaleCache.getCommodityTypes reads. After a successful ApiResponse it also
 * invalidates GoodsCategoryCache so that cache picks up the stored list. The write needs a
 * non-null list, but the invalidation runs for any successful response. Failures only log, and the
 * task is marked finished on every path.
 */
package com.talnodex.purchase_sale_stock.sync;

import cn.talnodex.commodity.model.CommodityType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.log.Logs;
import com.talnodex.purchase_sale_stock.goods.data.cache.GoodsCategoryCache;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceHelper;

import java.util.List;

/**
 * 描述：进销存商品分类列表同步类
 */

public class CommodityTypeSyncTask extends SyncTask {

    public CommodityTypeSyncTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run() {
        sync();
    }

    public void sync() {
        try {
            // The TypeToken keeps List<CommodityType> at runtime so the converted data arrives as
            // typed categories.
            TypeToken<List<CommodityType>> typeToken = new TypeToken<List<CommodityType>>() {
            };
            RequestBuilder builder = new RequestBuilder();
            // These two parameters are what set this request apart from the brand and tag
            // requests, which send an empty builder.
            builder.put("parentId", -1);
            builder.put("isQueryChild", "y");
            HttpResult<List<CommodityType>> result =
                    SOSApplication.getInstance().getSyncHttpClient().requestSync(ApiUrls.getTypeListUrl(),
                            builder.buildParams(), typeToken);
            // The transport result is checked first, then the server status inside ApiResponse;
            // only then is the list read.
            if (result != null && result.isSuccess()) {
                ApiResponse<List<CommodityType>> response = result.data;
                if (response != null && response.isSuccess()) {
                    List<CommodityType> types = response.getConvertedData();
                    // A null list skips the preference write but not the cache invalidation below.
                    if (types != null) {
                        String typesStr = new Gson().toJson(types);
                        //保存分类列表
                        PreferenceHelper.getSessionPrefs().edit().putString("commoditytypelistkey1", typesStr).apply();
                        Logs.info("CommodityTypeListTask", "同步进销存-商品分类列表成功！");
                    }

                    /**
                     * 更新后使用新的商品分类缓存
                     */
                    GoodsCategoryCache.getInstance().
                            invalidate(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logs.info("CommodityTypeListTask", "同步进销存-商品分类列表出错！");
        }
        // Set after the try block, so success, a skipped write and a caught exception all end with
        // the task finished.
        setFinished(true);
    }
}
