/*
 * A one-method callback contract: implementers supply a no-argument refresh with no result.
 */
package com.talnodex.location.attendance.view;

public interface AttendanceCallback {
	void refresh();
}
