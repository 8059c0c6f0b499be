package com.talnodex.visit.contract;

import com.talnodex.visit.entity.VisitCustomerItem2;

import java.util.List;

public interface VisitRecordContract {

    /**
     * Shows the selected route customers, removes one of them, and closes once they are saved.
     */
    interface VisitRecordView {
        void finishWithResult();

        void removeCustomer(VisitCustomerItem2 customer);

        void showMessage(String msg);

        void showCustomers(List<VisitCustomerItem2> customers);
    }

    /**
     * User actions on the selected route customers screen.
     */
    interface VisitRecordPresenterView {

        void removeRoute(VisitCustomerItem2 item);

        void loadRoutes();

        void saveRoutes();
    }
}
