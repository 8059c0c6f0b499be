/*
 * Fetches the commodity tag list with a blocking request and stores it as JSON under the key that
 * PurchaseSaleCache.getCommodityTags reads. The write needs a successful transport result, a
 * successful ApiResponse and a non-null list. Any other outcome, including a thrown exception,
 * leaves the previous list and is only logged. setFinished(true) runs once at the end of every
 * path.
 */
package com.talnodex.purchase_sale_stock.sync;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceHelper;

import java.util.List;

/**
 * 描述：进销存商品标签列表同步类
 */

public class CommodityTagSyncTask extends SyncTask {

    public CommodityTagSyncTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run() {
        sync();
    }

    public void sync() {
        try {
            // The TypeToken preserves List<CommodityTag> at runtime so requestSync can convert the
            // response data into typed tags.
            TypeToken<List<CommodityTag>> typeToken = new TypeToken<List<CommodityTag>>() {
            };
            // No parameters are added; the builder only supplies its base parameters for the
            // request.
            RequestBuilder builder = new RequestBuilder();
            HttpResult<List<CommodityTag>> result =
                    SOSApplication.getInstance().getSyncHttpClient().requestSync(ApiUrls.getTagListUrl(),
                            builder.buildParams(), typeToken);
            if (result != null && result.isSuccess()) {
                ApiResponse<List<CommodityTag>> response = result.data;
                // Both status checks must pass before the data is used. A transport success
                // carrying a failed ApiResponse still falls through without writing.
                if (response != null && response.isSuccess()) {
                    List<CommodityTag> tags = response.getConvertedData();
                    // A null list stores nothing, whereas an empty list is stored as "[]" and
                    // replaces the earlier tags.
                    if (tags != null) {
                        String tagsStr = new Gson().toJson(tags);
                        //保存标签列表
                        PreferenceHelper.getSessionPrefs().edit().putString("commoditytaglistkey1", tagsStr).apply();
                        Logs.info("CommodityTagListTask", "同步进销存-商品标签列表成功！");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logs.info("CommodityTagListTask", "同步进销存-商品标签列表出错！");
        }
        // Marking the task finished outside the try block means a thrown request or parse error
        // cannot leave it running.
        setFinished(true);
    }
}
