/*
 * Per-thread lap timer: markStart stamps the current time for the calling thread, and
 * elapsedSinceMark returns the milliseconds since that stamp and restamps.
 */
package com.talnodex.im.utils;

public class StopWatch {
    private static ThreadLocal<Long> startTimes;

    public static void markStart() {
        if (startTimes == null) {
            startTimes = new ThreadLocal<Long>() {
                @Override
                protected Long initialValue() {
                    // A thread that never called markStart gets the time of its first read, so its
                    // first elapsedSinceMark returns about 0.
                    return currentTime();
                }

                protected Long currentTime() {
                    return System.currentTimeMillis();
                }
            };
        }

        startTimes.set(System.currentTimeMillis());
    }

    public static long elapsedSinceMark() {
        if (startTimes == null) {
            // Before any markStart on any thread there is no ThreadLocal and the result is 0.
            return 0L;
        } else {
            long current = System.currentTimeMillis();
            long diff = current - startTimes.get().longValue();
            // Example: mark at 1000 ms, read at 1250 gives 250, and a read at 1300 then gives 50.
            startTimes.set(Long.valueOf(current));
            return diff;
        }
    }
}
