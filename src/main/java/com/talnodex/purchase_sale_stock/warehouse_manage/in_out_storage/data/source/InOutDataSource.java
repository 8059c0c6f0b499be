/*
 * Declares the stock in/out record queries. Each takes a loosely typed parameter map and delivers
 * its result through a DataCallback, so a caller handles a success path and an error path instead
 * of reading a return value.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.source;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.RecordDetailBean;

import java.util.List;
import java.util.Map;

public interface InOutDataSource {

    // 通过类型表示出入库，1为入库；其他为出库
    void queryList(Map<String, Object> queryMap, DataCallback<List<RecordDetailBean>> callback);

    void queryDetail(Map<String, Object> queryMap, DataCallback<RecordDetailBean> callback);

    void queryFiltered(Map<String, Object> queryMap, DataCallback<List<RecordDetailBean>> callback);

    void querySearch(Map<String, Object> queryMap, DataCallback<List<RecordDetailBean>> callback);

}
