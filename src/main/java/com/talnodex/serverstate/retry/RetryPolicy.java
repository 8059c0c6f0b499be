package com.talnodex.serverstate.retry;

/**
 * Decides whether attempt number attempt may run, and how long to wait before it.
 */
public interface RetryPolicy {

    boolean shouldRetry(int attempt, int maxAttempts);

    long getDelay();
}
