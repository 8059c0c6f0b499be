/*
 * Fetches and submits the goods on a sales order being edited, using synchronous POSTs that return
 * their HttpResult directly. getModifyOrder asks for the order's goods list, with optional
 * sorting. submitModifyOrder walks a list of OrderDetailData sections, and each section's
 * getType() decides its role: 4 carries the order totals, 1 holds existing and newly added goods,
 * and 2 holds giveaways. It flattens these into request fields and two JSON arrays, then posts
 * them to one of two URLs chosen by isChange.
 */
package com.talnodex.commodity.order.api;

import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.entity.CartLineItem;
import com.talnodex.commodity.entity.CartSummary;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.order.entity.OrderDetailData;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售订单商品修改区域
 */
public class OrderModifyApi {


    /**
     * 获取修改商品列表
     */
    public HttpResult<ModifyOrderEntityFromNet> getModifyOrder(long orderId, String sortType, String sortRule) {
        // sortType and sortRule go through putIfNotNull, so passing null leaves those keys out of
        // the request.
        RequestParams params = RequestBuilder.create()
                .put("orderId", orderId)
                .putIfNotNull("sortType", sortType)
                .putIfNotNull("sortRule", sortRule)
                .buildParams();
        return SOSApplication.getInstance().getSyncHttpClient().postSync(ApiUrls.getOrderCommodityListUrl(), params, ModifyOrderEntityFromNet.class);
    }


    /**
     * isChange only picks the target URL; the request body is built the same way in both cases.
     */
    public HttpResult<Map> submitModifyOrder(List<OrderDetailData> list, OrderInfo orderInfo, boolean isChange) {
        // These starting totals are parsed from orderInfo's strings. Double.valueOf throws
        // NumberFormatException on non-numeric text and NullPointerException on null, before any
        // request is built.
        double orderAmount = Double.valueOf(orderInfo.getOrderAmount());
        double payAmount = Double.valueOf(orderInfo.getPayAmount());
        Double extraDiscount = null;
        // A type-4 section with a non-null summary overrides the starting totals. If several such
        // sections exist, the last one wins. extraDiscount stays null when there is none.
        for (OrderDetailData data : list) {
            if (data.getType() == 4) {
                CartSummary cartSummary = data.getOrderSumInfo();
                if (cartSummary != null) {
                    orderAmount = cartSummary.getTotalPrice();
                    payAmount = cartSummary.getPriceNeedToPay();
                    extraDiscount = cartSummary.getSpecialPay();
                }
            }
        }
        // orderAmount and payAmount are boxed from primitives, so putIfNotNull always adds them.
        RequestBuilder builder = RequestBuilder.create().put("orderId", Long.valueOf(orderInfo.getOrderId()))
                .putIfNotNull("orderAmount", orderAmount)
                .putIfNotNull("payAmount", payAmount);
        // specialAmount is omitted when no summary was found or when getSpecialPay returned null.
        builder.putIfNotNull("specialAmount", extraDiscount);


        //处理选购
        JSONArray commodityArray = new JSONArray();
        JSONArray giveawayArray = new JSONArray();
        // Type-1 sections put their existing goods and then their new goods into the same
        // commodityList. Type-2 sections fill giveawayList, and sections of any other type are
        // ignored here.
        for (OrderDetailData orderDetailData : list) {
            if (orderDetailData.getType() == 1) {
                for (ModifyOrderEntityFromNet.Commodity commodity : orderDetailData.getCommodityList()) {
                    // Soft-deleted lines are left out of the submitted list entirely.
                    if (!commodity.isSoftDelete()) {
                        JSONObject item = new JSONObject();
                        try {
                            item.put("modelId", commodity.getModelId());
                            // doubleValue() is called on getModifiedNum(), so that value must be
                            // non-null for every line that is not deleted.
                            item.put("num", commodity.getModifiedNum().doubleValue());
                            item.put("unitId", commodity.getUnitId());
                            item.put("unitPrice", commodity.getModifiedUnitPrice());
                            item.put("comment", commodity.getComment());
                            item.put("subtotal", commodity.getModifiedSubtotal());
                            commodityArray.put(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // For new items, the model id and comment come from the wrapped getCartItem(),
                // while the quantity, unit, price and total come from the line itself.
                for (CartLineItem newItem : orderDetailData.getNewList()) {
                    if (!newItem.isSoftDelete()) {
                        JSONObject item = new JSONObject();
                        try {
                            item.put("modelId", newItem.getCartItem().getModelId());
                            item.put("num", newItem.getNum().doubleValue());
                            item.put("unitId", newItem.getUnitId());
                            item.put("unitPrice", newItem.getPrice());
                            item.put("comment", newItem.getCartItem().getComment());
                            item.put("subtotal", newItem.getTotalMoney());
                            commodityArray.put(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (orderDetailData.getType() == 2) {
                // Giveaways have no soft-delete check, so every giveaway in a type-2 section is
                // sent, with its quantity expressed in the minimum unit.
                for (ModifyOrderEntityFromNet.GiveAwayBean data : orderDetailData.getGiveawayList()) {
                    //获取最小单位的数量
                    JSONObject item = new JSONObject();
                    try {
                        item.put("num", data.getMinUnitNum().doubleValue());
                        item.put("modelId", data.getModelId());
                        giveawayArray.put(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // Both arrays are created up front and never null, so both keys are always present,
        // possibly as empty arrays.
        builder.putIfNotNull("commodityList", commodityArray);
        builder.putIfNotNull("giveawayList", giveawayArray);

        RequestParams params = builder.buildParams();
        // true posts to the change-order URL; false posts to the modify-order URL.
        String submitUrl = isChange ? ApiUrls.getSubmitChangeOrderUrl() : ApiUrls.getSubmitModifyOrderUrl();
        return SOSApplication.getInstance().getSyncHttpClient().postSync(submitUrl, params, Map.class);
    }


}
