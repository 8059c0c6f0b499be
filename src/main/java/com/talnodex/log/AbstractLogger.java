/*
 * Base for loggers: log() drops the entry when the logger is disabled or the filter rejects it.
 * Otherwise it passes the entry, with the current thread's name, to the subclass's writeLog.
 */
package com.talnodex.log;

public abstract class AbstractLogger {
    // 需要记录的日志的过滤器
    protected LogFilter filter;

    protected String name;

    // 是否可用
    private boolean enabled = true;

    public AbstractLogger(String name) {
        this(null, name);
    }

    public AbstractLogger(LogFilter filter, String name) {
        // A null filter becomes one with level 0 and no tag, message, class or package limits, so
        // every entry at level 0 or above passes.
        this.filter = filter == null ? new LogFilter(null, null, 0, null, null) : filter;
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 记录日志
     */
    public void log(String tag, int level, String message, StackTraceElement detail) {

        if (!isEnabled()) {
            return;
        }

        Thread thread = Thread.currentThread();
        if (thread == null) {
            return;
        }
        String threadName = thread.getName();

        // Without a stack frame the class name is null, and the filter then skips its class and
        // package checks.
        String className = detail == null ? null : detail.getClassName();
        boolean accepted = filter.accept(tag, message, level, className);
        if (accepted) {

            writeLog(tag, threadName, level, message, detail);
        }
    }

    protected abstract void writeLog(String tag, String threadName, int level,
            String message, StackTraceElement detail);

    /**
     * 刷新缓冲区
     */
    public abstract void flush();

    /**
     * 开启新的日志
     */
    public abstract void rollOver();

    /**
     * 获取日志目录
     */
    public abstract String getLogDir();
}
