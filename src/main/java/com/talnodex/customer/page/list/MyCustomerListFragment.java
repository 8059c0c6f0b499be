/*
 * Supplies the presenter: each call builds a new CustomerRepository and a
 * CustomerNameListPresenter that uses this fragment as its view.
 */
package com.talnodex.customer.page.list;

import com.talnodex.customer.data.source.CustomerRepository;

public class MyCustomerListFragment extends CustomerListFragment{
    @Override
    protected CustomerListContract.Presenter createPresenter() {
        CustomerRepository repository = new CustomerRepository();
        return new CustomerNameListPresenter(repository, this);
    }

}
