/*
 * Requests the list of third-party accounts bound for a user and enterprise, then hands the parsed
 * list to the caller. loadAccountApps builds and executes the request with uid and entCode. The
 * inherited BaseRequest hook handleResult converts the data element into ThirdPartyAccount objects
 * and delivers them through AccountAppsCallback.onLoaded.
 */
package com.talnodex.net.settings.account;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;
import com.talnodex.net.settings.account.model.ThirdPartyAccount;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取已绑定第三方帐号的系统列表
 *
 */
public class AccountAppsNetRequest extends BaseRequest {

    public abstract static class AccountAppsCallback extends UiRequestListener {
        public abstract void onLoaded(List<ThirdPartyAccount> apps);
    }

    @Override
    protected void handleResult(RequestListener listener, String errCode, JsonElement data, String errMsg, String msgObjDes) {
        // The listener must be an AccountAppsCallback, because any other listener type fails this
        // cast.
        AccountAppsCallback callback = (AccountAppsCallback) listener;
        if ("0".equals(errCode)) {
            // The anonymous TypeToken subclass keeps the element type, so Gson builds
            // ThirdPartyAccount objects rather than generic maps. Only code "0" gets here; for any
            // other code nothing is called.
            Type type = new TypeToken<List<ThirdPartyAccount>>() {
            }.getType();
            // Gson returns null for a null data element, so onLoaded can receive null instead of a
            // list.
            callback.onLoaded(new Gson().<List<ThirdPartyAccount>>fromJson(data, type));
        }
    }

    /**
     * 获取已绑定第三方帐号的系统列表
     *
     */
    public static void loadAccountApps(Activity activity, String uid, String entCode, AccountAppsCallback callback) {
        new AccountAppsNetRequest().setActivity(activity)
                .setUrl(ApiUrls.getAccountBindingUrl())
                .setListener(callback)
                .addParam("uid", uid)
                .addParam("entCode", entCode)
                .execute();
    }
}
