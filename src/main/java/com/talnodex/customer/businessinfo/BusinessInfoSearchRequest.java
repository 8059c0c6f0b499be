/*
 * Builds the company search parameters and posts them to the company search URL through the
 * application's HTTP client. The parameters are page index, page size, keyword and a fixed
 * searchType of 1. The parsed BusinessInfoResponse is handed, together with the caller's callback,
 * to HttpCallbacks.handleObject, which reports the outcome.
 */
package com.talnodex.customer.businessinfo;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.businessinfo.entity.BusinessInfoResponse;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.util.response.HttpCallbacks;

class BusinessInfoSearchRequest {

    public BusinessInfoSearchRequest() {
    }

    public void search(String name, int page, int limit, DataCallback<BusinessInfoResponse> callback) {
        RequestBuilder builder = new RequestBuilder();
        // page and limit come straight from the list presenter's loadPage call; no range check is
        // done here.
        builder.put("pageIndex", Integer.valueOf(page));
        builder.put("pageSize", Integer.valueOf(limit));
        builder.put("keyWord", name);
        builder.put("searchType", Integer.valueOf(1));

        // The client call's result goes directly to handleObject, so this method has no error path
        // of its own apart from the callback.
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().postSync(ApiUrls.getCompanySearchUrl(),
                                                                                     builder.buildParams(),
                                                                                     BusinessInfoResponse.class), callback);
    }
}
