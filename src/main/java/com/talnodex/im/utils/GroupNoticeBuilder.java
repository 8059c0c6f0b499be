/*
 * Builds local text messages that announce group membership and ownership changes, then hands them
 * to SenderFacade and posts them on EventBus. The invite path turns a comma-separated list of
 * login IDs into employee names (skipping the inviter) and wraps them in the inviter's name plus
 * resource strings. The owner path picks one text for the current user and another naming the new
 * owner. A notice that ends up empty is not dispatched.
 */
package com.talnodex.im.utils;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.send.impl.SenderFacade;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupNoticeBuilder {

    /**
     * Created as a received message already marked acked, so it shows as incoming in the group;
     * the is_group_change attribute lets consumers tell it apart from normal chat text.
     */
    public static EMMessage buildGroupChangeMessage(String to, String messageStr) {
        // to 消息的接收方 如果是群聊,就是群聊的ID
        EMMessage imMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        EMTextMessageBody txtBody = new EMTextMessageBody(messageStr);
        imMessage.addBody(txtBody);
        imMessage.setChatType(EMMessage.ChatType.GroupChat);
        imMessage.setTo(to);
        imMessage.setMsgTime(System.currentTimeMillis());
        imMessage.setAcked(true);
        // 消息附加信息 为了区分普通消息和群聊变化消息
        imMessage.setAttribute("is_group_change", true);
        return imMessage;
    }

    public static void sendGroupChangeMessage(String to, String messageStr, long msgTime) {
        EMMessage imMessage = buildGroupChangeMessage(to, messageStr);
        // Replaces the current-time stamp set by buildGroupChangeMessage with the caller's event
        // time, so the notice is placed at the moment the change happened.
        imMessage.setMsgTime(msgTime);
        // The message goes to SenderFacade.notifyFailure first and is then posted on the default
        // EventBus for subscribers to display.
        SenderFacade.getInstance().notifyFailure(imMessage);
        EventBus.getDefault().post(imMessage);
    }

    /**
     * 群成员邀请或者创建 变更推送
     */
    public static void notifyGroupInvited(String source, String content, String groupId, long groupInviteTime) {
        String notice = "";
        try {
            // groupId is passed as joinNames' companyCode argument. Example: content "a,b,c" with
            // source "a" gives the names of b and c joined by commas.
            String addNotice = joinNames(content, source, groupId);
            if (!TextUtils.isEmpty(addNotice)) {
                // The inviter prefix is added only when source resolves to an employee; otherwise
                // the notice starts with the invited names.
                if (source != null) {
                    Employee employee = EmployeeManager.getInstance().findEmployeeWithFallback(EmployeeField.LOGIN_ID, source, groupId);
                    if (employee != null) {
                        notice += employee.getName() + ResourceHelper.getString(R.string.yaoqing);
                    }
                }
                notice += addNotice + ResourceHelper.getString(R.string.jiaruqunliao);
            } else {
                // Reached when no invited name resolved. A group missing from the map makes
                // getMemberList throw, which the catch below swallows, leaving notice empty. A
                // one-member group gets the new-group text.
                IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
                List<IMGroup.Member> groupMembers = group.getMemberList();
                if (groupMembers != null && groupMembers.size() == 1) {
                    notice = ResourceHelper.getString(R.string.xinqun);
                } else {
                    notice = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null content also ends up here with an empty notice, because split throws inside the
        // try.
        if (!TextUtils.isEmpty(notice)) {
            sendGroupChangeMessage(groupId, notice, groupInviteTime);
        }
    }

    public static void notifyOwnerChanged(String groupId, String owner, long time) {
        String groupNotice = null;
        // The current user is matched by IM login ID, while other owners are looked up by the UID
        // field.
        if (TextUtils.equals(owner, UserInfo.getUserInfo().getImLoginId())) {
            groupNotice = ResourceHelper.getString(R.string.become_group_owner);
        } else {
            Employee targetEmployee = EmployeeManager.getInstance().findEmployeeWithFallback(EmployeeField.UID, owner, groupId);
            if (targetEmployee != null) {
                groupNotice = ResourceHelper.getString(R.string.change_group_owner_to) + targetEmployee.getName();
            }
        }
        // If the owner is not the current user and no employee is found, groupNotice stays null
        // and nothing is sent.
        if (!TextUtils.isEmpty(groupNotice)) {
            sendGroupChangeMessage(groupId, groupNotice, time);
        }
    }

    /**
     * Splits content on commas, skips the entry equal to adminId, and drops IDs with no matching
     * employee. The init flag puts commas only between names. Example: "u1,u2,u3" with adminId
     * "u1" and u3 unknown gives just u2's name.
     */
    private static String joinNames(String content, String adminId, String companyCode) {
        boolean init = true;
        String[] contentArr = content.split(",");
        StringBuilder buffer = new StringBuilder();
        for (String item : contentArr) {
            if (adminId != null && item.equals(adminId)) {
                continue;
            }
            Employee employee = EmployeeManager.getInstance().findEmployeeWithFallback(EmployeeField.LOGIN_ID, item, companyCode);
            if (employee != null) {
                if (!init) {
                    buffer.append(",");
                }
                init = false;
                buffer.append(employee.getName());
            }
        }
        return buffer.toString();
    }

}
