/*
 * Base for connect tasks run on the manager's handler thread: it holds the manager for requesting
 * further events, the result callback and a running flag.
 */
package com.talnodex.im.state.connect;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 说明： 链接事件任务抽象类
 */
public abstract class ConnectTask implements Runnable{

    private AtomicBoolean running = new AtomicBoolean(true);

    protected ConnectStateManager manager;

    protected ConnectCallback callback;

    public ConnectTask(ConnectStateManager manager) {
        this.manager = manager;
    }

    /**
     * Package-private, so the manager's dispatcher sets it before posting; HxLoginTask and
     * LogoutTask call it without a null check.
     */
    void setCallback(ConnectCallback callback) {
        this.callback = callback;
    }

    protected void setRunning(boolean running) {
        this.running.set(running);
    }
}
