/*
 * Holds the product entities returned by an incremental product sync, next to the inherited status
 * fields.
 */
package com.talnodex.sync.model.result;

import com.talnodex.db.entity.ProductEntity;

import java.util.List;

/**
 * description： 产品增量同步结果
 */

public class ProductSyncResult extends SyncResult {

    public List<ProductEntity> data;

}
