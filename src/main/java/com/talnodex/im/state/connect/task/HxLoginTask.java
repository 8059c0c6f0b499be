/*
 * Runs the login chain: ImLoginHandler, HxLoginHandler and HqLoginHandler are linked with setNext
 * in that order, and all three share one listener. That listener clears the running flag, forwards
 * the result to the task's callback and logs the time elapsed since run began. run submits the
 * first handler to a single-thread executor and then shuts the executor down, so the chain runs
 * off the manager's handler thread.
 */
package com.talnodex.im.state.connect.task;

import com.talnodex.im.state.connect.ConnectCallback;
import com.talnodex.im.state.connect.ConnectStateManager;
import com.talnodex.im.state.connect.ConnectTask;
import com.talnodex.im.login.handler.HqLoginHandler;
import com.talnodex.im.login.handler.HxLoginHandler;
import com.talnodex.im.login.handler.ImLoginHandler;
import com.talnodex.log.Logs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 说明： 登陆
 */
public class HxLoginTask extends ConnectTask {

    private long startTime;

    private ExecutorService executor;

    /**
     * Uses callback without a null check, so the dispatcher must have set it before run.
     */
    private ConnectCallback listener = new ConnectCallback() {
        @Override
        public void onSuccess() {
            setRunning(false);
            callback.onSuccess();
            Logs.info("HXConnect", "login success use " + (System
                    .currentTimeMillis() - startTime));
        }

        @Override
        public void onFail() {
            setRunning(false);
            callback.onFail();
            Logs.info("HXConnect", "login fail use " + (System
                    .currentTimeMillis() - startTime));
        }
    };

    public HxLoginTask(ConnectStateManager manager) {
        super(manager);
        createExecutor();
    }

    private void createExecutor() {
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void run() {
        //TODO 是否需要设置UID登陆进行校验
        setRunning(true);
        // 设置状态为登陆中

        startTime = System.currentTimeMillis();
        ImLoginHandler imLoginHandler = new ImLoginHandler();
        HxLoginHandler hxLoginHandler = new HxLoginHandler();
        HqLoginHandler hqLoginHandler = new HqLoginHandler();

        imLoginHandler.setNext(hxLoginHandler);
        hxLoginHandler.setNext(hqLoginHandler);

        imLoginHandler.setCallback(listener);
        hxLoginHandler.setCallback(listener);
        hqLoginHandler.setCallback(listener);

        // A second run on the same task would find the executor shut down by the previous run, so
        // a new one is made.
        if (executor.isShutdown()) {
            createExecutor();
        }
        executor.submit(imLoginHandler);
        // shutdown lets the submitted handler finish but takes no more work, so the thread ends
        // once the chain returns.
        executor.shutdown();
    }
}
