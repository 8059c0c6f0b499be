package com.talnodex.deprecated._customer.view;

/**
 * The customer tab as its presenter drives it after the permission check: the add menu when the
 * customer service is up, the server-state dialog when it is degraded.
 */
public interface CustomerListView {
    void showAddOptions();

    void showServerStateDialog();
}
