package com.talnodex.visit.di;

import com.talnodex.entity.SettingEntity;
import com.talnodex.util.database.AppPreferences;

/**
 * Keeps the CRM report settings as the server sent them, and sends them back unchanged.
 */
public class CrmReportGetAndSetUtil implements ICrmReportGetAndSetUtil {

    static final String TYPE = "11";
    private static final String KEY = "CRM_REPORT_SETTINGS";

    @Override
    public void applyCrmReportSettings(String value) {
        AppPreferences.getInstance(null).putString(KEY, value);
    }

    @Override
    public SettingEntity buildCrmReportEntity() {
        return new SettingEntity(TYPE, AppPreferences.getInstance(null).getStringOrDefault(KEY, ""));
    }
}
