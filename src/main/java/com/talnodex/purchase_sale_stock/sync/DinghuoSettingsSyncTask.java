/*
 * Fetches the ordering settings with a blocking request carrying empty RequestParams. The result
 * goes to HttpCallbacks.handleObject, which routes it to onSuccess or onFailure. onSuccess stores
 * the settings as JSON under the key that PurchaseSaleCache.getDinghuoSettings reads; onFailure
 * only logs, so the earlier stored value stays. The task is marked finished right after
 * handleObject returns, or after a caught exception.
 */
package com.talnodex.purchase_sale_stock.sync;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.purchase_sale_stock.dinghuo.DinghuoSettings;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.response.HttpCallbacks;
import com.loopj.android.http.RequestParams;

/**
 * 描述：订货授权接口
 */

public class DinghuoSettingsSyncTask extends SyncTask {

    public DinghuoSettingsSyncTask(String filterType) {
        super(filterType);
    }

    @Override
    public void run() {
        sync();
    }

    public void sync() {

        try {
            // requestSync completes before handleObject is called. handleObject then decides from
            // its result which callback method receives it.
            HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient()
                            .requestSync(ApiUrls.getDingHuoAuthUrl(), new RequestParams(), DinghuoSettings.class),
                    new DataCallback<DinghuoSettings>() {
                        @Override
                        public void onSuccess(DinghuoSettings config) {
                            // The whole object is serialised. If DingHuo is null, reading the
                            // stored JSON back gives a settings object whose isDingHuoOpen() is
                            // false.
                            String configStr = new Gson().toJson(config);
                            //保存订货信息
                            PreferenceHelper.getSessionPrefs().edit().putString("hqorderssettingskey1", configStr).apply();
                            Logs.info("DinghuoSettingsTask", "同步进销存-蓝帆订货信息成功！");
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            // errorCode and errorMessage are not logged, and no preference is
                            // changed.
                            Logs.info("DinghuoSettingsTask", "同步进销存-蓝帆订货信息出错！");
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            Logs.info("DinghuoSettingsTask", "同步进销存-蓝帆订货信息出错！");
        }
        // Sits outside the callbacks, so it runs once handleObject returns, whichever callback was
        // chosen.
        setFinished(true);
    }

}
