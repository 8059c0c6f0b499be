/*
 * Loads the send/receive summary list and the per-commodity detail, either by posting to the HTTP
 * API through the application's shared client or, while mock is true, by parsing built-in sample
 * JSON in the nested mock source. Each query first builds its parameters, then picks one of two
 * endpoints by flag, where 1 selects the report URL and any other value the alternative. The
 * anonymous response handler is the only path back to the caller: a successful envelope delivers
 * its converted data, a null or unsuccessful envelope reports code 204, and a transport failure
 * passes its own code and message.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.local;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.SummaryRequestCallback;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryDetailQuery;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryDetailResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryQuery;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 通过 http 请求读取数据，也可切换为模拟数据
 */
public class SummaryLocalSource implements SummaryRequestCallback {

    /**
     * Log tag taken from the class's simple name, used when mock mode logs the incoming query.
     */
    private static final String TAG = SummaryLocalSource.class.getSimpleName();

    /**
     * Answers both queries on the calling thread by parsing fixed JSON with Gson and calling
     * onSuccess straight away; it ignores the query and the flag, never calls onError, and so
     * returns the same data for every request.
     */
    private static class MockSource implements SummaryRequestCallback {

        @Override
        public void querySummary(SummaryQuery param, SummaryCallback callback, int flag) {
            // Gson fills SummaryResponse by matching JSON keys to field names, so keys such as
            // result, summary, totalCount and totalPages only land if the entity has fields with
            // those names.
            final SummaryResponse summaryResponse = new Gson().fromJson(summaryListJson(), SummaryResponse.class);
            callback.onSuccess(summaryResponse);
        }

        @Override
        public void queryDetail(SummaryDetailQuery param, DetailCallback callback, int flag) {
            // Built the same way as the list: a new Gson per call and no caching of the parsed
            // result.
            final SummaryDetailResponse response = new Gson().fromJson(commodityDetailJson(), SummaryDetailResponse.class);
            callback.onSuccess(response);
        }

        /**
         * Sample detail payload: a commodity block with its model code, name and two specs, and a
         * detail block holding paging counts and a result list whose records each carry inStorage,
         * outStorage and balance entries of num, cost and unitCost.
         */
        private String commodityDetailJson() {
            return "{\n" +
                    "    \"commodity\": {\n" +
                    "        \"modelCode\": \"P017992469\",\n" +
                    "        \"commodityName\": \"袜子\",\n" +
                    "        \"specs\": [\n" +
                    "            {\n" +
                    "                \"specId\": 1,\n" +
                    "                \"specName\": \"材质\",\n" +
                    "                \"specValueId\": 1,\n" +
                    "                \"specValue\": \"棉\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"specId\": 2,\n" +
                    "                \"specName\": \"颜色\",\n" +
                    "                \"specValueId\": 2,\n" +
                    "                \"specValue\": \"红色\"\n" +
                    "            }\n" +
                    "        ]\n" +
                    "    },\n" +
                    "    \"detail\": {\n" +
                    "        \"totalCount\": 10,\n" +
                    "        \"totalPages\": 1,\n" +
                    "        \"result\": [\n" +
                    "            {\n" +
                    "                \"warehouseName\": \"A仓库\",\n" +
                    "                \"serialNum\": \"IN-20171207-102080\",\n" +
                    "                \"storageOn\": 1514859665,\n" +
                    "                \"type\": 0,\n" +
                    "                \"storageType\": 1,\n" +
                    "                \"costs\": {\n" +
                    "                    \"inStorage\": {\n" +
                    "                        \"num\": 10,\n" +
                    "                        \"cost\": 1000,\n" +
                    "                        \"unitCost\": 100\n" +
                    "                    },\n" +
                    "                    \"outStorage\": {\n" +
                    "                        \"num\": 10,\n" +
                    "                        \"cost\": 1000,\n" +
                    "                        \"unitCost\": 100\n" +
                    "                    },\n" +
                    "                    \"balance\": {\n" +
                    "                        \"num\": 10,\n" +
                    "                        \"cost\": 1000,\n" +
                    "                        \"unitCost\": 100\n" +
                    "                    }\n" +
                    "                }\n" +
                    "            }\n" +
                    "        ]\n" +
                    "    }\n" +
                    "}";
        }

