/*
 * Feeds the VIP customer search screen by fetching one page of matches for a key, 30 per page,
 * through the CRM customer API. loadPage subscribes and returns a list that the subscriber fills.
 */
package com.talnodex.customer.vip.base;

import com.talnodex.customer.fromcrm.data.DelegatingCrmCustomerApi;
import com.talnodex.fromcrm.factory.SourceFactory;
import com.talnodex.fromcrm.history.BaseSearchSource;
import com.talnodex.fromcrm.utils.RxErrorHandler;
import com.talnodex.homepage.data.entity.CrmCustomer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP客户的搜索
 */

public class VIPSearchDataSource extends BaseSearchSource<CrmCustomer> {
    private DelegatingCrmCustomerApi repository;

    public VIPSearchDataSource() {
        repository = SourceFactory.create();
    }

    @Override
    public String getKey() {
        // Fixed key this source returns to BaseSearchSource.
        return "vip_search_key";
    }

    @Override
    public List<CrmCustomer> loadPage(String key, int page) {
        final List<CrmCustomer> data = new ArrayList<>();
        // No scheduler is set here, so the returned list holds only what was emitted before
        // subscribe returned. Errors go to the shared RxErrorHandler consumer instead of being
        // thrown, so the caller gets whatever was collected, possibly nothing.
        repository.searchCustomers(key, page, 30)
                .subscribe(new Consumer<List<CrmCustomer>>() {
                    @Override
                    public void accept(List<CrmCustomer> customers) throws Exception {
                        // A null emission adds nothing instead of failing on addAll.
                        if (customers != null) {
                            data.addAll(customers);
                        }
                    }
                }, RxErrorHandler.errorConsumer());
        return data;
    }
}
