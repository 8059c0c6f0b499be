/*
 * Holds process-wide executors created at class load. There is a two-thread fixed pool for IO, an
 * unbounded cached pool, and a single-thread pool, plus access to the platform AsyncTask pool.
 */
package com.talnodex.base;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPools {


    private static ExecutorService ioPool = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Both IO threads get the same name, so thread dumps cannot tell them apart.
            return new Thread(r, "IO-POOL");
        }
    });


    private static ExecutorService cachedPool = Executors.newCachedThreadPool();

    /**
     * With one thread, tasks run one at a time in the order they were submitted.
     */
    private static ExecutorService serialPool = Executors.newFixedThreadPool(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "SERIAL-POOL");
        }
    });

    public static Executor getIoExecutor() {
        return ioPool;
    }

    public static Executor getAsyncTaskExecutor() {
        // This is the shared AsyncTask executor, not one of the pools created here.
        return android.os.AsyncTask.THREAD_POOL_EXECUTOR;
    }


    public static ExecutorService getCachedExecutor() {
        return cachedPool;
    }


    public static ExecutorService getSerialExecutor() {
        return serialPool;
    }

}
