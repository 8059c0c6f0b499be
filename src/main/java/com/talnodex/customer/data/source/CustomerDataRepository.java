/*
 * Repository that picks a source per call. The four area lookups go to the DAO-backed local source
 * and return at once. The region lookup goes to the HTTP-backed remote source and reports through
 * a callback. Both sources are created in the constructor, and they are the only state it holds.
 */
package com.talnodex.customer.data.source;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerPermission;
import com.talnodex.deprecated._customernew.entity.AreaEntity;

import java.util.ArrayList;

public class CustomerDataRepository implements CustomerDataSource {

    /**
     * Serves getCustomers, getCachedCustomers and getCustomersByType.
     */
    private CustomerDataSource localSource;

    private CustomerDataSource remoteSource;

    public CustomerDataRepository() {
        this.localSource = new LocalCustomerDataSource();
        this.remoteSource = new RemoteCustomerDataSource();
    }

    @Override
    public AreaEntity[] getCustomers() {
        return localSource.getCustomers();
    }

    @Override
    public AreaEntity[] getCustomers(String customerCode) {
        return localSource.getCustomers(customerCode);
    }

    @Override
    public ArrayList<AreaEntity> getCachedCustomers() {
        return localSource.getCachedCustomers();
    }

    @Override
    public AreaEntity[] getCustomersByType(String code) {
        return localSource.getCustomersByType(code);
    }

    @Override
    public void loadByRegion(
            String nation,
            String province,
            String city,
            String district,
            DataCallback<CustomerPermission> callback) {
        // The only call routed to the remote source. Its result reaches the caller through
        // callback, not a return value.
        remoteSource.loadByRegion(nation, province, city, district, callback);
    }
}
