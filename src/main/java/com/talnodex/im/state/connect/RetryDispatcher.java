/*
 * Retries an abstract attempt for one piece of data. dispatch starts at retry 0 with at most 3
 * tries, and each failure schedules the next try on the main looper after the policy's delay. Each
 * onFail from attempt schedules one further try, and onSuccess ends the chain at once.
 */
package com.talnodex.im.state.connect;

import android.os.Handler;
import android.os.Looper;

import com.talnodex.im.state.RetryPolicy;

/**
 * 说明： 延迟任务管理器
 */
abstract class RetryDispatcher<DATA> {

    private RetryPolicy retryPolicy = new RetryPolicy() {
        @Override
        public boolean shouldRetry(int currentRetry, int maxRetryCount) {
            return currentRetry < maxRetryCount;
        }

        @Override
        public long retryDelay(int currentRetry, int maxRetryCount) {
            return (currentRetry / 2 ^ 2) * 10 * 1000;
        }
    };

    public void dispatch(DATA data, final RetryCallback callback) {
        // A new main-looper Handler for each dispatch: the first attempt runs on the calling
        // thread, and later ones on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        retry(data, handler, 0, 3, retryPolicy, callback);
    }

    public void retry(final DATA data, final Handler handler, final int currentRetry,
                      final int maxRetryCount, final RetryPolicy policy, final RetryCallback callback) {
        // With a maximum of 3, tries run at retries 0, 1 and 2; after the third failure, retry is
        // called with 3, this check fails and the caller gets onFail.
        if (!policy.shouldRetry(currentRetry, maxRetryCount)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        attempt(data, new RetryCallback() {

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail() {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        retry(data, handler, currentRetry + 1, maxRetryCount, policy, callback);
                    }
                }, policy.retryDelay(currentRetry, maxRetryCount));
            }
        });
    }

    protected abstract void attempt(DATA data, RetryCallback callback);


    public interface RetryCallback {

        void onSuccess();

        void onFail();
    }
}
