package com.talnodex.visit.contract;

import com.talnodex.visit.entity.VisitCustomerItem2;

import java.util.List;

public interface VisitRecordContract {

    /**
     * Shows either one VisitCustomerItem2 record or a list of them.
     */
    interface VisitRecordView {
        void showLoading();

        void showRecord(VisitCustomerItem2 customerItem);

        void showMessage(String msg);

        void showRecords(List<VisitCustomerItem2> customerItemList);
    }

    /**
     * User actions on the visit record screen.
     */
    interface VisitRecordPresenterView {

        void onRecordSelected(VisitCustomerItem2 item);

        void onLoad();

        void onSave();
    }
}
