/*
 * Contract implemented by the local, remote and repository sources: four synchronous area-entity
 * lookups that return an array or a list, plus a region lookup that reports a CustomerPermission
 * through a callback.
 */
package com.talnodex.customer.data.source;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerPermission;
import com.talnodex.deprecated._customernew.entity.AreaEntity;

import java.util.ArrayList;

public interface CustomerDataSource {
    AreaEntity[] getCustomers();

    AreaEntity[] getCustomers(String customerCode);

    ArrayList<AreaEntity> getCachedCustomers();

    AreaEntity[] getCustomersByType(String code);

    void loadByRegion(
            String nation,
            String province,
            String city,
            String district,
            DataCallback<CustomerPermission> callback);
}
