/*
 * Presenter contract for the customer list view, adding a permission check.
 */
package com.talnodex.deprecated._customer.presenter;

import com.talnodex.base.presenter.Presenter;
import com.talnodex.deprecated._customer.view.CustomerListView;

public interface CustomerListPresenter extends Presenter<CustomerListView> {
    void checkPermission();
}
