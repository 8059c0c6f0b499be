/*
 * Declares what a hosting screen exposes: setting the result intent, selecting a template,
 * locking, reading the return intent and finishing.
 */
package com.talnodex.schedule.report.view;

import android.content.Intent;

public interface ActivityHost {
        void setResultIntent(Intent intent);
        void selectTemplate(String templateId);

        Intent getReturnIntent();

        void setLocked(boolean visibility);

        void finish();
    }
