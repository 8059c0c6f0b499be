/*
 * Adapts a plain View click to AttendanceSignFragment. It keeps the fragment passed in at
 * construction and calls that fragment on every click.
 */
package com.talnodex.attendance.fragment;

import android.view.View;

/**
 * Forwards the clicked view to the fragment's onRefreshClick.
 */
final class AttendanceSignViewClickListener implements View.OnClickListener {
private final AttendanceSignFragment fragment;

AttendanceSignViewClickListener(AttendanceSignFragment attendanceSignFragment) {
  this.fragment = attendanceSignFragment;
 }

@Override
public void onClick(View view) {
  this.fragment.onRefreshClick(view);
}
}
