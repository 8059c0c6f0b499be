/*
 * Groups the contracts of the attendance sign-in screen. It holds a source-only annotation that
 * names the locating states, the view operations a presenter calls, and a callback interface. The
 * callback covers item selection and removal as well as location state and lookup.
 */
package com.talnodex.attendance.presenter;

import com.talnodex.attendance.data.entity.AttendaceItem;
import com.talnodex.attendance.data.entity.AttendanceDayInfo;
import com.talnodex.attendance.data.entity.AttendanceGroupInfo;
import com.talnodex.attendance.data.entity.AttendanceLocationInfo;
import com.talnodex.attendance.data.entity.ClockResult;
import com.talnodex.attendance.data.entity.SimpleClassWrapperInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface AttendanceSignCantract {

    /**
     * SOURCE retention means the annotation exists only at compile time. Its int constants, 1001
     * and 1002, stay usable as plain values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LocateState {
        int LOCATE_STATE_COMPLETE = 1002;
        int LOCATE_STATE_ING = 1001;
    }


    interface AttendanceSignView {

        void setLoading(boolean visible);

        void stopRefresh();

        void showAddress(String address, String name);

        void showLocations(List<AttendanceLocationInfo> locations);

        void showAttendItems(List<AttendaceItem> items);

        void showSelectClassDialog(List<SimpleClassWrapperInfo> wrappers);

        void showNoDutyView();

        void showNoDutyState();

        void showRestDayView();

        void showSignResult(ClockResult clockResult);

        boolean isFragmentHidden();

        void showLoading();

        void hideLoading();

        void refreshAttendance();

        void showDayDetail(AttendanceDayInfo dayInfo);

        /**
         * Reports a time picked for a given sign-in item.
         */
        void onTimeSelected(long selectedTime, AttendaceItem item);
    }

    interface AttendanceSignViewCallback {
        void onItemSelected(AttendaceItem item);

        void onItemRemoved(AttendaceItem item);

        int getLocateState();

        boolean isLocationReady();

        /**
         * Returns the location that applies to the given attendance group.
         */
        AttendanceLocationInfo getLocationInfo(AttendanceGroupInfo groupInfo);
    }
}
