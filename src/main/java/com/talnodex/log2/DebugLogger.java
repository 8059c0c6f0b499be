package com.talnodex.log2;

import com.talnodex.log.Logs;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Debug messages that are written to the log and also kept in memory, the last 100, so that a
 * report can carry them (collectLogs).
 */
public class DebugLogger {

    private static final String TAG = "DebugLogger";
    private static final int MAX_LINES = 100;
    private static final Deque<String> LINES = new ArrayDeque<>();

    /** Logs the object's text and keeps it. */
    public static void log(Object message) {
        String line = String.valueOf(message);
        Logs.debug(TAG, line);
        synchronized (LINES) {
            if (LINES.size() == MAX_LINES) {
                LINES.removeFirst();
            }
            LINES.addLast(line);
        }
    }

    /** The kept messages, oldest first, one a line. */
    public static String collectLogs() {
        StringBuilder builder = new StringBuilder();
        synchronized (LINES) {
            for (String line : LINES) {
                builder.append(line).append('\n');
            }
        }
        return builder.toString();
    }

    /** Logs the callers of the current method, depth frames deep. */
    public static void trace(int depth) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder("trace:");
        // Frame 0 is getStackTrace, 1 is this method; the caller starts at 2.
        for (int i = 2; i < stack.length && i < depth + 2; i++) {
            builder.append("\n  at ").append(stack[i]);
        }
        log(builder);
    }

    /** Logs that a timer starts with elapsed milliseconds already counted. */
    public static void logStart(long elapsed) {
        log("timer start, elapsed " + elapsed + " ms");
    }

    public static void logStop() {
        log("timer stop");
    }
}
