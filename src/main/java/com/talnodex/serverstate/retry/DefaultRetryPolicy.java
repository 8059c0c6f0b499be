package com.talnodex.serverstate.retry;

/**
 * Retries once a minute; a negative maximum means no limit.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    private static final long DELAY_MILLIS = 60 * 1000L;

    @Override
    public boolean shouldRetry(int attempt, int maxAttempts) {
        return maxAttempts < 0 || attempt < maxAttempts;
    }

    @Override
    public long getDelay() {
        return DELAY_MILLIS;
    }
}
