package com.talnodex.visit.di;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.visit.activity.VisitDetailActivityNew;

import dagger.Provides;

/**
 * Dagger module of the CRM project bindings: the CRM report settings that
 * UserSettingsUploadAndSaveUtil receives by static injection, and the router that the visit
 * detail screen opens a schedule's CRM project with.
 */
@dagger.Module(injects = VisitDetailActivityNew.class, library = true)
public class CrmProjectModule {

    @Provides
    public ICrmReportGetAndSetUtil provideCrmReportGetAndSetUtil() {
        return new CrmReportGetAndSetUtil();
    }

    @Provides
    public CrmProjectRouter provideCrmProjectRouter() {
        return new CrmProjectRouter() {
            @Override
            public void openProject(Activity activity, String projectId) {
                Intent intent = PageRouter.getInstance().newIntent(activity, "com.talnodex.hqcrm.project.ui.ProjectDetailActivity");
                if (intent != null && !TextUtils.isEmpty(projectId)) {
                    intent.putExtra("PARAM_PROJECTID", projectId);
                    activity.startActivity(intent);
                }
            }
        };
    }
}
