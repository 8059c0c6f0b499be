/*
 * Sends the column-list request by posting the customer code and column type as the form fields
 * "code" and "type" to the customer-fields URL. It uses the application's shared HTTP client and
 * hands the response, or the failure, to the caller's handler.
 */
package com.talnodex.customer.column.api;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class ColumnApi {
    public void requestColumnList(String customerCode,String columnType, ResponseHandlerInterface handlerInterface) {
        RequestParams params = RequestBuilder.create()
                .put("code", customerCode)
                .put("type", columnType)
                .buildParams();

        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getCustomerFieldsByCodeUrl(), params,handlerInterface);
    }
}
