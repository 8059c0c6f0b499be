/*
 * Loads and saves the automatic attendance reminder settings kept as JSON in preferences.
 * loadSettings reads and parses the stored record on a background thread. It falls back to default
 * settings unless all six reminder fields are filled, then hands the result to the view on the
 * main thread. saveSettings merges the user's choices into the same record, stores and uploads it,
 * and then re-schedules the flexible attendance alerts.
 */
package com.talnodex.location.page.newattendance.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.dao.AutoChockIng;
import com.talnodex.location.attendance.alert.FlexAttendanceAlerts;
import com.talnodex.location.page.newattendance.view.AttendanceDialogHost;
import com.talnodex.location.page.newattendance.view.dialog.RemindSettings;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;

public class AutoClockPresenter extends BasePresenter<AttendanceDialogHost> {

    /**
     * Shared between loadSettings, which sets it on a pool thread, and saveSettings; it is null
     * until loadSettings has run.
     */
    private AutoChockIng autoChockData;

    public AutoClockPresenter(AttendanceDialogHost host) {
        attachView(host);
    }

    public void loadSettings() {

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String autoChockIngJson = PreferenceHelper.getAttendanceAutoRecord();
                if (!TextUtils.isEmpty(autoChockIngJson)) {
                    Gson gson = new Gson();
                    // An empty or missing preference gives a fresh record rather than null, so the
                    // completeness check always sees an object on this path.
                    autoChockData = gson.fromJson(autoChockIngJson, AutoChockIng.class);
                } else {
                    autoChockData = new AutoChockIng();
                }

                RemindSettings settings;
                if (isSettingComplete(autoChockData)) {
                    settings = RemindSettings.fromRecord(autoChockData);
                } else {
                    settings = RemindSettings.createDefault();
                }

                final RemindSettings remindSettings = settings;

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().setDialogListener(remindSettings);
                    }
                });
            }
        });

    }

    private boolean isSettingComplete(AutoChockIng autoChockIng) {
        if (autoChockIng == null) {
            return false;
        }

        // A record counts as complete only when all six reminder fields are non-empty; one blank
        // field discards the whole record in favour of the defaults.
        return !TextUtils.isEmpty(autoChockIng.getFlex_alarm_state())
                && !TextUtils.isEmpty(autoChockIng.getFlex_alarm_singIn())
                && !TextUtils.isEmpty(autoChockIng.getFlex_alarm_is_time_satisfied())
                && !TextUtils.isEmpty(autoChockIng.getFlex_alarm_singOut())
                && !TextUtils.isEmpty(autoChockIng.getFlex_alarm_is_repeat())
                && !TextUtils.isEmpty(autoChockIng.getFlex_alarm_repeat());
    }

    public void saveSettings(RemindSettings settings) {

        // Receives whatever loadSettings left in the field, which is null if it has not finished
        // yet; the stored result replaces the field.
        autoChockData = settings.applyTo(autoChockData);

        if (autoChockData != null) {
            Gson gson = new Gson();
            String s = gson.toJson(autoChockData);
            PreferenceHelper.setAttendanceAutoRecord(s);

            // The upload runs only after the new JSON is written to preferences.
            UserSettingsUploadAndSaveUtil.uploadTypeFiveSetting();

        }

        // Alerts are reset even when the merged record is null and nothing was saved.
        new FlexAttendanceAlerts().setAlerts(getActivity2(), null);
    }
}
