/*
 * Sends each log, flush and rollOver call on to a list of loggers held in a static field, so every
 * LoggerGroup instance shares the same members.
 */
package com.talnodex.log;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志记录组，持有多个日志记录实例，完成一次日志记录时，会逐个调用这些实例记录日志
 * 
 * 
 */
class LoggerGroup extends AbstractLogger {

    // 持有的日志处理实例
    private static List<AbstractLogger> loggers = new CopyOnWriteArrayList<AbstractLogger>();

    public LoggerGroup() {
        super("LoggerGroup");
    }

    @Override
    public void log(String tag, int level, String message,
            StackTraceElement detail) {
        // The group's own enabled flag and filter are bypassed and each member applies its own,
        // which is why writeLog is empty.
        for (AbstractLogger logger : loggers) {
            logger.log(tag, level, message, detail);
        }
    }

    @Override
    protected void writeLog(String tag, String threadName, int level,
            String message, StackTraceElement detail) {
    }

    @Override
    public void flush() {
        for (AbstractLogger logger : loggers) {
            logger.flush();
        }
    }

    @Override
    public void rollOver() {
        for (AbstractLogger logger : loggers) {
            logger.rollOver();
        }
    }

    /**
     * 获取各日志处理实例的日志目录
     */
    public List<String> getLogFiles() {
        List<String> result = new ArrayList<String>();
        for (AbstractLogger logger : loggers) {
            String dir = logger.getLogDir();
            // Loggers without a directory, such as FormattedLogger subclasses that return null,
            // are left out.
            if (!TextUtils.isEmpty(dir)) {
                result.add(dir);
            }
        }

        return result;
    }

    @Override
    public String getLogDir() {
        return null;
    }

    /**
     * 添加日志处理
     */
    public void addLogger(AbstractLogger logger) {
        loggers.add(logger);
    }

    /**
     * 移除日志处理
     */
    public void removeLogger(AbstractLogger logger) {
        // Flushing first writes out any events still buffered in the logger being removed.
        logger.flush();
        loggers.remove(logger);
    }

    /**
     * 移除所有日志处理
     */
    public void removeAllLoggers() {
        // The copy-on-write list iterates over a snapshot, so removing inside this loop does not
        // disturb it.
        for (AbstractLogger l : loggers) {
            removeLogger(l);
        }
    }

}
