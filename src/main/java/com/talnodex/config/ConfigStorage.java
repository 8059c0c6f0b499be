package com.talnodex.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * The server configuration kept on the device ("config" preferences file): the employee's work
 * time, the employee location setting, the attendance time, and flags of the settings screens.
 */
public class ConfigStorage {

    private static final String KEY_EMPLOYEE_INFO = "employee_info";
    private static final String KEY_EMPLOYEE_LOCATION = "employee_location";
    private static final String KEY_ATTENDANCE_TIME = "attendance_time";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void saveEmployeeInfo(Context context, String json) {
        getPreferences(context).edit().putString(KEY_EMPLOYEE_INFO, json).apply();
    }

    public static String getEmployeeInfo(Context context) {
        return getPreferences(context).getString(KEY_EMPLOYEE_INFO, null);
    }

    public static void saveEmployeeLocation(Context context, String json) {
        getPreferences(context).edit().putString(KEY_EMPLOYEE_LOCATION, json).apply();
    }

    public static String getEmployeeLocation(Context context) {
        return getPreferences(context).getString(KEY_EMPLOYEE_LOCATION, null);
    }

    public static void saveAttendanceTime(Context context, String json) {
        getPreferences(context).edit().putString(KEY_ATTENDANCE_TIME, json).apply();
    }

    /**
     * The attendance time saved last, which is the default work time.
     */
    public static String getAttendanceTime(Context context) {
        return getPreferences(context).getString(KEY_ATTENDANCE_TIME, null);
    }

    /**
     * All stored values as "key=value" lines, sorted by key, for error reports.
     */
    public static String dumpPrefs(Context context) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(getPreferences(context).getAll()).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        return sb.toString();
    }
}
