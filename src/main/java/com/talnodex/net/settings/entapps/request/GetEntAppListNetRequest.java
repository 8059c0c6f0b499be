/*
 * Loads the enterprise's open applications, optionally filtered by enabled state and by the
 * caller's own visibility, and reports them through GetEntAppListCallback. loadEntApps turns the
 * two int filters into string parameters, sending each only when it is 0 or 1, then executes the
 * request. handleResult parses the data as an EntAppListResult and passes its contents to
 * onLoaded. It closes the caller's dialog instead on a parse error or on code "1".
 */
package com.talnodex.net.settings.entapps.request;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;
import com.talnodex.net.settings.entapps.model.EntAppListResult;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestHandle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取企业开放应用列表数据请求
 */
public class GetEntAppListNetRequest extends BaseRequest {

    // 列表类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {
    }

    public static abstract class GetEntAppListCallback extends UiRequestListener {
        public abstract void onLoaded(List<EntAppListResult.EntAppInfo> entApps);
        public abstract void dismissDialog();

        /**
         * onStart and onProgressEnd are overridden with empty bodies, so subclasses only need to
         * supply onLoaded and dismissDialog.
         */
        @Override
        public void onStart(String oid, JSONObject cacheData, RequestHandle handle, boolean hasCache) {
        }

        @Override
        public void onProgressEnd(String oid) {
        }
    }

    @Override
    protected void handleResult(RequestListener l, String errorCode, JsonElement data, String error_msg, String msg_obj_des) {
        GetEntAppListCallback callback = (GetEntAppListCallback) l;
        // A null listener ends here, before the "0" branch, so a parse failure never calls into a
        // null callback.
        if (callback == null) {
            return;
        }

        if ("0".equals(errorCode)) {
            // 请求成功
            EntAppListResult result;
            // A parse failure is printed, dismissDialog is called and it is treated as no result,
            // so onLoaded is not called.
            try {
                Gson gson = new Gson();
                result = gson.fromJson(data, EntAppListResult.class);
            } catch (Exception e) {
                e.printStackTrace();
                callback.dismissDialog();
                result = null;
            }
            // When parsing succeeds but CollectionUtils.isEmpty reports the contents as empty,
            // neither onLoaded nor dismissDialog is called. A caller showing a dialog then gets no
            // callback at all.
            if (result != null) {
                List<EntAppListResult.EntAppInfo> entAppList = result.getContents();
                if (!CollectionUtils.isEmpty(entAppList)) {
                    callback.onLoaded(entAppList);
                }
            }
        } else if ("1".equals(errorCode)) {
            // 请求失败
            callback.dismissDialog();
        }
    }

    /**
     * 获取企业开放应用列表
     *
     * @param activity
     * @param enabledType 列表类型 {@link ListType}
     * @param selfType 是否含自己可见 0:否 1:是
     * @param callback
     */
    public static void loadEntApps(Activity activity, @ListType int enabledType, int selfType, GetEntAppListCallback callback) {
        // The request is held in a variable, not executed in one chain, so the filter parameters
        // can be added conditionally before execute.
        BaseRequest request = new GetEntAppListNetRequest()
                .setActivity(activity)
                .setListener(callback)
                .setUrl(ApiUrls.getEntAppListUrl());
        // Values other than 0 and 1 add no entAppEnabled parameter. For example, enabledType 2
        // with selfType 1 sends only self=1.
        switch (enabledType){
            case 0:
                request.addParam("entAppEnabled", "0");
                break;
            case 1:
                request.addParam("entAppEnabled", "1");
                break;
            default:
                break;
        }
        switch (selfType){
            case 0:
                request.addParam("self", "0");
                break;
            case 1:
                request.addParam("self", "1");
                break;
            default:
                break;
        }
        request.execute();
    }
}
