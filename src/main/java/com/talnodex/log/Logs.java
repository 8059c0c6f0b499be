/*
 * Static entry point for logging. Each level method passes through one private log method, which
 * can record the caller's stack frame and then hands the entry to a shared LoggerGroup. init sets
 * logDir before the background cleanup reads it. reset then leaves only the logcat logger, so file
 * loggers must be added after it.
 */
package com.talnodex.log;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * 日志类
 * 
 */
public class Logs {
	private static String logDir;

	private static LoggerGroup group = new LoggerGroup();
	private static LogCatLogger logCatLogger = new LogCatLogger();
	
	/**
	 * Marked volatile so a change made through setStackTraceEnabled is seen by log calls on other
	 * threads.
	 */
	private static volatile boolean debugEnabled = false;

	// 级别: 0 VERBOSE, 1 DEBUG, 2 INFO, 3 WARN, 4 ERROR
	public static void debug(String tag, String message) {
		log(1, tag, message);
	}

	public static void error(String tag, String message) {
		log(4, tag, message);
	}
	
	private static String format = "%s %s";
	public static void errorWithThrowable(String tag, String message, Throwable throwable) {
		// The throwable is added through its toString, so its stack trace is not logged.
		log(4, tag, String.format(format, message, throwable));
	}

	public static void info(String tag, String message) {
		log(2, tag, message);
	}

	public static void verbose(String tag, String message) {
		log(0, tag, message);
	}

	public static void warn(String tag, String message) {
		log(3, tag, message);
	}
	
	public static void warnWithThrowable(String tag, String message, Throwable throwable) {
		log(3, tag, String.format(format, message, throwable));
	}

	// *******************************配置相关***************************/

	/**
	 * 初始化日志组件
	 */
	public static void init(Context context) {
		logDir = LogUtils2.getLogDirectory(context);
		
		cleanOldLogs();
		
		reset();
	}
	
	private static void cleanOldLogs() {
		final int oldDaseLimit = 14; // 14 天
		new Thread(){

			@Override
			public void run() {
				// Deletes files under logDir that are older than 14 days on a separate thread, so
				// init does not wait for it.
				LogUtils2.deleteOldFiles(new File(logDir), oldDaseLimit);
			}
		}.start();
	}
	
	public static void setLogCatEnabled(boolean enabled) {
		logCatLogger.setEnabled(enabled);
	}

	public static List<String> getLogFiles() {
		return group.getLogFiles();
	}
	
	public static String getLogDir() {
		return logDir;
	}

	public static void flush() {
		group.flush();
	}

	public static void rollOver() {
		group.rollOver();
	}

	/**
	 * 添加日志处理实例
	 */
	public static void addLogger(AbstractLogger logger) {
		group.addLogger(logger);
	}

	/**
	 * 添加日志处理实例
	 */
	public static void addLoggers(List<AbstractLogger> loggers) {
		for (AbstractLogger logger : loggers) {
			addLogger(logger);
		}
	}

	/**
	 * 重置日志服务
	 */
	public static void reset() {
		// Removing a logger flushes it, so buffered file output is written before the group is
		// emptied.
		group.removeAllLoggers();

		addLogger(logCatLogger);
	}

	// ************************内部实现************************/
	private static void log(int level, String tag, String message) {
		StackTraceElement detail = null;
		if (debugEnabled) {
			Thread thread = Thread.currentThread();
			if (thread != null) {
				StackTraceElement[] stack = thread.getStackTrace();
				if (stack != null && stack.length >= 5) {
					// Frame 4 is recorded as the call site, which relies on callers going through
					// exactly one public level method into log. Stacks with fewer than 5 frames
					// leave detail null.
					detail = stack[4];
				}
			}
		}
		group.log(tag, level, message, detail);
	}
	
	public static void setStackTraceEnabled(boolean enabled) {
		debugEnabled = enabled;
	}
}
