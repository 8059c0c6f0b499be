/*
 * Writes entries to files. Each accepted entry becomes a time-stamped LogEvent queued in a
 * LogAppender, which writes into dir using the logger name as the file prefix. flush, rollOver and
 * getLogDir all go to that appender.
 */
package com.talnodex.log;

/**
 * 写入到文件
 * 
 */
public class FileLogger extends AbstractLogger {

	private LogAppender appender;

	public FileLogger(LogFilter filter, String dir, String loggerName) {
		super(filter, loggerName);
		appender = new LogAppender(dir, loggerName);
	}

	@Override
	protected void writeLog(String tag, String threadName, int level,
			String message, StackTraceElement detail) {
		LogEvent event = new LogEvent(threadName, level, tag, message, detail);
		appender.append(event);
	}

	@Override
	public void flush() {
		appender.flush();
	}

	@Override
	public void rollOver() {
		appender.rollOver();
	}

	@Override
	public String getLogDir() {
		return appender.getDir();
	}

	@Override
	public String toString() {
		return "Logger [filter=" + filter + ", appender=" + appender
				+ ", loggerName=" + name + "]";
	}

}
