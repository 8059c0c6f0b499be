/*
 * Wraps another CrmCustomerApi and forwards both queries to it unchanged, so callers can hold this
 * type while the real implementation is supplied at construction.
 */
package com.talnodex.customer.fromcrm.data;

import com.talnodex.homepage.data.entity.CrmCustomer;

import io.reactivex.Observable;

import java.util.List;

public class DelegatingCrmCustomerApi implements CrmCustomerApi {

    /**
     * A null delegate is accepted here and only fails on the first forwarded call.
     */
    private CrmCustomerApi delegate;

    public DelegatingCrmCustomerApi(CrmCustomerApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public Observable<List<CrmCustomer>> fetchCustomersByOrder(int orderType, int pageNo, int pageSize) {
        return delegate.fetchCustomersByOrder(orderType, pageNo, pageSize);
    }

    @Override
    public Observable<List<CrmCustomer>> searchCustomers(String keyword, int pageNo, int pageSize) {
        return delegate.searchCustomers(keyword, pageNo, pageSize);
    }
}
