/*
 * Turns a server-pushed ServerConfig into local preferences and stored JSON, and reads the stored
 * work-time JSON back to decide whether a moment falls on a configured work day. If that JSON
 * decodes to null, every day counts as non-working. updateEntName applies a renamed organization
 * to the department record, the logged-in user and cached employees, then posts an ImRefreshEvent
 * after all the saves.
 */
package com.talnodex.common.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.ConfigStorage;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.util.PreferenceHelper;
import com.ixnofen.model.WorkTimeRange;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置 + 工作日判断 + 通讯录名称更新
 */
public class ConfigHelper {

    /**
     * 保存服务端下发的配置到本地
     */
    public static void applyConfig(ServerConfig config) {
        // config must be non-null. The string flags are stored as given, while the nested objects
        // are re-serialized to JSON, with Gson writing a null object as the text null.
        PreferenceHelper.setWaterMarkState(config.getWaterMarkState());
        PreferenceHelper.setHidePhoneNumState(config.getHideTelphone());
        PreferenceHelper.setCustomerEditDelAuth(config.getCustomerAuth());
        String duangConfig = new Gson().toJson(config.getDuangConfig());
        PreferenceHelper.setDuangConfig(duangConfig);
        ConfigStorage.saveEmployeeInfo(SOSApplication.getAppContext(), new Gson().toJson(config.getEmployeeInfo()));
        ConfigStorage.saveEmployeeLocation(SOSApplication.getAppContext(), new Gson().toJson(config.getEmployeeLocation()));
    }

    public static WorkTimeRange loadEmployeeInfo() {
        String employeeInfo = ConfigStorage.getEmployeeInfo(SOSApplication.getAppContext());
        // Gson returns null for a null or "null" string, which isWorkingDay treats as not a work
        // day.
        return new Gson().fromJson(employeeInfo, WorkTimeRange.class);
    }

    public static boolean isTodayWorkday() {
        return isWorkingDay(new Date().getTime());
    }

    public static boolean isWorkingDay(long time) {
        WorkTimeRange info = loadEmployeeInfo();
        if (info == null) return false;
        // The index becomes a string, e.g. Wednesday gives "3", which must be in the work-day list
        // for the day to count.
        boolean isWorkday = info.getWorkDays().contains(dayOfWeekIndex(time) + "");
        return isWorkday;
    }

    /** @return [0: 周日]...[6: 周六] */
    public static int dayOfWeekIndex(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so adding 6 and taking mod 7 shifts it to
        // 0..6: Sunday (1+6)%7=0, Wednesday (4+6)%7=3, Saturday (7+6)%7=6. The calendar uses the
        // device's default time zone.
        int index = (c.get(Calendar.DAY_OF_WEEK) + 6) % 7;
        return index;
    }

    /** 更新组织名称/部门名称并发送刷新事件 */
    public static boolean updateEntName(String str) {
        try {
            // Only this check returns false; a JSONException below is printed and the method still
            // returns true.
            if (!ApiUrls.isLoggedIn()) {
                return false;
            }
            JSONObject json = new JSONObject(str);
            // optString yields an empty string for a missing key, so a payload without entName
            // renames everything to empty.
            String entName = json.optString("entName");
            String entCode = json.optString("entCode");
            if (TextUtils.isEmpty(entCode)) {
                entCode = UserInfo.getUserInfo().getEntCode();
            }
            Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(entCode);
            if (department != null) {
                department.setName(entName);
                DepartmentProviderFactory.createDepartmentRepository().save(department);
            }

            UserInfo.getUserInfo().setEntName(entName);

            //更改组织名称
            if (entCode.equals(UserInfo.getUserInfo().getOrgCode())) {
                UserInfo.getUserInfo().setOrgName(entName);
            }

            //更改联系人本地缓存当中的企业名称
            List<Employee> list = EmployeeManager.getInstance().getAllEmployees();
            for (Employee e : list) {
                if (e != null && entCode.equals(e.getDeptCode())) {
                    e.setDeptName(entName);
                    EmployeeManager.getInstance().saveEmployee(e);
                }
            }
            List<Employee> contactEmployees = EmployeeManager.getInstance().getContactEmployees();
            for (Employee e : contactEmployees) {
                if (e != null && entCode.equals(e.getDeptCode())) {
                    e.setDeptName(entName);
                    EmployeeManager.getInstance().saveEmployee(e);
                }
            }

            //通过事件总线发送 IM 刷新事件
            ImRefreshEvent event = new ImRefreshEvent();
            // Posted last so that subscribers reloading names see the values already saved.
            event.setState(4);
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
}
