/*
 * Chooses between the network-backed source and the cache-backed source on every call, so callers
 * see one PromotionDataSource whatever the connectivity. The check runs inside each query rather
 * than once at construction. A connection lost or regained between two calls therefore changes
 * which source answers the next one. Parameters and callback are passed through untouched.
 */
package com.talnodex.purchase_sale_stock.promotion.datasource;

import android.content.Context;

import cn.talnodex.promotion.PromotionInfo;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.util.TimeUtils;

import java.util.List;
import java.util.Map;

/**
 * 有网络时走网络请求 否则读取缓存
 *
 */
public class PromotionDataSourceRouter implements PromotionDataSource{
     private final PromotionDataSource onlineSource;
     private final PromotionDataSource offlineSource;

    /**
     * Factory that wires the remote source as online and the cache source as offline, both given
     * the application context; the constructor is private, so this is the only way to build a
     * router.
     */
    public static PromotionDataSourceRouter create(){
        final Context appContext = SOSApplication.getAppContext().getApplicationContext();
        final PromotionDataSource onlineSource = new RemotePromotionDataSource(appContext);
        final PromotionDataSource offlineSource = new SyncPromotionDataSource(appContext);
        return new PromotionDataSourceRouter(onlineSource,offlineSource);
    }
    private PromotionDataSourceRouter(PromotionDataSource onlineSource,
                                      PromotionDataSource offlineSource) {
        this.onlineSource = onlineSource;
        this.offlineSource = offlineSource;
    }

    @Override public void queryList(Map<String, ?> params, DataCallback<List<PromotionInfo>> callback) {
        boolean networkAvailable = TimeUtils.isNetworkAvailable(SOSApplication.getAppContext());
        if(networkAvailable){
            onlineSource.queryList(params,callback);
        }else{
            offlineSource.queryList(params,callback);
        }
    }

    @Override public void queryDetail(Map<String, ?> params, DataCallback<PromotionInfo> callback) {
        boolean networkAvailable = TimeUtils.isNetworkAvailable(SOSApplication.getAppContext());
        if (networkAvailable){
            onlineSource.queryDetail(params,callback);
        }else{
            offlineSource.queryDetail(params,callback);
        }
    }
}
