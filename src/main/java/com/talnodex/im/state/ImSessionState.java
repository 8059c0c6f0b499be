/*
 * Holds the IM login progress for one user: the status step, the load state, a count of finished
 * loads and a pending flag, each read and written under the instance lock. getInstance replaces
 * the instance whenever the current uid differs from the one captured at construction, so a new
 * user starts from LOGOUT and FAILURE with a zero count.
 */
package com.talnodex.im.state;

import android.text.TextUtils;

import com.talnodex.data.UserInfo;

public class ImSessionState {

    private static volatile ImSessionState instance;

    /**
     * Read once, when the instance is built; isSameUser compares it with the live uid on every
     * getInstance call.
     */
    private String uid = UserInfo.getUserInfo().getUid();

    private ImStatus status = ImStatus.LOGOUT;

    private LoadState loadState = LoadState.FAILURE;

    private int loginCount;

    private boolean pending;

    public static ImSessionState getInstance() {
        if (instance == null || !instance.isSameUser()) {
            synchronized (ImSessionState.class) {
                if (instance == null || !instance.isSameUser()) {
                    instance = new ImSessionState();
                }
            }
        }
        return instance;
    }

    private ImSessionState() {
    }

    private boolean isSameUser() {
        return TextUtils.equals(UserInfo.getUserInfo().getUid(), uid);
    }

    public synchronized void setStatus(ImStatus status) {
        this.status = status;
    }

    public synchronized ImStatus getStatus() {
        return status;
    }

    public synchronized boolean isPending() {
        return pending;
    }

    public synchronized void setPending(boolean pending) {
        this.pending = pending;
    }

    public synchronized LoadState getLoadState() {
        return loadState;
    }

    public synchronized void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    public synchronized void incrementLoginCount() {
        this.loginCount++;
    }

    /**
     * pending is left as it is; only status, load state and count go back to their starting
     * values.
     */
    public synchronized void reset() {
        this.status = ImStatus.LOGOUT;
        this.loadState = LoadState.FAILURE;
        this.loginCount = 0;
    }

    /**
     * True only after exactly one finished load: LOADING then SUCCESS makes the count 1, and a
     * later FAILURE makes it 2, so this stays false until reset.
     */
    public synchronized boolean isLoginReady() {
        return loginCount == 1 && status != ImStatus.HQ_LOADED;
    }
}
