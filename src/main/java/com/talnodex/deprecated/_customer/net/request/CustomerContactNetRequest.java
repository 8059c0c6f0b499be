/*
 * Sends a customer contact request and turns the server's JSON reply into a
 * CustomerContactResponse. fetchCustomerContact sets the callback, parameters and contact URL on
 * this request and sends it; the inherited request flow then hands the reply string to
 * parseResult, which passes it on to parseResponse.
 */
package com.talnodex.deprecated._customer.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.config.ApiUrls;
import com.talnodex.deprecated._customer.net.entity.CustomerContactRequest;
import com.talnodex.deprecated._customer.net.entity.CustomerContactResponse;

public class CustomerContactNetRequest extends DefaultNetRequest {

    @Override
    public Object parseResult(String responseString) {
        CustomerContactResponse response = parseResponse(responseString);
        return response;
    }

    /**
     * 把服务器返回的信息字符串解析为对象
     *
     * @param responseString 服务端返回的信息字符串
     * @return 对应的CustomerContactResponse对象
     */
    public CustomerContactResponse parseResponse(String responseString) {
        // Stays null when the string is null or empty or when Gson throws, so whoever receives
        // parseResult's value must handle null.
        CustomerContactResponse response = null;
        Gson gson;
        try {
            if (!TextUtils.isEmpty(responseString)) {
                gson = new Gson();
                response = gson.fromJson(responseString, CustomerContactResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    public void fetchCustomerContact(CustomerContactRequest customerContactRequest, HttpCallback<CustomerContactResponse> callback) {
        // send() comes last, after callback, parameters and URL have been set on this same
        // instance.
        setCallback(callback).setParams(customerContactRequest).setUrl(ApiUrls.getContactUrl()).send();
    }
}
