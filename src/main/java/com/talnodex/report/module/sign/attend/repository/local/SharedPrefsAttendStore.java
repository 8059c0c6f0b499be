/*
 * Stores attendance detail as JSON strings in a per-user SharedPreferences file, one entry per
 * employee and month. The file is opened lazily on first use and then reused. Reads return null
 * instead of throwing when arguments are empty, the entry is absent or the JSON cannot be parsed,
 * while writes throw on bad arguments.
 */
package com.talnodex.report.module.sign.attend.repository.local;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.report.module.sign.attend.repository.LocalAttendStore;
import com.talnodex.report.module.sign.entity.AttendDetail;
import com.talnodex.user.helper.PreferenceHelper;

public class SharedPrefsAttendStore implements LocalAttendStore {

    private final String mUid;
    private SharedPreferences sp;

    /**
     * Created once under a class lock, after which getInstance returns the same store.
     */
    public static volatile SharedPrefsAttendStore instance;

    public static LocalAttendStore getInstance() {
        if (instance == null) {
            synchronized (SharedPrefsAttendStore.class) {
                if (instance == null) {
                    instance = new SharedPrefsAttendStore();
                }
            }
        }

        return instance;
    }

    public SharedPrefsAttendStore() {
        // The uid is read once here, so the file name stays fixed for this object's lifetime.
        mUid = UserInfo.getUserInfo().getUid();
    }


    private SharedPreferences getPreferences() {
        if (sp == null) {
            synchronized (this) {
                if (sp == null) {
                    // The file name is attend_info_ followed by the uid, which keeps each user's
                    // entries apart.
                    sp = PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(), "attend_info_" + mUid);
                }
            }
        }

        return sp;
    }

    @Override
    public AttendDetail getAttendDetail(String employeeCode, String month) {

        AttendDetail detail = null;
        if (!TextUtils.isEmpty(employeeCode) && !TextUtils.isEmpty(month)) {
            SharedPreferences sp = getPreferences();
            String jsonStr = PreferenceHelper.getString(sp, buildKey(employeeCode, month));
            if (!(TextUtils.isEmpty(jsonStr))) {
                try {
                    // A parse failure is logged and treated the same as a missing entry.
                    detail = new Gson().fromJson(jsonStr, AttendDetail.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    detail = null;
                }
            }
        }


        return detail;
    }

    @Override
    public void saveAttendDetail(String employeeCode, String month, AttendDetail detail) {

        // An empty employee code is rejected later by buildKey, before anything is written.
        if (TextUtils.isEmpty(month)) {
            throw new IllegalArgumentException("月份不能为空");
        }

        if (detail == null) {
            throw new IllegalArgumentException("考勤详情不能为空");
        }

        String jsonStr = new Gson().toJson(detail);
        SharedPreferences sp = getPreferences();
        PreferenceHelper.putString(sp, buildKey(employeeCode, month), jsonStr);

    }

    private String buildKey(String employeeCode, String month) {

        if (TextUtils.isEmpty(employeeCode)) {
            throw new IllegalArgumentException("员工码不能为空");
        }

        if (TextUtils.isEmpty(month)) {
            throw new IllegalArgumentException("月份不能为空");
        }

        // Uses the prefix inherited from LocalAttendStore, giving keys such as attend_detail_E7_m.
        return ATTEND_DETAIL_PREFIX + "_" + employeeCode + "_" + month;

    }

}
