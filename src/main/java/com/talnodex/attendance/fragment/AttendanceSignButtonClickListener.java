package com.talnodex.attendance.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * Reports the click to VdsAgent first, then forwards the view to the fragment's onCalendarClick.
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