        /**
         * Sample list payload with three result rows, one per commodity and warehouse, each with
         * begin, end, inStorage and outStorage cost and quantity pairs, followed by a summary
         * block of cost totals and the paging fields totalCount and totalPages.
         */
        private String summaryListJson() {
            return "{\n" +
                    "    \"result\": [\n" +
                    "        {\n" +
                    "            \"commodityName\": \"袜子\",\n" +
                    "            \"costs\": {\n" +
                    "                \"begin\": {\n" +
                    "                    \"cost\": 1000,\n" +
                    "                    \"num\": 10\n" +
                    "                },\n" +
                    "                \"end\": {\n" +
                    "                    \"cost\": 1000,\n" +
                    "                    \"num\": 10\n" +
                    "                },\n" +
                    "                \"inStorage\": {\n" +
                    "                    \"cost\": 1000,\n" +
                    "                    \"num\": 10\n" +
                    "                },\n" +
                    "                \"outStorage\": {\n" +
                    "                    \"cost\": 1000,\n" +
                    "                    \"num\": 10\n" +
                    "                }\n" +
                    "            },\n" +
                    "            \"modelCode\": \"P017992461\",\n" +
                    "            \"modelId\": 1,\n" +
                    "            \"specs\": [\n" +
                    "                {\n" +
                    "                    \"specId\": 1,\n" +
                    "                    \"specName\": \"材质\",\n" +
                    "                    \"specValue\": \"棉\",\n" +
                    "                    \"specValueId\": 1\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"specId\": 2,\n" +
                    "                    \"specName\": \"颜色\",\n" +
                    "                    \"specValue\": \"红色\",\n" +
                    "                    \"specValueId\": 2\n" +
                    "                }\n" +
                    "            ],\n" +
                    "            \"unitName\": \"双\",\n" +
                    "            \"warehouseId\": 1,\n" +
                    "            \"warehouseName\": \"A仓库\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"commodityName\": \"裤子\",\n" +
                    "            \"costs\": {\n" +
                    "                \"begin\": {\n" +
                    "                    \"cost\": 1000,\n" +
                    "                    \"num\": 10\n" +
                    "                },\n" +
                    "                \"end\": {\n" +
                    "                    \"cost\": 1000,\n" +
                    "                    \"num\": 10\n" +
                    "                },\n" +
                    "                \"inStorage\": {\n" +
                    "                    \"cost\": 1000,\n" +
                    "                    \"num\": 10\n" +
                    "                },\n" +
                    "                \"outStorage\": {\n" +
                    "                    \"cost\": 1000,\n" +
                    "                    \"num\": 10\n" +
                    "                }\n" +
                    "            },\n" +
                    "            \"modelCode\": \"P017992462\",\n" +
                    "            \"modelId\": 1,\n" +
                    "            \"specs\": [\n" +
                    "                {\n" +
                    "                    \"specId\": 1,\n" +
                    "                    \"specName\": \"材质\",\n" +
                    "                    \"specValue\": \"涤纶\",\n" +
                    "                    \"specValueId\": 1\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"specId\": 2,\n" +
                    "                    \"specName\": \"颜色\",\n" +
                    "                    \"specValue\": \"绿色\",\n" +
                    "                    \"specValueId\": 2\n" +
                    "                }\n" +
                    "            ],\n" +
                    "            \"unitName\": \"双\",\n" +
                    "            \"warehouseId\": 1,\n" +
                    "            \"warehouseName\": \"B仓库\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"commodityName\": \"鞋子子\",\n" +
                    "            \"costs\": {\n" +
                    "                \"begin\": {\n" +
                    "                    \"cost\": 1000,\n" +
                    "                    \"num\": 10\n" +
                    "                },\n" +
                    "                \"end\": {\n" +
                    "                    \"cost\": 1000,\n" +
                    "                    \"num\": 10\n" +
                    "                },\n" +
                    "                \"inStorage\": {\n" +
                    "                    \"cost\": 1000,\n" +
                    "                    \"num\": 10\n" +
                    "                },\n" +
                    "                \"outStorage\": {\n" +
                    "                    \"cost\": 1000,\n" +
                    "                    \"num\": 10\n" +
                    "                }\n" +
                    "            },\n" +
                    "            \"modelCode\": \"P017992463\",\n" +
                    "            \"modelId\": 1,\n" +
                    "            \"specs\": [\n" +
                    "                {\n" +
                    "                    \"specId\": 1,\n" +
                    "                    \"specName\": \"材质\",\n" +
                    "                    \"specValue\": \"棉\",\n" +
                    "                    \"specValueId\": 1\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"specId\": 2,\n" +
                    "                    \"specName\": \"颜色\",\n" +
                    "                    \"specValue\": \"红色\",\n" +
                    "                    \"specValueId\": 2\n" +
                    "                }\n" +
                    "            ],\n" +
                    "            \"unitName\": \"双\",\n" +
                    "            \"warehouseId\": 1,\n" +
                    "            \"warehouseName\": \"C仓库\"\n" +
                    "        }\n" +
                    "    ],\n" +
                    "    \"summary\": {\n" +
                    "        \"beginningCost\": 102335.12,\n" +
                    "        \"finalCost\": 2987.13,\n" +
                    "        \"inStorageCost\": 234.32,\n" +
                    "        \"outStorageCost\": 9982.0019\n" +
                    "    },\n" +
                    "    \"totalCount\": 100,\n" +
                    "    \"totalPages\": 4\n" +
                    "}";
        }
    }

