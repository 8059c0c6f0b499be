/*
 * Applies one edited profile field to the current UserInfo, copies email, name, title and phone
 * onto the matching local Employee record, and posts a UserCenterEvent on the default EventBus.
 * updateUserInfo keeps that order, because the sync step reads the values the first step has just
 * written.
 */
package com.talnodex.usercenter.common;

import android.text.TextUtils;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.log.Logs;
import com.talnodex.usercenter.model.event.UserCenterEvent;

import de.greenrobot.event.EventBus;

/**
 * 用户详细
 */
public class UserDetailPresenter {

    public void updateUserInfo(String value, String flag) {
        updateUserField(value, flag);
        syncEmployeeRecord();
        notifyUserInfoChanged();
    }

    private void updateUserField(String value, String flag) {

        UserInfo userInfo = UserInfo.getUserInfo();
        // TextUtils.equals is null-safe. An unknown or null flag changes nothing, but the sync and
        // the event still run.
        if (TextUtils.equals("flag_type_name", flag)) {
            userInfo.setName(value);
        } else if (TextUtils.equals("flag_type_email", flag)) {
            userInfo.setEmail(value);
        } else if (TextUtils.equals("flag_type_title", flag)) {
            userInfo.setTitle(value);
        } else if (TextUtils.equals("flag_type_address", flag)) {
            userInfo.setAddress(value);
        } else if (TextUtils.equals("flag_type_phone_number", flag)) {
            userInfo.setTelPhone(value);
        }

        Logs.info("UserDetailPresenter", "update userinfo: " + userInfo);
    }

    /**
     * The record is matched by IM login id; if nothing matches, nothing is saved. Address is not
     * copied to the employee.
     */
    private void syncEmployeeRecord() {
        UserInfo userInfo = UserInfo.getUserInfo();
        Employee employee = EmployeeManager.getInstance()
                .findEmployee(EmployeeField.LOGIN_ID, userInfo.getImLoginId());

        if (null != employee) {
            employee.setEmail(userInfo.getEmail());
            employee.setName(userInfo.getName());
            employee.setTitle(userInfo.getTitle());
            employee.setTel(userInfo.getTelPhone());
            EmployeeManager.getInstance().saveEmployee(employee);
        }
    }

    private void notifyUserInfoChanged() {
        // Posts event code 1 on the default bus to subscribers of UserCenterEvent.
        UserCenterEvent event = new UserCenterEvent(1);
        EventBus.getDefault().post(event);
    }
}
