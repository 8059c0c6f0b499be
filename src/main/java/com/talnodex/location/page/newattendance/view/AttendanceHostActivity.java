/*
 * Contract the hosting activity implements; NFlexibleAttendanceCardFragment casts its activity to
 * it to read the dialog zone height and to forward sign actions with an item index.
 */
package com.talnodex.location.page.newattendance.view;

import com.talnodex.report.module.sign.entity.SignConfig;

public interface AttendanceHostActivity {
    void showSignDialog(int signAction);

    void onSignAction(int signAction, int itemIndex);

    void setSignEntity(SignConfig data);

    void showToast(String msg);

    int getDialogZoneHeight();

    void hideLoading();

    void showLoading3();

    void onRefresh();

    void onFinish();
}
