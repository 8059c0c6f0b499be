/*
 * Drives the IM login one status step at a time: load reads the session status, StepFactory maps
 * it to a task, and that task runs on the IO executor with the caller's callback as its listener.
 * loadWithRetry wraps this in up to 10 attempts and schedules each retry on the main looper after
 * the policy's delay. Each retry calls load again, which re-reads the status, so it resumes at
 * whatever step the session records by then. Only onFail triggers a retry; onSuccess is forwarded
 * once and ends the chain.
 */
package com.talnodex.im.state;

import android.os.Handler;
import android.os.Looper;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.task.FinishTask;
import com.talnodex.im.task.HqConversationTask;
import com.talnodex.im.task.HxDataTask;
import com.talnodex.im.task.ImLoginTask;
import com.talnodex.im.task.ImTask;
import com.talnodex.im.task.UserStateCheckTask;

import java.util.concurrent.Executor;

public class ImStateManager {

    private static volatile ImStateManager instance;

    private RetryPolicy retryPolicy = new RetryPolicy() {
        @Override
        public boolean shouldRetry(int currentRetry, int maxRetryCount) {
            return currentRetry < maxRetryCount;
        }

        @Override
        public long retryDelay(int currentRetry, int maxRetryCount) {
            // Retries go in pairs, and each pair waits its index squared times 10 s: retries 0 and
            // 1 wait 0 s, 2 and 3 wait 10 s, 4 and 5 wait 40 s, and so on.
            return (long) (currentRetry / 2) * (currentRetry / 2) * 10 * 1000;
        }
    };

    public static ImStateManager getInstance() {
        if (instance == null) {
            synchronized (ImStateManager.class) {
                if (instance == null) {
                    instance = new ImStateManager();
                }
            }
        }
        return instance;
    }

    private ImStateManager() {

    }

    public void load(StatusCallback callback) {
        // getInstance may return a fresh session if the user changed, so a new user's load starts
        // at LOGOUT.
        loadStatus(callback, ImSessionState.getInstance().getStatus());
    }

    public void loadStatus(final StatusCallback callback, ImStatus status) {
        // Writes the session directly, so none of ImStatusHelper.setStatus's LOGOUT or HX_LOGIN
        // handling and no EventBus post happen here.
        ImSessionState.getInstance().setStatus(status);
        execute(ThreadPools.getIoExecutor(), callback, status);
    }

    public void execute(Executor executor, final StatusCallback callback, ImStatus status) {
        executor.execute(StepFactory.createStep(status).setListener(callback));
    }

    public void loadDefault() {
        loadWithRetry(null);
    }

    public void loadWithRetry(final StatusCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Attempts are numbered 0 to 9; after the tenth failure, retry is called with 10,
        // shouldRetry fails and the callback gets onFail.
        retry(handler, 0, 10, retryPolicy, callback);
    }

    public void retry(final Handler handler, final int currentRetry,
                      final int maxRetryCount, final RetryPolicy policy, final StatusCallback callback) {
        // With a null callback, as from loadDefault, failures are still retried but the final
        // outcome is dropped.
        if (!policy.shouldRetry(currentRetry, maxRetryCount)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        load(new StatusCallback() {

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail() {
                // Whatever thread reports the failure, postDelayed runs the next attempt on the
                // main looper after the delay for this attempt number.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        retry(handler, currentRetry + 1, maxRetryCount, policy, callback);
                    }
                }, policy.retryDelay(currentRetry, maxRetryCount));
            }
        });
    }

    private static class StepFactory {

        /**
         * Each of the five statuses maps to one task, HQ_LOADED to FinishTask; the default branch
         * rejects any other value with IllegalArgumentException.
         */
        private static ImTask createStep(ImStatus status) {
            ImTask task;
            switch (status) {
                case LOGOUT:
                    task = new UserStateCheckTask();
                    break;
                case USER_STATE_CHECKED:
                    task = new ImLoginTask();
                    break;
                case HX_LOGIN:
                    task = new HxDataTask();
                    break;
                case HX_LOADED:
                    task = new HqConversationTask();
                    break;
                case HQ_LOADED:
                    task = new FinishTask();
                    break;
                default:
                    throw new IllegalArgumentException("unknown im status");
            }
            return task;
        }
    }
}
