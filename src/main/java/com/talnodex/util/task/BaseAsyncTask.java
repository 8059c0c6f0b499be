/*
 * Runs AsyncTask subclasses and plain Runnables on AsyncTask's shared thread pool instead of the
 * default serial executor.
 */
package com.talnodex.util.task;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<Result> extends AsyncTask<Void, Void, Result> {

    public void executeOnPool() {
        super.executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    public static void runOnPool(Runnable runnable) {
        THREAD_POOL_EXECUTOR.execute(runnable);
    }
}