    /**
     * 模拟数据的标志，false，拿真实接口数据
     */
    boolean mock = false;

    /**
     * Builds the list request from the query's search text, page number, page size and filters and
     * posts it; in real mode the callback is invoked only from the handler below, so this method
     * itself yields no result and callers must wait for the callback.
     */
    @Override
    public void querySummary(final SummaryQuery param, final SummaryCallback callback, final int flag) {
        // In mock mode the query's toString is logged and a fresh MockSource answers, calling the
        // callback before this method returns.
        if (mock) {
            final String s = param.toString();
            Logs.debug(TAG, s);

            // 使用模拟数据
            new MockSource().querySummary(param, callback, flag);
        } else {
            final RequestBuilder requestBuilder = RequestBuilder.create();
            requestBuilder.putString("searchText", param.getSearchText());
            // Paging values are passed through as the query holds them; no range check is made
            // here.
            requestBuilder.put("pageNum", param.getPageNum());
            requestBuilder.put("pageSize", param.getPageSize());
            try {
                // Filters are serialized with the shared Gson and reparsed into a JSONObject so
                // they are sent as a nested object rather than a string. If getFilters returns
                // null, Gson writes the text null, which the JSONObject constructor rejects with a
                // JSONException; the catch below then leaves filters out, so putIfNotNull only
                // ever sees a non-null object.
                requestBuilder.putIfNotNull("filters", new JSONObject(GsonUtils.getGson().toJson(param.getFilters())));
            } catch (JSONException e) {
                // Parse failures are only printed; the request still goes out, just without
                // filters.
                e.printStackTrace();
            }

            // flag 1 selects the cost report endpoint; 0, or any other value, selects the filter
            // endpoint, so an unexpected flag silently falls back to it.
            final String url = (flag == 1) ? ApiUrls.getCommodityCostReportUrl() : ApiUrls.getCommodityCostByFilterUrl();
            // Posts through the application-wide HTTP client; the handler passed here turns each
            // outcome into one call on the caller's callback.
            SOSApplication.getInstance().getHttpClient().post(
                    url,
                    requestBuilder.buildParams(),
                    new ApiResponseHandler<SummaryResponse>() {
                        // The string argument is handed on as the error message in case the
                        // envelope turns out unsuccessful.
                        @Override
                        protected void onSuccess(ApiResponse<SummaryResponse> o, String s) {
                            // The handler must deliver an ApiResponse whose converted data is a
                            // SummaryResponse, or a ClassCastException appears when the data is
                            // handed to the callback.
                            handleResponse(o, s);
                        }

                        // A null envelope and one whose isSuccess is false are both reported as
                        // error code 204 with the given message, so callers cannot tell these two
                        // cases apart by code; only a successful envelope reaches onSuccess with
                        // its converted data.
                        protected void handleResponse(ApiResponse<SummaryResponse> apiResponse, String errorMsg) {
                            if (apiResponse != null && apiResponse.isSuccess()) {
                                callback.onSuccess(apiResponse.getConvertedData());
                            } else {
                                callback.onError(204, errorMsg);
                            }
                        }

                        // Transport failures forward the handler's code and message unchanged; the
                        // boolean argument is not used.
                        @Override
                        protected void onFailure(int i, boolean b, String s) {
                            callback.onError(i, s);
                        }
                    });
        }
    }

