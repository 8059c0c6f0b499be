package com.talnodex.datareport.template;

import android.content.Intent;

/**
 * Posted sticky when the template list closes; carries its result intent, or null.
 */
public class ReportFinishedEvent {
    private Intent intent;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
