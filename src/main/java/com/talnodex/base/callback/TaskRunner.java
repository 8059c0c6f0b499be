/*
 * Runs Callable tasks on the shared cached thread pool and hands results back through the BaseView
 * given at construction. runWithCallback posts a Runnable that calls ResultCallback2.onResult.
 * runWithMessage sends a message built from the caller's what code and the result. A task that
 * throws is only logged: no callback or message follows, so callers get no failure signal. The
 * constructor also takes the application's AsyncHttpClient for subclasses.
 */
package com.talnodex.base.callback;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.log.Logs;
import com.loopj.android.http.AsyncHttpClient;

import java.util.concurrent.Callable;

/**
 * 逻辑基类
 * 支持使用httpClient
 * 支持回调
 *
 */

public class TaskRunner {
    protected AsyncHttpClient httpClient;

    protected BaseView mHandler;



    public TaskRunner(BaseView view) {
        this.httpClient = SOSApplication.getInstance().getHttpClient();
        mHandler = view;
    }


    public <T> void runWithCallback(Callable<T> task, ResultCallback2<T> cb) {
        // A null task fails at once on the caller's thread, before anything is scheduled.
        if (task == null) {
            throw new NullPointerException("task can't be null!");
        }
        ResultCallback2<T> callback = cb;
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T result = task.call();
                    // With no handler or callback, the task still runs but its result is
                    // discarded.
                    if (mHandler == null || callback == null) {
                        return;
                    }
                    // The callback runs on the handler's thread, not on the pool thread that
                    // computed the result.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                } catch (Exception e) {
                    // The exception is swallowed here, so the callback is never invoked for a
                    // failed task.
                    e.printStackTrace();
                    Logs.error("BaseLogicManager", "doInBackground found exception=" + e.getMessage());
                }
            }
        });
    }


    public <T> void runWithMessage(Callable<T> task, int what) {
        if (task == null) {
            throw new NullPointerException("task can't be null!");
        }
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T result = task.call();
                    if (mHandler == null) {
                        return;
                    }
                    // The result is passed with obtainMessage(what, result), so the receiver must
                    // check the what code before using it.
                    mHandler.obtainMessage(what, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.error("BaseLogicManager", "doInBackground found exception=" + e.getMessage());
                }
            }
        });
    }

}
