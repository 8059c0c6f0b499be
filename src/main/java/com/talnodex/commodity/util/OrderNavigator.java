/*
 * Opens commodity and order detail pages. The order overloads all end in the four-argument
 * openOrderDetail, which queries the order by id or number off the main thread and then, on the UI
 * thread, shows a toast or starts the order or return-order detail page according to the access
 * info returned. Nothing is shown once the activity is finishing.
 */
package com.talnodex.commodity.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talnodex.ResUtil;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.entity.OrderAuthInfo;
import com.talnodex.commodity.order.activity.OrderDetailActivity;
import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.commodity.order.request.OrderDetailHttp;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;

public class OrderNavigator {
    public static void openCommodityDetail(Context context, String commodityId, String modelId) {
        // The images flag is read from cached config at call time and passed into the detail URL.
        boolean enableCommodityImages = PurchaseSaleCache.getCommodityConfig().isEnableCommodityImages();
        PluginManager.newLauncher().setContext(context)
                .setUrl(ApiUrls.getCommodityDetailUrl(commodityId, modelId, enableCommodityImages))
                .open2();
    }

    public static void openOrderDetail(Activity activity, Long orderId, String orderNo) {
        openOrderDetail(activity, orderId, orderNo, 0);
    }

    // Checks the order's access rights in the background before opening the matching detail page.
    public static void openOrderDetail(Activity activity, Long orderId, String orderNo, int fromType) {
        // The query is started from a cached-pool thread, and every UI action in the callbacks
        // below is posted with runOnUiThread, so none relies on the thread the callback arrives
        // on.
        ThreadPools.getCachedExecutor().execute(() -> {
            new Handler(Looper.getMainLooper());
            new OrderDetailHttp().queryOrderByNo(orderId, orderNo, new DataCallback<OrderAuthInfo>() {
                @Override
                public void onSuccess(OrderAuthInfo authInfo) {
                    // Checked before touching the activity, so no toast or page starts once it is
                    // finishing.
                    if (!activity.isFinishing()) {
                        if (authInfo.hasAuth()) {
                            activity.runOnUiThread(() -> {
                                // A deleted order shows a toast even when the user has access;
                                // otherwise isOrder chooses between the order page, which also
                                // gets fromType, and the return order page.
                                if (authInfo.isDelete()) {
                                    Toast.makeText(activity, ResUtil.getString(R.string.gaidingdanyishanchu),
                                            Toast.LENGTH_SHORT).show();
                                } else if (authInfo.isOrder()) {
                                    OrderDetailActivity.start(activity, "" + authInfo.getOrderId(), fromType);
                                } else {
                                    ReturnOrderDetailActivity.start(activity, "" + authInfo.getOrderId());
                                }
                            });
                        } else {
                            activity.runOnUiThread(() -> Toast.makeText(activity,
                                    ResUtil.getString(R.string.zanwuquanxianchakan), Toast.LENGTH_SHORT).show());
                        }
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    if (!activity.isFinishing()) {
                        // The failure message from the request is shown as it came.
                        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
                    }
                }
            });
        });
    }

    public static void openOrderDetail(Activity activity, String orderNo, int fromType) {
        openOrderDetail(activity, null, orderNo, fromType);
    }

    public static void openOrderDetail(Activity activity, String orderNo) {
        // The cast selects the overload taking a Long id, which then passes 0 as fromType.
        openOrderDetail(activity, (Long) null, orderNo);
    }

    public static void openOrderDetail(Activity activity, Long orderId) {
        openOrderDetail(activity, orderId, null);
    }
}
