/*
 * Registers an employee with phone, name, enterprise code, department, remark and password at the
 * URL from ApiUrls.getJoinEntUrl, then dispatches the result code to RegisterEmployeeListener.
 * Code "0" yields a RegisterResultData, code "01" yields a LoginResultData along with the message,
 * codes "2" to "5" call methods with no payload, and any other code is ignored.
 */
package com.talnodex.user.request.login;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.entity.RegisterResultData;

public class RegisterEmployeeRequest extends BaseRequest {
    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        final RegisterEmployeeListener registerEmployeeListener = (RegisterEmployeeListener) listener;
        if ("0".equals(code)) {
            registerEmployeeListener.onSuccess(new Gson().fromJson(result, RegisterResultData.class));
        } else if ("01".equals(code)) {
            // The message string becomes onCode01's first argument, which the listener names
            // sharePhone.
            registerEmployeeListener.onCode01(message, new Gson().fromJson(result, LoginResultData.class));
        } else if ("2".equals(code)) {
            registerEmployeeListener.onCode2();
        } else if ("3".equals(code)) {
            registerEmployeeListener.onCode3();
        } else if ("4".equals(code)) {
            registerEmployeeListener.onCode4();
        } else if ("5".equals(code)) {
            registerEmployeeListener.onCode5();
        }
    }

    /**
     * The parameter order here differs from the order of the addParam calls, which add deptCode
     * before userRemark; since parameters are named, only the names matter.
     */
    public static void registerEmployee(Activity activity, String telPhone, String userName, String userEntCode,
                                 String deptCode, String userRemark, String password, RegisterEmployeeListener listener) {
        new RegisterEmployeeRequest()
                .setActivity(activity)
                .setUrl(ApiUrls.getJoinEntUrl())
                .setListener(listener)
                .addParam("telPhone", telPhone)
                .addParam("userName", userName)
                .addParam("userEntCode", userEntCode)
				.addParam("deptCode", deptCode)
				.addParam("userRemark", userRemark)
                .addParam("password", password)
				.execute();
    }

    /**
     * onCode01 is the only callback besides onSuccess that receives parsed data.
     */
    public static abstract class RegisterEmployeeListener extends UiRequestListener {
        public abstract void onSuccess(RegisterResultData registerResultData);
        public abstract void onCode01(String sharePhone, LoginResultData loginResultData);
        public abstract void onCode2();
        public abstract void onCode3();
        public abstract void onCode4();
        public abstract void onCode5();
    }
}
