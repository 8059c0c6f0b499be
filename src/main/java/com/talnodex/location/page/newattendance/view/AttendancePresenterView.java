package com.talnodex.location.page.newattendance.view;

/**
 * Clicks in the sign panel: the sign button, the change-place button and the photo preview.
 */
public interface AttendancePresenterView {
    void onSignButtonClick();

    void onChangePoiClick();

    void onSignImageClick();
}
