/*
 * Keeps one upload state per user id in LocationProvider's shared preferences, through one lazily
 * created instance for the process.
 */
package com.ixnofen.soslocation;

import android.content.Context;

/**
 * 记录每个用户最近一次定位上传的结果。
 */
public class UploadStateManager {
    public static final int STATE_NONE = 0;
    public static final int STATE_FAILED = 2;
    public static final int STATE_SUCCEEDED = 3;

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance. The
     * first caller's context decides it, but only its application context is kept.
     */
    private static volatile UploadStateManager instance;
    private final Context context;

    private UploadStateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UploadStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadStateManager.class) {
                if (instance == null) {
                    instance = new UploadStateManager(context);
                }
            }
        }
        return instance;
    }

    public int getUploadState(String uid) {
        // A user who was never written reads as STATE_NONE.
        return LocationProvider.prefs(context).getInt("upload_state_" + uid, STATE_NONE);
    }

    public void setUploadState(String uid, int state) {
        LocationProvider.prefs(context).edit().putInt("upload_state_" + uid, state).apply();
    }
}
