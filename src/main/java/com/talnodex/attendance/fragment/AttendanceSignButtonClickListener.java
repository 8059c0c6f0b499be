package com.talnodex.attendance.fragment;

import android.view.View;


/**
 * Forwards the clicked view to the fragment's onCalendarClick.
 */
final /* synthetic */ class AttendanceSignButtonClickListener implements View.OnClickListener {
private final AttendanceSignFragment arg$1;

AttendanceSignButtonClickListener(AttendanceSignFragment attendanceSignFragment) {
  this.arg$1 = attendanceSignFragment;
}

@Override
public void onClick(View view) {
  this.arg$1.onCalendarClick(view);
}
}
