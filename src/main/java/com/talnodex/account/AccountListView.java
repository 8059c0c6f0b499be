/*
 * View contract for showing a list of customer items and a flag for whether the account is
 * enabled.
 */
package com.talnodex.account;

import com.talnodex.fromcrm.view.FromCrmView;
import com.talnodex.visit.entity.VisitCustomerItem2;

import java.util.List;

public interface AccountListView extends FromCrmView {
    void showCustomers(List<VisitCustomerItem2> customers);

    void setAccountEnabled(boolean enabled);
}
