/*
 * Implements the stock calls as blocking HTTP requests through the application's synchronous
 * client. Each call posts a parameter map built with RequestBuilder to its own path under the
 * enterprise API base URL. queryInventory turns the filter and sort objects into JSON through Gson
 * and org.json before adding them, while searchInventory and updateLimit send flat values. All
 * three share one result check: a transport failure, a failure reported by the server, or a
 * successful reply with no converted data each becomes an IOException, so callers only see a
 * normal return when converted data was present.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.datasource;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.CommodityInventorySort;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockFilter;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockPage;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockApiImpl implements StockApi {

    @Override
    public StockPage queryInventory(int page, int pageSize, boolean showEach, StockFilter filter, CommodityInventorySort sort) throws IOException {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("pageNum", page);
        builder.put("pageSize", pageSize);

        // The filter goes to a Gson string and back into a JSONObject so it can be nested as an
        // object under filters. A null filter and a parse failure both send an empty object, so
        // filters is always present.
        final JSONObject filterJson;
        if (filter != null) {
            String filterStr = GsonUtils.getGson().toJson(filter);
            JSONObject filterJsonTmp;
            try {
                filterJsonTmp = new JSONObject(filterStr);
            } catch (JSONException e) {
                e.printStackTrace();
                filterJsonTmp = new JSONObject();
            }
            filterJson = filterJsonTmp;
        } else {
            filterJson = new JSONObject();
        }

        final JSONObject sortJson;
        if (sort != null) {
            // The sort is serialized with a new plain Gson instance, not the shared one from
            // GsonUtils, so any settings on that shared instance do not apply here.
            String sortStr = new Gson().toJson(sort);
            JSONObject sortJsonTmp;
            try {
                sortJsonTmp = new JSONObject(sortStr);
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure drops the sort instead of sending an empty one, so orderRule is
                // then left out.
                sortJsonTmp = null;
            }
            sortJson = sortJsonTmp;
        } else {
            sortJson = null;
        }

        builder.put("filters", filterJson);
        if (sortJson != null) {
            // orderRule is sent as an array holding the single sort rule, e.g. [{...sort
            // fields...}]; without a sort the key is not sent at all.
            JSONArray array = new JSONArray();
            array.put(sortJson);
            builder.put("orderRule", array);
        }
        builder.put("showEach", showEach);

        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .request(ApiUrls.getEntApiBaseUrl() + "psi/inventory/queryWarehouseInventoryByFilter.do",
                        builder.buildParams(),
                        StockPage.class);
        // result.isSuccess() checks the transport, and result.data.isSuccess() checks the server's
        // own verdict, whose desc becomes the exception message.
        if (result.isSuccess()) {
            if (result.data.isSuccess() && result.data.getConvertedData() != null) {
                return (StockPage) result.data.getConvertedData();
            } else {
                // A server success with no converted StockPage still fails, with a fixed string
                // resource as the message.
                throw new IOException(result.data.isSuccess() ? ResourceHelper.getString(R.string.qingqiushujushibai) : result.data.desc);
            }
        } else {
            // Falls back to a fixed string resource when the client gave no message.
            throw new IOException(TextUtils.isEmpty(result.message) ? ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo) : result.message);
        }

    }

    @Override
    public StockPage searchInventory(String searchText, boolean showEach, int page, int pageSize) throws IOException {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("searchText", searchText);
        builder.put("pageNum", page);
        builder.put("pageSize", pageSize);
        builder.put("showEach", showEach);

        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .request(ApiUrls.getEntApiBaseUrl() + "psi/inventory/searchWarehouseInventory.do",
                        builder.buildParams(),
                        StockPage.class);

        if (result.isSuccess()) {
            if (result.data.isSuccess() && result.data.getConvertedData() != null) {
                return (StockPage) result.data.getConvertedData();
            } else {
                throw new IOException(result.data.isSuccess() ? ResourceHelper.getString(R.string.qingqiushujushibai) : result.data.desc);
            }
        } else {
            throw new IOException(TextUtils.isEmpty(result.message) ? ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo) : result.message);
        }
    }

    @Override
    public void updateLimit(long warehouseId, long modelId, String upperLimit, String lowerLimit) throws IOException {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("warehouseId", warehouseId);
        builder.put("modelId", modelId);
        // Limits are added with putIfNotNull, unlike the two ids, which are always put.
        builder.putIfNotNull("upperLimit", upperLimit);
        builder.putIfNotNull("lowerLimit", lowerLimit);

        HttpResult result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .request(ApiUrls.getEntApiBaseUrl() + "psi/inventory/updateInventoryLimit.do",
                        builder.buildParams(),
                        String.class);

        if (result.isSuccess()) {
            if (result.data.isSuccess() && result.data.getConvertedData() != null) {
                return;
            } else {
                // The fallback message here is a different fixed string resource from the one used
                // by the two query methods.
                throw new IOException(result.data.isSuccess() ? ResourceHelper.getString(R.string.qingqiushibai_qingshaohouzhongshi) : result.data.desc);
            }
        } else {
            throw new IOException(TextUtils.isEmpty(result.message) ? ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo) : result.message);
        }
    }
}
