/*
 * A customer list presenter that sorts by name by default, builds its page status from 0, reports
 * a page size of 0 and stores the customer count it is given in a static field.
 */
package com.talnodex.customer.page.list;

import com.talnodex.customer.data.entity.CustomerSortType;
import com.talnodex.customer.data.source.CustomerRepository;

public class CustomerNameListPresenter extends CustomerListPresenter {

    public CustomerNameListPresenter(CustomerRepository repository, CustomerListContract.View2 view) {
        super(repository, view);
    }

    @Override
    protected CustomerListPageStatus createPageStatus() {
        return new CustomerListPageStatus(0);
    }

    @Override
    protected int getPageSize() {
        return 0;
    }

    private static int savedPageIndex = 0;

    @Override
    protected void setCustomerCount(int count) {
        // The count goes into a static field, so it is shared by every instance of this presenter.
        savedPageIndex = count;
    }

    @Override
    protected CustomerSortType createDefaultSort() {
        return CustomerSortType.NAME;
    }
}
