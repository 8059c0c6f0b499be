/*
 * Captures one log entry with its creation time and renders it as a line of text for the file
 * appender. The line also gets the class name and line number when a stack frame is present.
 */
package com.talnodex.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志项
 * 
 * 
 */
class LogEvent {
	private String threadName;
	private Date time;
	private int level;
	private String tag;
	private String message;
	private StackTraceElement element;

	private static String FULL_PATTERN = "%s [%s] %s %s %s     |%s L:%d";
	private static String SIMPLE_PATTERN = "%s [%s] %s %s %s";
	/**
	 * This formatter is shared by all events, and SimpleDateFormat keeps mutable state, so
	 * toString synchronizes on it.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss,SSS", Locale.getDefault());
	/**
	 * The array is indexed by level, so only levels 0 to 5 can be rendered; any other level makes
	 * toString throw.
	 */
	private static String[] LEVEL_NAMES = { "VERBOSE", "DEBUG", "INFO", "WARN",
			"ERROR", "WTF" };

	public LogEvent(String threadName, int level, String tag, String message,
			StackTraceElement detail) {
		super();
		this.threadName = threadName;
		this.time = new Date();
		this.level = level;
		this.tag = tag;
		this.message = message;
		this.element = detail;
	}

	@Override
	public String toString() {
		String timePart;
		synchronized (DATE_FORMAT) {
			timePart = DATE_FORMAT.format(time);
		}
		String str = null;

		if (element != null) {
			str = String.format(FULL_PATTERN, timePart, threadName,
					LEVEL_NAMES[level], tag, message, element.getClassName(),
					element.getLineNumber());
		} else {
			str = String
					.format(SIMPLE_PATTERN, timePart, threadName,
							LEVEL_NAMES[level], tag, message);
		}

		return str;
	}
}
