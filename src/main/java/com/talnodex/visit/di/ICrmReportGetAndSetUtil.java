package com.talnodex.visit.di;

import com.talnodex.entity.SettingEntity;

/**
 * Reads and writes the CRM report settings, the user setting of type 11 that
 * UserSettingsUploadAndSaveUtil downloads and uploads with the others.
 */
public interface ICrmReportGetAndSetUtil {

    void applyCrmReportSettings(String value);

    SettingEntity buildCrmReportEntity();
}
