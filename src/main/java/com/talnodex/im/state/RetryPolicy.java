/*
 * Decides whether to try again and how long to wait first.
 */
package com.talnodex.im.state;

public interface RetryPolicy {

    boolean shouldRetry(int currentRetry, int maxRetry);

    long retryDelay(int currentRetry, int maxRetry);
}
