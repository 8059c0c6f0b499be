/*
 * Base for IM tasks: setListener stores one StatusCallback and returns the task so calls can be
 * chained, and run simply calls the subclass's execute.
 */
package com.talnodex.im.task;

import com.talnodex.im.state.StatusCallback;

public abstract class ImTask implements Runnable {
    private StatusCallback listener;

    public ImTask setListener(StatusCallback callback) {
        this.listener = callback;
        return this;
    }

    protected StatusCallback getListener() {
        return this.listener;
    }

    @Override
    public void run() {
        execute();
    }

    abstract void execute();
}
