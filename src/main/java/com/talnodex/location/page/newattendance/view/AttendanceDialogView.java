/*
 * Dialog view contract: it takes a WorkConfig, shows a text message, and shows or hides a loading
 * state.
 */
package com.talnodex.location.page.newattendance.view;

import com.talnodex.location.page.newattendance.model.entity.WorkConfig;

public interface AttendanceDialogView {
    void setDialogPresenter(WorkConfig data);

    void showDialogMessage(String msg);

    void showLoading3();

    void hideLoading3();
}
