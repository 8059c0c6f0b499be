/*
 * Syncs the goods-model cache for the purchase-sale-stock data and reports completion once the
 * cache's asynchronous sync calls back.
 */
package com.talnodex.sync.model.task;

import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.purchase_sale_stock.goods.data.cache.CommodityModelCache;
import com.talnodex.sync.SyncTask;

/**
 * 进销存数据：商品models
 */

public class CommodityModelTask extends SyncTask {

    public static final String NAME = "CommodityModelTask";

    public CommodityModelTask(String name) {
        super(name);
    }

    @Override
    public void run() {

        // Completion is reported from the callback, not when run returns.
        CommodityModelCache.getInstance().sync(new SimpleCallback() {
            @Override
            public void onDone() {
                setFinished(true);
            }

            @Override
            public void onFailure(int i, String s) {
                // Failure also passes true, so a failed model sync is reported the same way as a
                // successful one.
                setFinished(true);
            }
        });
    }
}
