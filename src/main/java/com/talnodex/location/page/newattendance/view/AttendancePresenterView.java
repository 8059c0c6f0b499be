package com.talnodex.location.page.newattendance.view;

/**
 * Callbacks for the start of a load and for its success or failure.
 */
public interface AttendancePresenterView {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailure();
}
