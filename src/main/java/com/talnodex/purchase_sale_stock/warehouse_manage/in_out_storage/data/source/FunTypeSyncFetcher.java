/*
 * Builds a request carrying the given funType, sends it on the application's synchronous HTTP
 * client to the serial-number URL and returns the raw result typed as a String.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.source;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.loopj.android.http.RequestParams;

public class FunTypeSyncFetcher {

    public HttpResult<String> fetchFunTypes(int funType) {
        String url = ApiUrls.getSerialNumUrl();
        RequestParams params = RequestBuilder.create()
                .put("funType", funType)
                .buildParams();
        return SOSApplication.getInstance().getSyncHttpClient().request(url, params, String.class);
    }
}
