package com.talnodex.im.utils;

import android.content.Context;
import android.os.Environment;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.message_chatting.model.MessageDescriptor;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.mgm.jdy.R;

/**
 * Names of colleagues and short texts of messages, as lists, notifications and pushes show them.
 */
public class ImMessageUtil {

    /**
     * Messages closer than this share one time label.
     */
    private static final long TIME_WINDOW = 5 * 60 * 1000;

    public static String getEmployeeName(Employee employee) {
        return employee.getName();
    }

    /**
     * The name, marked as resigned for an employee who left.
     */
    public static String getEmployeeDisplayName(Employee employee) {
        if (employee.isDeleted()) {
            return employee.getName() + "(" + ResourceHelper.getString2(R.string.yilizhi) + ")";
        }
        return employee.getName();
    }

    /**
     * The display name of the employee with this code, or "" when there is none.
     */
    public static String getUserDisplayName(String code) {
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
        return employee == null ? "" : getEmployeeDisplayName(employee);
    }

    public static boolean isUserDeleted(String code) {
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
        return employee != null && employee.isDeleted();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isWithinTimeWindow(long time, long previousTime) {
        return Math.abs(time - previousTime) < TIME_WINDOW;
    }

    public static boolean hasLink(EMMessage message) {
        return MessageTypeResolver.getInstance().matchesMessageType(message, "8");
    }

    /**
     * The text of a text message, else the word for its kind, such as picture or voice.
     */
    public static String getMessageBrief(Context context, EMMessage message) {
        String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
        String type = MessageTypeResolver.getInstance().resolveType(message);
        if ("0".equals(type) || "6".equals(type) || "-1".equals(type)) {
            return text;
        }
        MessageInfo info = MessageInfoHelper.getInstance().parseMessageInfo(message);
        if (info == null || info.getType() == null) {
            info = new MessageInfo();
            info.setType(type);
            info.setDesc(text);
        }
        return MessageInfoHelper.getDisplayText(context, info);
    }

    public static String getMessageText(Context context, EMMessage message) {
        return getMessageBrief(context, message);
    }

    /**
     * In a group the sender's name comes first: "name: text".
     */
    public static String getSummaryWithSender(EMMessage message, Context context) {
        String brief = getMessageBrief(context, message);
        if (message.getChatType() != EMMessage.ChatType.GroupChat) {
            return brief;
        }
        Employee sender = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, message.getFrom());
        return sender == null ? brief : sender.getName() + ": " + brief;
    }

    /**
     * What a push of the message shows: the group's name or the sender's as title, the sender's
     * name, and the message's short text.
     */
    public static MessageDescriptor buildNotificationModel(Context context, EMMessage message) {
        Employee me = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, UserInfo.getUserInfo().getImLoginId());
        String name = me == null ? "" : me.getName();
        String title = name;
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            IMGroup group = SOSApplication.getInstance().getGroupMap().get(message.getTo());
            if (group != null) {
                title = group.getName();
            }
        }
        return new MessageDescriptor(title, name, getMessageBrief(context, message));
    }
}
