package com.talnodex.attendance.fragment;

import android.view.View;


/**
 * Forwards the clicked view to the fragment's onRefreshClick.
 */
final /* synthetic */ class AttendanceSignViewClickListener implements View.OnClickListener {
private final AttendanceSignFragment arg$1;

AttendanceSignViewClickListener(AttendanceSignFragment attendanceSignFragment) {
  this.arg$1 = attendanceSignFragment;
 }

@Override
public void onClick(View view) {
  this.arg$1.onRefreshClick(view);
}
}
