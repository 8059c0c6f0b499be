/*
 * Submits one account binding, with its account, type, name and property values, for a user in an
 * enterprise. updateAccount fills in the parameters and executes the request against the
 * add-binding URL. handleResult closes the caller's dialog through AccountUpdateCallback when the
 * server reports code "0".
 */
package com.talnodex.net.settings.account;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;

//更新账号绑定情况
public class AccountUpdateNetRequest extends BaseRequest {

    public abstract static class AccountUpdateCallback extends UiRequestListener {
         public abstract void dismissDialog();
    }

    @Override
    protected void handleResult(RequestListener listener, String errCode, JsonElement data, String errMsg, String msgObjDes) {
        AccountUpdateCallback callback = (AccountUpdateCallback) listener;
        // Writing "0".equals avoids a NullPointerException when errCode is null. Every other code,
        // including a failure, leaves dismissDialog uncalled.
        if ("0".equals(errCode)) {
            callback.dismissDialog();
        }
    }

    /**
     * 更新账号绑定情况
     *
     */
    public static void updateAccount(Activity activity, String uid, String entCode, String account, String accType,
                                     String accName, String accProp, AccountUpdateCallback callback) {
        // All six parameters are passed to addParam exactly as given, so a null argument reaches
        // addParam as null.
        new AccountUpdateNetRequest().setActivity(activity)
                .setListener(callback)
                .setUrl(ApiUrls.getAddAccountBindingUrl())
                .addParam("uid", uid)
                .addParam("entCode", entCode)
                .addParam("account", account)
                .addParam("accType", accType)
                .addParam("accName", accName)
                .addParam("accProp", accProp)
                .execute();
    }
}
