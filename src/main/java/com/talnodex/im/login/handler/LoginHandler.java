/*
 * Base of a linked chain of login steps: each handler does its work in execute and, through the
 * callback from createCallback, either starts the next handler or reports to a ConnectCallback.
 * The ConnectCallback belongs to each handler and is not passed along next, so every handler
 * reports through the one set on itself.
 */
package com.talnodex.im.login.handler;

import com.talnodex.base.callback.ResultCallback2;
import com.talnodex.im.state.connect.ConnectCallback;

public abstract class LoginHandler implements Runnable {

    private LoginHandler next;
    private ConnectCallback callback;
    final String TAG = "LoginHandler";

    public ConnectCallback getCallback() {
        return callback;
    }

    public void setCallback(ConnectCallback callback) {
        this.callback = callback;
    }

    public LoginHandler getNext() {
        return next;
    }

    public void setNext(LoginHandler next) {
        this.next = next;
    }

    protected boolean isFinalStep() {
        return false;
    }

    @Override
    public void run() {
        execute();
    }

    public abstract void execute();

    protected ResultCallback2 createCallback() {
        return new ResultCallback();
    }

    private class ResultCallback implements ResultCallback2<Boolean> {

        @Override
        public void onResult(Boolean result) {
            // Success starts the next handler on the same thread; at the end of the chain, only a
            // handler whose isFinalStep returns true reports onSuccess, and any other reports
            // onFail.
            if (result) {
                if (getNext() != null) {
                    getNext().execute();
                } else {
                    //last one
                    if (isFinalStep()) {
                        getCallback().onSuccess();
                    } else {
                        getCallback().onFail();
                    }
                }
            } else {
                getCallback().onFail();
            }
        }
    }
}
