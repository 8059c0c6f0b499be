/*
 * Builds form parameters for the two CRM customer queries and hands them to CrmRequest.fetch,
 * which returns an Observable whose response is parsed into a list of CrmCustomer through the Gson
 * TypeToken. Both queries are scoped to the signed-in user's org code and post to the same URL.
 */
package com.talnodex.customer.fromcrm.data.remote;

import com.google.gson.reflect.TypeToken;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.fromcrm.data.CrmCustomerApi;
import com.talnodex.data.UserInfo;
import com.talnodex.fromcrm.request.CrmRequest;
import com.talnodex.homepage.data.entity.CrmCustomer;
import com.talnodex.lib.http.params.RequestBuilder;
import com.loopj.android.http.RequestParams;

import io.reactivex.Observable;

import java.util.List;

public class CrmCustomerApiImpl implements CrmCustomerApi {

    private final String tag = CrmCustomerApiImpl.class.getSimpleName();

    @Override
    public Observable<List<CrmCustomer>> fetchCustomersByOrder(int orderType, int pageNo, int pageSize) {
        // Paging values and the sort code are sent as decimal strings; deptCode is read from the
        // current UserInfo on every call, so it reflects whoever is signed in at that moment.
        RequestParams params = RequestBuilder.create()
                .put("deptCode", UserInfo.getUserInfo().getOrgCode())
                .put("pageNo", Integer.toString(pageNo))
                .put("pageSize", Integer.toString(pageSize))
                .put("orderType", Integer.toString(orderType))
                .buildParams();
        return CrmRequest.fetch(ApiUrls.getFocusCustomerListUrl(), params, new TypeToken<List<CrmCustomer>>() {
        });
    }

    @Override
    public Observable<List<CrmCustomer>> searchCustomers(String keyword, int pageNo, int pageSize) {
        // Identical to the ordered query except that searchText replaces orderType; the keyword is
        // passed through as given.
        RequestParams params = RequestBuilder.create()
                .put("deptCode", UserInfo.getUserInfo().getOrgCode())
                .put("pageNo", Integer.toString(pageNo))
                .put("pageSize", Integer.toString(pageSize))
                .put("searchText", keyword)
                .buildParams();
        return CrmRequest.fetch(ApiUrls.getFocusCustomerListUrl(), params, new TypeToken<List<CrmCustomer>>() {
        });
    }
}
