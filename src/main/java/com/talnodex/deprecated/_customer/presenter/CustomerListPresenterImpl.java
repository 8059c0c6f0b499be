package com.talnodex.deprecated._customer.presenter;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.deprecated._customer.view.CustomerListView;
import com.talnodex.serverstate.ServerStateManager;

public class CustomerListPresenterImpl extends BasePresenter<CustomerListView> implements CustomerListPresenter {
    /**
     * Asked on every call, so a change in server state shows the next time this runs.
     */
    @Override
    public void checkPermission() {
        // A degraded base-info module shows the server-state dialog in place of the add menu.
        if (ServerStateManager.getInstance().isDegraded("M_CUSTOMER_BASE_INFO")) {
            getView().showServerStateDialog();
        } else {
            getView().showAddOptions();
        }
    }
}
