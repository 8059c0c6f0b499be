/*
 * Sends entries to Android's Log, mapping levels 0 to 4 to v, d, i, w and e; any other level is
 * dropped.
 */
package com.talnodex.log;

import android.util.Log;

/**
 * 日志输出到 android.util.Log
 * 
 */
public class LogCatLogger extends FormattedLogger {

	public LogCatLogger() {
		super(0,  "LogCatLogger");
	}
	
	@Override
	public boolean isEnabled() {
		// The logger also counts as enabled when the HLog tag is loggable at VERBOSE, even after
		// setEnabled(false).
		return super.isEnabled() || Log.isLoggable("HLog", Log.VERBOSE);
	}
	
	@Override
	protected void printLog(String tag, int level, String message) {
		switch (level) {
		case 0:
			Log.v(tag, message);
			break;
		case 1:
			Log.d(tag, message);
			break;
		case 2:
			Log.i(tag, message);
			break;
		case 3:
			Log.w(tag, message);
			break;
		case 4:
			Log.e(tag, message);
			break;
		default:
			break;
		}
	}

}
