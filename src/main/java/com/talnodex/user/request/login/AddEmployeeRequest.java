/*
 * Sends a request to add an employee and turns its result code into a call on AddEmployeeListener.
 * addEmployee builds the request with the URL from ApiUrls and five named parameters, then calls
 * execute. When handleResult runs, it casts the listener back to AddEmployeeListener and
 * dispatches on the code string; the result body is ignored.
 */
package com.talnodex.user.request.login;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;

public class AddEmployeeRequest extends BaseRequest {
    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        final AddEmployeeListener addEmployeeListener = (AddEmployeeListener) listener;
        // Codes are compared as exact strings, so "0", "2", "3", "4" and "5" each reach one
        // callback; any other code, including "1" or null, falls through without calling this
        // listener at all.
        if ("0".equals(code)) {
            addEmployeeListener.onSuccess();
        } else if ("2".equals(code)) {
            addEmployeeListener.onCode2();
        } else if ("3".equals(code)) {
            addEmployeeListener.onCode3();
        } else if ("4".equals(code)) {
            addEmployeeListener.onCode4();
        } else if ("5".equals(code)) {
            addEmployeeListener.onCode5();
        }
    }

    /**
     * The listener passed here must be an AddEmployeeListener, since handleResult casts it to that
     * type; the parameter type enforces this for this entry point.
     */
    public static void addEmployee(Activity activity, String telPhone, String userName, String userEntCode,
                                 String deptCode, String userRemark, AddEmployeeListener listener) {
        new AddEmployeeRequest()
                .setActivity(activity)
                .setUrl(ApiUrls.getRemindJoinEntUrl())
                .setListener(listener)
                .addParam("telPhone", telPhone)
                .addParam("userName", userName)
                .addParam("userEntCode", userEntCode)
				.addParam("userRemark", userRemark)
                .addParam("deptCode", deptCode)
                .execute();
    }

    /**
     * Callers implement one method per handled code; they get no payload because the result JSON
     * is never read.
     */
    public static abstract class AddEmployeeListener extends UiRequestListener {
        public abstract void onSuccess();
        public abstract void onCode2();
        public abstract void onCode3();
        public abstract void onCode4();
        public abstract void onCode5();
    }
}