    /**
     * Requests all movement records of one commodity model in one warehouse over a time range, as
     * a single page, and reports through the same kind of handler as querySummary.
     */
    @Override
    public void queryDetail(final SummaryDetailQuery param, final DetailCallback callback, final int flag) {
        if (mock) {
            Logs.debug(TAG, param.toString());

            // The flag is replaced with 0 here, which makes no difference because MockSource
            // ignores it.
            new MockSource().queryDetail(param, callback, 0);
        } else {
            final RequestBuilder builder = RequestBuilder.create();
            builder.put("modelId", param.getModelId());
            builder.put("warehouseId", param.getWarehouseId());
            // The time window travels as a nested object of type range; startTime and endTime are
            // copied from getStartTime and getEntTime as returned, without validation.
            final JSONObject timeFilterJson = new JSONObject();
            try {
                timeFilterJson.put("timeFilterType", "range");
                timeFilterJson.put("startTime", param.getStartTime());
                timeFilterJson.put("endTime", param.getEntTime());
            } catch (JSONException e) {
                // A failed put is only printed, and the possibly incomplete timeFilter object is
                // still sent.
                e.printStackTrace();
            }
            builder.put("timeFilter", timeFilterJson);
            // Page 1 with a page size of Integer.MAX_VALUE, 2147483647, asks the server for every
            // record in one response; pageNum is sent as the string "1" while pageSize is an int.
            builder.put("pageNum", "1");
            builder.put("pageSize", Integer.MAX_VALUE);

            // As for the list, flag 1 picks the report detail endpoint and any other value the
            // plain detail endpoint.
            final String url = (flag == 1) ? ApiUrls.getCommodityCostReportDetailUrl() : ApiUrls.getCommodityCostDetailUrl();
            SOSApplication.getInstance().getHttpClient().post(
                    url,
                    builder.buildParams(),
                    new ApiResponseHandler<SummaryDetailResponse>() {
                        @Override
                        protected void onSuccess(ApiResponse<SummaryDetailResponse> o, String s) {
                            handleResponse(o, s);
                        }

                        // Same rule as the list handler: only a non-null, successful envelope
                        // reaches onSuccess; a null or failed one becomes error 204 with the
                        // handler's message.
                        protected void handleResponse(ApiResponse<SummaryDetailResponse> apiResponse, String errorMsg) {
                            if (apiResponse != null && apiResponse.isSuccess()) {
                                callback.onSuccess(apiResponse.getConvertedData());
                            } else {
                                callback.onError(204, errorMsg);
                            }
                        }

                        // Transport failures pass their code and message straight to the caller;
                        // the boolean is ignored.
                        @Override
                        protected void onFailure(int i, boolean b, String s) {
                            callback.onError(i, s);
                        }
                    });
        }
    }
}
