/*
 * Network-backed source that answers only the region lookup; the other lookups return empty arrays
 * or null. loadByRegion puts the four region values into a request, executes it through the
 * application's sync HTTP client, and passes the response to HttpCallbacks.handleObject together
 * with the caller's callback.
 */
package com.talnodex.customer.data.source;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.CustomerPermission;
import com.talnodex.deprecated._customernew.entity.AreaEntity;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.util.response.HttpCallbacks;

import java.util.ArrayList;

public class RemoteCustomerDataSource implements CustomerDataSource {

    @Override
    public AreaEntity[] getCustomers() {
        return new AreaEntity[0];
    }

    @Override
    public AreaEntity[] getCustomers(String customerCode) {
        return new AreaEntity[0];
    }

    @Override
    public ArrayList<AreaEntity> getCachedCustomers() {
        // Returns null rather than an empty list, unlike the array methods here, so callers need a
        // null check.
        return null;
    }

    @Override
    public AreaEntity[] getCustomersByType(String code) {
        return new AreaEntity[0];
    }

    @Override
    public void loadByRegion(String nation, String province, String city, String district, final DataCallback<CustomerPermission> callback) {
        RequestBuilder params = RequestBuilder.create();
        params.put("nation", nation);
        params.put("province", province);
        params.put("city", city);
        // The district argument is sent under the key "county".
        params.put("county", district);

        // The response comes back as execute's return value and goes straight to handleObject. The
        // TypeToken tells the client to parse the body as a CustomerPermission.
        HttpCallbacks.handleObject(
                SOSApplication.getInstance().getSyncHttpClient().execute(
                        ApiUrls.getAreaConvertUrl(),
                        params.buildParams(),
                        new TypeToken<CustomerPermission>() {
                        }),
                callback
        );

    }
}
