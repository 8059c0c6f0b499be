/*
 * Declares the calls SearchSelectCustomerPresenter makes back into the screen that shows its
 * results.
 */
package com.talnodex.visit.visitroute.selectcustomer.search;

public interface SearchSelectCustomerView {

    interface ViewCallback {

        void showToast(String msg);

        void updateSelectedCount(int count);

        void openSelectedCustomerList();

        void confirmSelection();
    }
}
