/*
 * Configures the shared customer-list presenter for the activity-sorted list: it ignores the total
 * count, creates its page status with the argument 1, sorts by ACTIVITY by default and requests
 * pages of one item.
 */
package com.talnodex.customer.page.list;

import com.talnodex.customer.data.entity.CustomerSortType;
import com.talnodex.customer.data.source.CustomerRepository;

public class ActivityCustomerListPresenter extends CustomerListPresenter {
    public ActivityCustomerListPresenter(CustomerRepository customerRepository, CustomerListContract.View2 view) {
        super(customerRepository, view);
    }

    @Override
    protected void setCustomerCount(int totalCount) {
    }

    @Override
    protected CustomerListPageStatus createPageStatus() {
        return new CustomerListPageStatus(1);
    }

    @Override
    protected CustomerSortType createDefaultSort() {
        return CustomerSortType.ACTIVITY;
    }

    @Override
    protected int getPageSize() {
        return 1;
    }
}
