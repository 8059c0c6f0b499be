/*
 * Static error helpers: one throws IllegalArgumentException naming the given value, the other
 * prints a stack trace.
 */
package com.talnodex.im.utils;

public class ErrorUtils {

    public static void requireFound(Object value) {
        throw new IllegalArgumentException("parameter not found: " + value);
    }

    public static void logException(Exception e) {
        e.printStackTrace();
    }
}
