/*
 * Base for loggers that print a single string. writeLog adds the class, line and method when a
 * stack frame exists, then calls printLog. Filtering is by level only. With no buffers or files,
 * flush and rollOver do nothing and getLogDir returns null.
 */
package com.talnodex.log;

public abstract class FormattedLogger extends AbstractLogger {
	public FormattedLogger(int level, String loggerName) {
		super(new LogFilter(null, null, level, null, null), loggerName);
	};
	
	@Override
	protected final void writeLog(String tag, String threadName, int level, String message,
			StackTraceElement detail) {
		
		String out = message;
		if (detail != null) {
			out = String.format("%s class:%s line:%d method:%s", message, detail.getClassName(), detail.getLineNumber(), detail.getMethodName());
		}
		
		printLog(tag, level, out);
	}
	
	protected abstract void printLog(String tag, int level, String message);

	@Override
	public final void flush() {
	}

	@Override
	public final void rollOver() {
	}

	@Override
	public final String getLogDir() {
		return null;
	}
}
