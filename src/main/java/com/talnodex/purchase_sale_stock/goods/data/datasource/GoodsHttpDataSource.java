/*
 * Implements GoodsDataSource against an HTTP API. Each supported method builds a parameter map
 * with RequestBuilder and runs it through the application's sync HTTP client. It then hands the
 * returned HttpResult to an HttpCallbacks helper, which reports success or failure to the
 * callback. execute returns the response by value before any callback runs, so each method blocks
 * its calling thread until the request completes. Category tree, lookup, brand and tag reads are
 * not served here: they report failure at once with code -256 and a fixed string resource.
 * getGoodsItem unpacks the HttpResult and ApiResponse by hand instead of using a helper.
 */
package com.talnodex.purchase_sale_stock.goods.data.datasource;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.CommodityModelEntity;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.entity.CommodityModelSyncResult;
import com.talnodex.purchase_sale_stock.goods.data.entity.Goods;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsBrand;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsEntityInfo;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsFilter;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsPage;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchParam;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchResult;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsTag;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelPage;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.response.HttpCallbacks;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talnodex.commodity.model.CommodityModel;

/**
 * Holds no fields; all per-call state lives in each method's own RequestBuilder and in the
 * application-wide client from SOSApplication.getInstance().
 */
public class GoodsHttpDataSource implements GoodsDataSource {

    @Override
    public void getGoodsPage(GoodsFilter filter, int pageNum, int pageSize, DataCallback<List<Goods>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageNum", pageNum);
        requestBuilder.put("pageSize", pageSize);
        // filter must not be null, because toRequestParam() is called on it unconditionally; the
        // model-search methods below send a null filter instead.
        requestBuilder.put("filter", filter.toRequestParam());
        // The server replies with a GoodsPage, and the converter keeps only its records, so
        // nothing else in the page reaches the caller.
        HttpCallbacks.handleListWithConverter(SOSApplication.getInstance()
                        .getSyncHttpClient()
                        .execute(ApiUrls.getCommodityListUrl(), requestBuilder.buildParams(), GoodsPage.class),
                callback,
                (GoodsPage page) -> page.getRecords());
    }

