/*
 * Helpers that turn a device id into an enterprise-qualified login id and check that an employee
 * with that id exists in EmployeeManager. They then open a chat or contact detail screen, or show
 * the renyuanbucunzai toast. The existence check and the navigation both use buildLoginId, so they
 * see the same id. The employee-code path looks up USER_CODE and passes the employee's uid
 * instead. Customer detail is delegated directly.
 */
package com.talnodex.plugin.contact;

import android.content.Context;
import android.content.Intent;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;

public class PluginChatUtil {

    /**
     * A null or empty id yields "". The condition tests the empty literal, which never contains
     * "__", so every non-empty id gets the prefix. For example, entCode ACME and id Bob give
     * "acme__bob".
     */
    public static String buildLoginId(String deviceId) {
        if (deviceId == null || deviceId.length() <= 0) {
            deviceId = "";
        } else if (!"".contains("__")) {
            deviceId = UserInfo.getUserInfo().getEntCode() + "__" + deviceId;
        }
        return deviceId.toLowerCase();
    }

    /**
     * Returns the text after the first "__", or "" when there is none. For example, "acme__bob"
     * gives "bob" and "bob" gives "". Case is not restored.
     */
    public static String stripEntCode(String deviceId) {
        String result = "";
        if (deviceId != null && deviceId.length() > 0 && deviceId.contains("__")) {
            result = deviceId.substring(deviceId.indexOf("__") + 2, deviceId.length());
        }
        return result;
    }

    public static void initiateChat(Context context, String deviceId, String nickName) {
        Logs.info("PluginFunUtil", " initiateChat deviceId:" + deviceId + ";nickName" + nickName);
        boolean isExists = isUserExists(deviceId);
        if (isExists) {
            // Rebuilds the same login id that isUserExists just matched.
            ChatNavigator.startChat(context, buildLoginId(deviceId));
        } else {
            ToastUtil.showToast(context, ResourceHelper.getString2(R.string.renyuanbucunzai));
        }
    }

    public static void openUserDetailByDeviceId(Context context, String deviceId) {
        Logs.info("PluginFunUtil", " openUserDetail deviceId:" + deviceId);
        boolean isExists = isUserExists(deviceId);
        if (isExists) {
            String loginId = buildLoginId(deviceId);
            Intent intent = new Intent(context, ContactInfoActivity.class);
            intent.putExtra("im_contact_id", loginId);
            context.startActivity(intent);
        } else {
            ToastUtil.showToast(context, ResourceHelper.getString2(R.string.renyuanbucunzai));
        }
    }

    public static void openUserDetailByEmpCode(Context context, String empCode) {
        Logs.info("PluginFunUtil", " openUserDetail empCode:" + empCode);

        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, empCode);

        if (null == employee) {
            ToastUtil.showToast(context, ResourceHelper.getString2(R.string.renyuanbucunzai));
        } else {
            Intent intent = new Intent(context, ContactInfoActivity.class);
            // Passes the employee's uid as the contact id, whereas the device-id path passes the
            // built login id.
            intent.putExtra("im_contact_id", employee.getUid());
            context.startActivity(intent);
        }
    }

    public static void openCustomerDetail(Context context, String customerUnionId) {
        CustomerDetailActivity.checkAndStart(context, customerUnionId);
    }

    /**
     * Looks up by LOGIN_ID; a null or empty device id becomes "" before the lookup.
     */
    private static boolean isUserExists(String deviceId) {
        String loginId = buildLoginId(deviceId);
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, loginId);
        return employee != null;
    }
}
