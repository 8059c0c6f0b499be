/*
 * Logs an exception's message, but not its stack trace, under a fixed tag.
 */
package com.talnodex.util;

import com.talnodex.log.Logs;

public class DebugUtil {
	private static String logTag = "DebugUtil";
	public static void logException(Exception e){
		Logs.error(logTag, e.getMessage());
	}
}
