package com.talnodex.commodity.util;

import android.content.Context;

/**
 * Opens the commodity detail page of a model, or of a commodity by its id. The extra argument
 * callers pass (the page they come from, or a card type) does not change the page opened.
 */
public class CommodityDetailNavigator {

    public static void start(Context context, String modelId, Object from) {
        OrderNavigator.openCommodityDetail(context, "", modelId);
    }

    public static void start(Context context, String modelId) {
        start(context, modelId, null);
    }

    public static void open(Context context, String modelId, Object from) {
        start(context, modelId, from);
    }

    public static void openDetail(Context context, String modelId, Object from) {
        start(context, modelId, from);
    }

    public static void startDetail(Context context, String modelId, Object from) {
        start(context, modelId, from);
    }

    public static void startCommodityDetail(Context context, String modelId, Object from) {
        start(context, modelId, from);
    }

    public static void openCommodityDetail(Context context, String modelId, Object from) {
        start(context, modelId, from);
    }

    public static void navigate(Context context, String modelId, Object from) {
        start(context, modelId, from);
    }

    public static void openCommodityDetailById(Context context, Long commodityId) {
        OrderNavigator.openCommodityDetail(context, String.valueOf(commodityId), "");
    }
}
