/*
 * Holds one Intent set through a deprecated setter and returns it unchanged; the field is null
 * until set.
 */
package com.talnodex.visit.state;

import android.content.Intent;

public class LegacyIntentHolder {

    private Intent intent;

    public Intent getIntent() {
        return intent;
    }

    @Deprecated
    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
