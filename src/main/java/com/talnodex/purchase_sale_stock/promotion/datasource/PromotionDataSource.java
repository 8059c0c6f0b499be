/*
 * Contract for fetching promotions, either a paged list or one promotion's detail, each driven by
 * a parameter map and answered asynchronously through a callback.
 */
package com.talnodex.purchase_sale_stock.promotion.datasource;

import cn.talnodex.promotion.PromotionInfo;

import com.talnodex.base.callback.DataCallback;

import java.util.List;
import java.util.Map;

public interface PromotionDataSource {
    void queryList(Map<String,?> params, DataCallback<List<PromotionInfo>> callback);
    void queryDetail(Map<String,?> params, DataCallback<PromotionInfo> callback);
}
