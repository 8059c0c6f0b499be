/*
 * Parses the server's JSON reply for a customer's details into a CustomerDetailResponse. The
 * constructor has the application object inject this instance, which fills the url field;
 * parseResult passes the reply string on to parseResponse.
 */
package com.talnodex.deprecated._customer.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.deprecated._customer.net.entity.CustomerDetailResponse;

import javax.inject.Inject;

public class RetrieveCustomerDetailNetRequest extends DefaultNetRequest {
    @Inject
    String url;

    public RetrieveCustomerDetailNetRequest() {
        // Injection happens in the constructor, so url is already set before any other method of
        // this instance runs.
        SOSApplication.getInstance().inject(this);
    }

    @Override
    public Object parseResult(String responseString) {
        CustomerDetailResponse response = parseResponse(responseString);
        return response;
    }

    /**
     * 把服务器返回的信息字符串解析为对象
     *
     * @param responseString 服务端返回的信息字符串
     * @return 对应的CustomerDetailResponse对象
     */
    public CustomerDetailResponse parseResponse(String responseString) {
        // Stays null for a null or empty reply or when Gson throws; the stack trace is printed and
        // null is returned.
        CustomerDetailResponse response = null;
        try {
            if (!TextUtils.isEmpty(responseString)) {
                Gson gson = new Gson();
                response = gson.fromJson(responseString, CustomerDetailResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