    @Override
    public void getCategoryTree(String typeCode, DataCallback<List<GoodsCategory>> callback) {
        // Always fails with code -256 and the wufahuoqushuju string, whatever typeCode is;
        // CompositeGoodsDataSource sends this read to its local source instead.
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void getGoodsOptionPage(String keyword, int pageNum, int pageSize, DataCallback<List<CommodityModel>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();

        requestBuilder.put("pageNum", pageNum);
        requestBuilder.put("pageSize", pageSize);
        requestBuilder.put("searchText", keyword);
        // searchType is 1 here and in updateGoodsDetail, and 2 in getGoodsAttributes and
        // getGoodsDetail. Keep each call's value as it is when copying these blocks.
        requestBuilder.put("searchType", 1);
        requestBuilder.put("searchResult", 1);
        requestBuilder.put("filter", null);
        requestBuilder.put("customerCode", null);
        requestBuilder.put("isQueryPromo", "n");

        HttpCallbacks.handleListWithConverter(SOSApplication.getInstance()
                        .getSyncHttpClient()
                        .execute(ApiUrls.getModelSearchUrl(), requestBuilder.buildParams(), GoodsSearchResult.class),
                callback,
                (GoodsSearchResult response) -> {
                    // Only the records of the nested ModelPage reach the callback, and the rest of
                    // the GoodsSearchResult is dropped.
                    ModelPage page = response.getModelPage();
                    return page.getRecords();
                });
    }

    @Override
    public void getGoodsAttributes(String keyword, DataCallback<List<CommodityModel>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // Page 1 with Integer.MAX_VALUE as the size asks for every match in one request, so the
        // caller has no further page to fetch.
        requestBuilder.put("pageNum", 1);
        requestBuilder.put("pageSize", Integer.MAX_VALUE);
        requestBuilder.put("searchText", keyword);
        requestBuilder.put("searchType", 2);
        requestBuilder.put("searchResult", 1);
        requestBuilder.put("filter", null);
        requestBuilder.put("customerCode", null);
        requestBuilder.put("isQueryPromo", "n");

        HttpCallbacks.handleListWithConverter(SOSApplication.getInstance()
                        .getSyncHttpClient()
                        .execute(ApiUrls.getModelSearchUrl(), requestBuilder.buildParams(), GoodsSearchResult.class),
                callback,
                (GoodsSearchResult response) -> {
                    ModelPage page = response.getModelPage();
                    return page.getRecords();
                });
    }

    @Override
    public void getGoodsDetail(GoodsSearchParam searchParam, DataCallback<GoodsSearchResult> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // Unlike getGoodsOptionPage, the customer, promo, WIP and order flags come from the caller, and
        // the whole GoodsSearchResult is delivered, not just its records.
        requestBuilder.put("pageNum", searchParam.pageIndex);
        requestBuilder.put("pageSize", searchParam.pageSize);
        requestBuilder.put("searchText", searchParam.keyword);
        requestBuilder.put("searchType", 2);
        requestBuilder.put("searchResult", 1);
        requestBuilder.put("filter", null);
        requestBuilder.put("customerCode", searchParam.customerCode);
        requestBuilder.put("isQueryPromo", searchParam.isQueryPromo);
        requestBuilder.put("isQueryWIP", searchParam.isQueryWIP);
        requestBuilder.put("is4Order", searchParam.is4Order);

        HttpResult<GoodsSearchResult> res = SOSApplication.getInstance()
                .getSyncHttpClient()
                .execute(ApiUrls.getModelSearchUrl(), requestBuilder.buildParams(), GoodsSearchResult.class);
        HttpCallbacks.handleObject(res, callback);
    }

    @Override
    public void getCategoryChildren(String keyword, DataCallback<List<GoodsCategory>> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void getCategoriesByCodes(Set<String> set, DataCallback<List<GoodsCategory>> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void getCategory(String typeCode, DataCallback<GoodsCategory> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void getCategoryDetail(String typeCode, DataCallback<GoodsCategory> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void getGoodsAttributePage(GoodsFilter filter, int pageNum, int pageSize, DataCallback<List<CommodityModel>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageNum", pageNum);
        requestBuilder.put("pageSize", pageSize);
        requestBuilder.put("filter", filter.toRequestParam());
        requestBuilder.put("isQueryWIP", "y");
        HttpCallbacks.handleListWithConverter(SOSApplication.getInstance()
                        .getSyncHttpClient()
                        .execute(ApiUrls.getModelListUrl(), requestBuilder.buildParams(), ModelPage.class),
                callback,
                (ModelPage page) -> page.getRecords());
    }

    @Override
    public void getGoodsBrands(DataCallback<List<GoodsBrand>> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void getGoodsTags(DataCallback<List<GoodsTag>> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void updateGoodsDetail(GoodsSearchParam searchParam, DataCallback<GoodsSearchResult> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageNum", searchParam.pageIndex);
        requestBuilder.put("pageSize", searchParam.pageSize);
        requestBuilder.put("searchText", searchParam.keyword);
        requestBuilder.put("searchType", 1);
        requestBuilder.put("searchResult", 1);
        requestBuilder.put("customerCode", searchParam.customerCode);
        requestBuilder.put("isQueryPromo", searchParam.isQueryPromo);
        requestBuilder.put("isQueryWIP", searchParam.isQueryWIP);
        requestBuilder.put("is4Order", searchParam.is4Order);
        // This GoodsFilter is a different class from the imported one used by getGoodsPage. It
        // carries only the warehouse id and the order-unit flag taken from searchParam.
        com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity.GoodsFilter filter = new com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity.GoodsFilter();
        filter.setWarehouseId(searchParam.warehouseId);
        filter.setOnlyPermitOrderUnit(searchParam.onlyPermitOrderUnit);
        // Sent through putObject, whereas the other methods put filter.toRequestParam() or null.
        requestBuilder.putObject("filter", filter);

        HttpResult<GoodsSearchResult> res = SOSApplication.getInstance()
                .getSyncHttpClient()
                .execute(ApiUrls.getModelSearchUrl(), requestBuilder.buildParams(), GoodsSearchResult.class);
        HttpCallbacks.handleObject(res, callback);
    }

    @Override
    public void saveGoods(String typeCode, String name, int sortNum, String pCode, SimpleCallback callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // The type code is sent as "id" and the parent code as "parentId". The same keys are used
        // by searchGoods, isCategoryUsed and removeCategory.
        requestBuilder.put("id", typeCode);
        requestBuilder.put("name", name);
        requestBuilder.put("parentId", pCode);
        // The reply is handled as raw JSON, and the SimpleCallback gets no parsed body back.
        requestBuilder.put("sortNum", sortNum);
        HttpCallbacks.handleJson(SOSApplication.getInstance()
                        .getSyncHttpClient()
                        .execute(ApiUrls.getModifyTypeUrl(), requestBuilder.buildParams(), JsonElement.class),
                callback);
    }

    @Override
    public void isCategoryUsed(String typeCode, DataCallback<Boolean> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("id", typeCode);
        requestBuilder.put("isQueryChild", "n");
        HttpCallbacks.handleWithConverter(SOSApplication.getInstance()
                        .getSyncHttpClient()
                        .execute(ApiUrls.getTypeIsUsedUrl(), requestBuilder.buildParams(), JsonElement.class),
                callback,
                (JsonElement json) -> "y".equals(json.getAsJsonObject().get("result").getAsString()));
    }

    @Override
    public void removeCategory(String typeCode, SimpleCallback callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("id", typeCode);
        HttpCallbacks.handleJsonWithCheck(SOSApplication.getInstance()
                        .getSyncHttpClient()
                        .execute(ApiUrls.getDeleteTypeUrl(), requestBuilder.buildParams(), JsonElement.class),
                callback,
                (json) -> "success".equals(json.getAsJsonObject().get("result").getAsString()));
    }

    @Override
    public void searchGoods(String typeName, String pCode, int sortNum, DataCallback<GoodsEntityInfo> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // Sends name, sortNum and parentId but no id to the add-type URL; the parsed
        // GoodsEntityInfo reply is handed to the callback.
        requestBuilder.put("name", typeName);
        requestBuilder.put("sortNum", sortNum);
        requestBuilder.put("parentId", pCode);
        HttpCallbacks.handleObject(SOSApplication.getInstance()
                .getSyncHttpClient()
                .execute(ApiUrls.getAddTypeUrl(), requestBuilder.buildParams(), GoodsEntityInfo.class), callback);
    }

    @Override
    public void deleteGoodsList(String pCode, List<String> list, SimpleCallback callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // When CollectionUtils.isEmpty(list) holds, no list key is put at all, so the request
        // carries no list rather than an empty one.
        if (!CollectionUtils.isEmpty(list)) {
            requestBuilder.put("list", CollectionUtils.map(list,
                    new CollectionUtils.Converter<String, JSONObject>() {
                        @Override
                        public JSONObject convert(int index, String id) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("id", StringUtils.parseLong(id));
                                // sortNum is the 1-based position in the input list: for ids "7"
                                // then "3" the entries become {id:7, sortNum:1} and {id:3,
                                // sortNum:2}.
                                json.put("sortNum", index + 1);
                            } catch (JSONException e) {
                                // A JSONException is only printed; the object as filled so far is
                                // still returned and sent.
                                e.printStackTrace();
                            }
                            return json;
                        }
                    }));
        }

        HttpCallbacks.handleJsonWithCheck(SOSApplication.getInstance()
                        .getSyncHttpClient()
                        .execute(ApiUrls.getTypeSortUrl(), requestBuilder.buildParams(), JsonElement.class),
                callback,
                (json) -> "success".equals(json.getAsJsonObject().get("result").getAsString())
        );
    }

    @Override
    public void getCategoryDescendants(String typeCode, DataCallback<List<GoodsCategory>> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void getGoodsItem(long syncTime, DataCallback<CommodityModelSyncResult> callback) {

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("syncTime", syncTime);

        // executeForType with a TypeToken is needed because the body is a generic
        // List<CommodityModelEntity>, which a plain Class argument cannot express once generics
        // are erased.
        HttpResult<List<CommodityModelEntity>> httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .executeForType(ApiUrls.getSyncModelUrl(), requestBuilder.buildParams(), new TypeToken<List<CommodityModelEntity>>() {
                });
        // No HttpResult at all fails with code -256. A non-successful one below fails with its own
        // statusCode. Both use the wangluolianjieshibai string.
        if (httpResult == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        if (!httpResult.isSuccess()) {
            callback.onFailure(httpResult.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }

        ApiResponse<List<CommodityModelEntity>> apiResponse = httpResult.data;
        // A transport success without an ApiResponse body is still a failure, with code -256 and
        // the return_erro string.
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }

        String desc = apiResponse.getDesc();
        // The server's desc becomes the failure message when present; an empty or null desc is
        // replaced by return_erro, so the two failures below never carry a blank message.
        desc = TextUtils.isEmpty(desc) ? ResourceHelper.getString(R.string.return_erro) : desc;
        int resultCode = apiResponse.getResultCode();
        if (!apiResponse.isSuccess()) {
            callback.onFailure(resultCode, desc);
            return;
        }

        List<CommodityModelEntity> entityList = apiResponse.getConvertedData();
        // A successful response with null data still fails with the server's result code and desc,
        // so onSuccess never receives a null entity list.
        if (entityList == null) {
            callback.onFailure(resultCode, desc);
            return;
        }

        // The server's lastUpdateTime string is parsed with StringUtils.parseLong and returned
        // together with the entity list.
        callback.onSuccess(new CommodityModelSyncResult(entityList, StringUtils.parseLong(apiResponse.getLastUpdateTime())));
    }

    @Override
    public void updateGoods(String originId, String targetId, SimpleCallback callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("originalId", originId);
        requestBuilder.put("latestId", targetId);
        // isDelOriginal is fixed at "y"; callers of this method cannot send any other value.
        requestBuilder.put("isDelOriginal", "y");
        HttpCallbacks.handleJsonWithCheck(SOSApplication.getInstance()
                        .getSyncHttpClient()
                        .execute(ApiUrls.getTypeTransferUrl(), requestBuilder.buildParams(), JsonElement.class),
                callback,
                (json) -> "success".equals(json.getAsJsonObject().get("result").getAsString()));
    }

    @Override
    public void checkGoodsInUse(int type, long linkTypeId, DataCallback<Boolean> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("linkId", linkTypeId);
        requestBuilder.put("type", type);
        HttpCallbacks.handleWithConverter(SOSApplication.getInstance()
                        .getSyncHttpClient()
                        .execute(ApiUrls.getCheckAdExistsUrl(), requestBuilder.buildParams(), JsonElement.class),
                callback,
                (JsonElement json) -> "1".equals(json.getAsJsonObject().get("isExistsAd").getAsString()));
    }

    @Override
    public void getAllCategories(DataCallback<List<GoodsCategory>> callback) {
        // Fails at once like the other category reads; CompositeGoodsDataSource sends this call to
        // its local source.
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }
}
