/*
 * Fills the static crmReportGetAndSetUtil field of UserSettingsUploadAndSaveUtil through a Dagger
 * linker: attach requests the binding by its interface key, and inject then copies the bound
 * instance into that field.
 */
package com.talnodex.util;

import com.talnodex.visit.di.ICrmReportGetAndSetUtil;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class UserSettingsUploadAndSaveUtil$$StaticInjection extends StaticInjection {
    private Binding<ICrmReportGetAndSetUtil> crmReportGetAndSetUtilBinding;

    @Override
    public void attach(Linker linker) {
        this.crmReportGetAndSetUtilBinding = (Binding<ICrmReportGetAndSetUtil>) linker.requestBinding("com.talnodex.visit.di.ICrmReportGetAndSetUtil",
                UserSettingsUploadAndSaveUtil.class, getClass().getClassLoader());
    }

    @Override
    public void inject() {
        UserSettingsUploadAndSaveUtil.crmReportGetAndSetUtil = this.crmReportGetAndSetUtilBinding.get();
    }
}
