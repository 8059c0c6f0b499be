package com.talnodex.visit.di;

import android.app.Activity;

/**
 * Opens a CRM project's page. The visit detail screen receives it by injection and opens the
 * schedule's first CRM project through it.
 */
public interface CrmProjectRouter {

    void openProject(Activity activity, String projectId);
}
