/*
 * Host contract with one setter that hands over a RemindSettings object as the dialog listener.
 */
package com.talnodex.location.page.newattendance.view;

import com.talnodex.location.page.newattendance.view.dialog.RemindSettings;

public interface AttendanceDialogHost {
    void setDialogListener(RemindSettings dialogListener);
}
