/*
 * Fetches stock in/out records from the server, one request for each query of the data source
 * interface. Each method turns the caller's map into a request body, picks an endpoint, and reads
 * the answer through HttpResponseCache.get, which hands back the parsed result directly. A null
 * result is reported as error code -1 with the network error string. The callback therefore runs
 * on the calling thread before the method returns.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.source;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.RecordDetailBean;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.QueryParamKeys;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteInOutDataSource implements InOutDataSource {

    private final Context context;

    public RemoteInOutDataSource(Context context) {
        this.context = context;
    }

    /**
     * Posts paging, the time range and optional filters as one JSON string under userStr to the
     * in-storage or out-storage list endpoint. With a null map nothing is read, so type stays 1
     * and the in-storage endpoint gets an empty JSON object with no paging defaults.
     */
    @Override
    public void queryList(Map<String, Object> queryMap, final DataCallback<List<RecordDetailBean>> callback) {
        String url;
        JSONObject jo = new JSONObject();
        // 通过类型表示出入库，1为入库；其他为出库
        int type = 1;
        if (queryMap != null) {
            //默认入库
            try {
                // INOUT_TYPE must be present and hold an Integer. A missing key fails on unboxing
                // and any other type fails on the cast. Neither is a JSONException, so the
                // exception leaves this method and no callback is called.
                type = (int) queryMap.get(QueryParamKeys.INOUT_TYPE);

                // Absent keys get defaults. For example, a map holding only INOUT_TYPE = 2 yields
                // PAGE_NUM 1, PAGE_SIZE 30, START_TIME 0 and END_TIME 0, sent to the out-storage
                // endpoint.
                jo.put(QueryParamKeys.PAGE_NUM, queryMap.get(QueryParamKeys.PAGE_NUM) == null ? 1 : queryMap.get(QueryParamKeys.PAGE_NUM));
                jo.put(QueryParamKeys.PAGE_SIZE, queryMap.get(QueryParamKeys.PAGE_SIZE) == null ? 30 : queryMap.get(QueryParamKeys.PAGE_SIZE));
                jo.put(QueryParamKeys.START_TIME, queryMap.get(QueryParamKeys.START_TIME) == null ? 0 : queryMap.get(QueryParamKeys.START_TIME));
                jo.put(QueryParamKeys.END_TIME, queryMap.get(QueryParamKeys.END_TIME) == null ? 0 : queryMap.get(QueryParamKeys.END_TIME));

                // TYPE and WAREHOUSEID are added only when set, so an unset filter is left out of
                // the body rather than sent as an empty value.
                if (queryMap.get(QueryParamKeys.TYPE) != null) {
                    jo.put(QueryParamKeys.TYPE, queryMap.get(QueryParamKeys.TYPE));
                }

                if (queryMap.get(QueryParamKeys.WAREHOUSEID) != null) {
                    jo.put(QueryParamKeys.WAREHOUSEID, queryMap.get(QueryParamKeys.WAREHOUSEID));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (1 == type) {
            url = ApiUrls.getInStorageRecordQueryUrl();
        } else {
            url = ApiUrls.getOutStorageRecordQueryUrl();
        }

        RequestParams params = new RequestParams();
        params.put("userStr", jo.toString());
        HttpResponseCache<List<RecordDetailBean>> httpResponseCache = new HttpResponseCache<>();
        // The anonymous TypeToken subclass keeps the element type List<RecordDetailBean> at
        // runtime for parsing the response.
        List<RecordDetailBean> list = httpResponseCache.get(url, params, new TypeToken<List<RecordDetailBean>>(){}.getType());

        if (list != null) {
            callback.onSuccess(list);
        } else {
            callback.onError(-1, ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo));
        }
    }

    /**
     * Follows the same flow as queryList but sends only the record ID. The type picks between the
     * in-storage and out-storage detail endpoints, and the same unboxing rule on INOUT_TYPE holds.
     */
    @Override
    public void queryDetail(Map<String, Object> queryMap, final DataCallback<RecordDetailBean> callback) {
        JSONObject jo = new JSONObject();
        int type = 1;
        if (queryMap != null) {
            try {
                //默认入库
                type = (int) queryMap.get(QueryParamKeys.INOUT_TYPE);

                jo.put(QueryParamKeys.ID, queryMap.get(QueryParamKeys.ID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String url;
        if (1 == type) {
            url = ApiUrls.getInOutDetailUrlIn();
        } else {
            url = ApiUrls.getOutStorageRecordDetailUrl();
        }

        RequestParams params = new RequestParams();
        params.put("userStr", jo.toString());
        HttpResponseCache<RecordDetailBean> httpResponseCache = new HttpResponseCache<>();
        RecordDetailBean bean = httpResponseCache.get(url, params, new TypeToken<RecordDetailBean>(){}.getType());

        if (bean != null) {
            callback.onSuccess(bean);
        } else {
            callback.onError(-1, ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo));
        }
    }

    /**
     * Builds the body with RequestBuilder instead of a userStr JSON string. FILTERS is added only
     * when it is non-null. With a null map the builder is sent empty, without paging defaults.
     */
    @Override
    public void queryFiltered(Map<String, Object> queryMap, final DataCallback<List<RecordDetailBean>> callback) {

        RequestBuilder builder = new RequestBuilder();
        if (queryMap != null) {
            try {
                builder.put(QueryParamKeys.PAGE_NUM, queryMap.get(QueryParamKeys.PAGE_NUM) == null ? 1 : queryMap.get(QueryParamKeys.PAGE_NUM))
                    .put(QueryParamKeys.PAGE_SIZE, queryMap.get(QueryParamKeys.PAGE_SIZE) == null ? 30 : queryMap.get(QueryParamKeys.PAGE_SIZE))
                    .putObjectIfNotNull(QueryParamKeys.FILTERS, queryMap.get(QueryParamKeys.FILTERS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // queryFiltered and querySearch post to this same endpoint and differ only in how the body
        // is built and which keys it carries.
        String url = ApiUrls.getStorageRecordPagedFilterUrl();
        RequestParams params = builder.buildParams();

        HttpResponseCache<List<RecordDetailBean>> httpResponseCache = new HttpResponseCache<>();
        List<RecordDetailBean> list = httpResponseCache.get(url, params, new TypeToken<List<RecordDetailBean>>(){}.getType());

        if (list != null) {
            callback.onSuccess(list);
        } else {
            callback.onError(-1, ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo));
        }

    }

    /**
     * Sends paging plus SEARCH_TEXT, which is added only when it is a non-empty string. With no
     * text the body carries just the page number and size.
     */
    @Override
    public void querySearch(Map<String, Object> queryMap, DataCallback<List<RecordDetailBean>>
            callback) {
        JSONObject jo = new JSONObject();
        if (queryMap != null) {
            try {
                jo.put(QueryParamKeys.PAGE_NUM, queryMap.get(QueryParamKeys.PAGE_NUM) == null ? 1 : queryMap.get(QueryParamKeys.PAGE_NUM));
                jo.put(QueryParamKeys.PAGE_SIZE, queryMap.get(QueryParamKeys.PAGE_SIZE) == null ? 30 : queryMap.get(QueryParamKeys.PAGE_SIZE));
                // SEARCH_TEXT is cast to String, so a value of another type throws
                // ClassCastException, which the JSONException handler does not catch.
                if (queryMap.get(QueryParamKeys.SEARCH_TEXT) != null &&
                        !TextUtils.isEmpty((String)queryMap.get(QueryParamKeys.SEARCH_TEXT))) {
                    jo.put(QueryParamKeys.SEARCH_TEXT, queryMap.get(QueryParamKeys.SEARCH_TEXT));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String url = ApiUrls.getStorageRecordPagedFilterUrl();
        RequestParams params = new RequestParams();
        params.put("userStr", jo.toString());
        HttpResponseCache<List<RecordDetailBean>> httpResponseCache = new HttpResponseCache<>();
        List<RecordDetailBean> list = httpResponseCache.get(url, params, new TypeToken<List<RecordDetailBean>>(){}.getType());

        if (list != null) {
            callback.onSuccess(list);
        } else {
            callback.onError(-1, ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo));
        }
    }

}
