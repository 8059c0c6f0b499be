/*
 * Builds the "all customers" list screen by giving CustomerListFragment an
 * ActivityCustomerListPresenter that uses a new CustomerRepository.
 */
package com.talnodex.customer.page.list;

import com.talnodex.customer.data.source.CustomerRepository;

/**
 * 全部客户页面
 * {@link ActivityCustomerListPresenter} <p>
 */
public class AllCustomerListFragment extends CustomerListFragment {

    @Override
    protected CustomerListContract.Presenter createPresenter() {
        CustomerRepository repository = new CustomerRepository();
        return new ActivityCustomerListPresenter(repository, this);
    }
}
