/*
 * View contract for displaying the chosen customers and for closing the screen directly through
 * back().
 */
package com.talnodex.account;

import com.talnodex.fromcrm.view.FromCrmView;
import com.talnodex.visit.entity.VisitCustomerItem2;

import java.util.List;

public interface SelectedCustomerListView extends FromCrmView {
    void showSelectedCustomers(List<VisitCustomerItem2> customers);

    void back();
}
