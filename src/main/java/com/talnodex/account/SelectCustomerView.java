/*
 * View contract for updating a selected-customer count and opening the customer list.
 */
package com.talnodex.account;

import com.talnodex.fromcrm.view.FromCrmView;

public interface SelectCustomerView extends FromCrmView {
    void updateSelectedCount(int count);

    void openCustomerList();
}
