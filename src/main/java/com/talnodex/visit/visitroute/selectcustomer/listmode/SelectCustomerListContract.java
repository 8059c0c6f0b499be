/*
 * Defines the contract between the list-mode customer picker screen and its presenter. The screen
 * forwards button clicks, selection changes and child-screen results to Presenter. Presenter
 * answers through View2 by updating the count, showing messages, opening other screens, or
 * closing.
 */
package com.talnodex.visit.visitroute.selectcustomer.listmode;

import android.content.Intent;

import com.talnodex.visit.entity.VisitCustomerItem2;

import java.util.List;

/**
 * 选择客户-列表-协议
 *
 */

public interface SelectCustomerListContract {
    interface Presenter {
        void cancel();

        void onMapModeClick();

        void onSelectedClick();

        void onConfirmClick();

        void setCustomers(List<VisitCustomerItem2> customers);

        void addCustomer(VisitCustomerItem2 customer);

        void removeCustomer(VisitCustomerItem2 customer);

        void handleResult(int resultCode, Intent data);
    }


    /**
     * Implemented by the list-mode activity. The presenter calls these methods only from posted
     * main-thread tasks or from direct calls.
     */
    interface View2 {
        void updateSelectedCount(int size);

        void openSelectedList();

        void showToast(String message);

        void closeView();

        void openMapMode();

        void openNewVisitLine();
    }
}
