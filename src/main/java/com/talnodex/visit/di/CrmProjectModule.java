package com.talnodex.visit.di;

import dagger.Provides;

/**
 * Dagger module of the CRM project bindings: the CRM report settings that
 * UserSettingsUploadAndSaveUtil receives by static injection.
 */
@dagger.Module(library = true)
public class CrmProjectModule {

    @Provides
    public ICrmReportGetAndSetUtil provideCrmReportGetAndSetUtil() {
        return new CrmReportGetAndSetUtil();
    }
}
