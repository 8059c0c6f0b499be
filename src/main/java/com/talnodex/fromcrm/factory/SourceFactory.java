/*
 * Builds the customer data source by wrapping a new CrmCustomerApiImpl in a
 * DelegatingCrmCustomerApi, so each call returns a separate pair of instances.
 */
package com.talnodex.fromcrm.factory;

import com.talnodex.customer.fromcrm.data.DelegatingCrmCustomerApi;
import com.talnodex.customer.fromcrm.data.remote.CrmCustomerApiImpl;

public class SourceFactory {

    /**
     * 创建客户的数据源
     */
    public static DelegatingCrmCustomerApi create() {
        return new DelegatingCrmCustomerApi(new CrmCustomerApiImpl());
    }
}
