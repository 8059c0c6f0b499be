/*
 * Routes each in/out-storage record query to an HTTP-backed source or to a RemoteInOutDataSource,
 * deciding per call from the current network state. Nothing is cached between calls, so a query
 * made after connectivity changes goes to the other source. The caller's params and callback are
 * passed through unchanged, and whichever source is picked reports the result.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.source;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.RecordDetailBean;
import com.talnodex.util.TimeUtils;

import java.util.List;
import java.util.Map;

/**
 * Uses the online source while the network is available, the offline source otherwise.
 */
public class SwitchingRecordDataSource implements InOutDataSource {

    private final InOutDataSource offlineSource;

    private final InOutDataSource onlineSource;


    /**
     * Both sources receive the context returned by getApplicationContext(), so they hold the
     * application context rather than a shorter-lived one.
     */
    public static SwitchingRecordDataSource create(){
        Context appContext = SOSApplication.getAppContext();
        Context context = appContext.getApplicationContext();

        HttpRecordDataSource onlineSource = new HttpRecordDataSource(context);
        RemoteInOutDataSource offlineSource = new RemoteInOutDataSource(context);
        return new SwitchingRecordDataSource(onlineSource, offlineSource);

    }

    /**
     * Private, so instances come only from create(). Arguments run online first, then offline, and
     * swapping them would invert the routing.
     */
    private SwitchingRecordDataSource(InOutDataSource onlineSource, InOutDataSource offlineSource){
        this.onlineSource = onlineSource;
        this.offlineSource = offlineSource;
    }

    @Override
    public void queryList(Map<String, Object> params, DataCallback<List<RecordDetailBean>> callback) {
        // Network availability is checked on every call, not once at creation. The same check
        // guards each of the four query methods.
        if(TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())){
            onlineSource.queryList(params, callback);
        } else {
            offlineSource.queryList(params, callback);
        }
    }

    @Override
    public void queryDetail(Map<String, Object> params, DataCallback<RecordDetailBean> callback) {
        if(TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())){
            onlineSource.queryDetail(params, callback);
        } else {
            offlineSource.queryDetail(params, callback);
        }
    }

    @Override
    public void queryFiltered(Map<String, Object> params, DataCallback<List<RecordDetailBean>> callback) {
        if(TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())){
            onlineSource.queryFiltered(params, callback);
        } else {
            offlineSource.queryFiltered(params, callback);
        }
    }

    @Override
    public void querySearch(Map<String, Object> params,DataCallback<List<RecordDetailBean>> callback) {
        if(TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())){
            onlineSource.querySearch(params,callback);
        } else {
            offlineSource.querySearch(params,callback);
        }
    }
}
