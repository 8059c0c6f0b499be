/*
 * Adds a message display call and a loading-hide call to the CrmCustomer list view contract.
 */
package com.talnodex.customer.vip.view;

import com.talnodex.customer.vip.ListDataView;
import com.talnodex.homepage.data.entity.CrmCustomer;

public interface VipListView extends ListDataView<CrmCustomer> {
    void showMessage(String message);

    void hideLoading();
}
