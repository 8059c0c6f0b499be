/*
 * A process-wide singleton that holds an activated flag. Each time an activity is hidden, it asks
 * BaseDataSyncManager to try a sync; showing an activity does nothing.
 */
package com.talnodex.application;

import android.app.Activity;
import android.support.annotation.UiThread;

import com.talnodex.sync.BaseDataSyncManager;

/**
 * App状态变化管理类
 */

public class AppStatusManager {

    /**
     * volatile lets the unlocked first null check see a fully constructed instance under
     * double-checked locking.
     */
    private volatile static AppStatusManager instance;

    boolean activated;


    public static AppStatusManager getInstance() {
        if (instance == null) {
            synchronized (AppStatusManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new AppStatusManager();
                }
            }
        }
        return instance;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    @UiThread
    public void onActivityShown(Activity showingActivity) {
    }

    @UiThread
    public void onActivityHidden(Activity hiddenActivity) {
        BaseDataSyncManager.getInstance().trySync();
    }

    @Override
    public String toString() {
        return "AppStatusChangeManager{" +
                "isActivated=" + activated +
                '}';
    }
}
