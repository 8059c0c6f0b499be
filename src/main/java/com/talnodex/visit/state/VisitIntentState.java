/*
 * Keeps a started flag, a title and an Intent together as plain mutable state with getters and
 * setters. No method links the three values, so callers must keep them consistent themselves.
 */
package com.talnodex.visit.state;

import android.content.Intent;

/**
 * 拜访意图状态
 */
public class VisitIntentState {

    private boolean started;
    private String title;
    private Intent intent;

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
