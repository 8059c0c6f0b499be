/*
 * Sends a request that removes one account binding, chosen by accType, for the given uid and
 * entCode, and closes the caller's dialog on success. updateAccountType sets up and executes the
 * request, and handleResult then casts the listener back to AccountTypeUpdateCallback.
 */
package com.talnodex.net.settings.account;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;

public class AccountTypeUpdateNetRequest extends BaseRequest {
    public abstract static class AccountTypeUpdateCallback extends UiRequestListener {
        public abstract void dismissDialog();
    }

    @Override
    protected void handleResult(RequestListener listener, String errCode, JsonElement data, String errMsg, String msgObjDes) {
        AccountTypeUpdateCallback callback = (AccountTypeUpdateCallback) listener;
        // Only code "0" triggers dismissDialog. For any other code nothing is called here, so the
        // caller's dialog stays open.
        if ("0".equals(errCode)) {
            callback.dismissDialog();
        }
    }

    /**
     * 取消某账号绑定
     */
    public static void updateAccountType(Activity activity, String uid, String entCode, String accType, AccountTypeUpdateCallback callback) {
        new AccountTypeUpdateNetRequest().setActivity(activity)
                .setUrl(ApiUrls.getDelAccountBindingUrl())
                .setListener(callback)
                .addParam("uid", uid)
                .addParam("entCode", entCode)
                .addParam("accType", accType)
                .execute();
    }
}
