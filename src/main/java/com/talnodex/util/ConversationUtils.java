package com.talnodex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.FriendSettings;
import com.talnodex.im.model.dao.GroupSettings;
import com.talnodex.im.model.dao.IMCustomerSettings;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chat helpers: the settings (pinned, muted, hidden) of groups, colleagues and customers, group
 * kinds, names and pictures of colleagues, and default head pictures.
 */
public class ConversationUtils {

    /** Default head pictures; an id always gets the same one. */
    private static final int[] CHAT_HEAD_ICONS = {
            R.drawable.chat_head_default_0, R.drawable.chat_head_default_1,
            R.drawable.chat_head_default_2, R.drawable.chat_head_default_3};

    // ---- head pictures

    /** Position of id's default head picture, 0 to 3; a null id gets 0. */
    public static int getChatHeadIndex(Object id) {
        return id == null ? 0 : Math.abs(String.valueOf(id).hashCode() % CHAT_HEAD_ICONS.length);
    }

    /** The drawable of id's default head picture. */
    public static int getChatHeadIcon(Object id) {
        return CHAT_HEAD_ICONS[getChatHeadIndex(id)];
    }

    // ---- colleagues

    private static Employee findEmployee(EmployeeField field, String key) {
        return TextUtils.isEmpty(key) ? null : EmployeeManager.getInstance().findEmployee(field, key);
    }

    /** The colleague's name, or the login id itself when nobody has it. */
    public static String getEmployeeName(String loginId) {
        Employee employee = findEmployee(EmployeeField.LOGIN_ID, loginId);
        return employee == null ? loginId : employee.getName();
    }

    public static String getEmployeeNameByUid(String uid) {
        Employee employee = findEmployee(EmployeeField.UID, uid);
        return employee == null ? uid : employee.getName();
    }

    /** The colleague's picture address, or "" when nobody has that login id. */
    public static String getEmployeeImage(String loginId) {
        Employee employee = findEmployee(EmployeeField.LOGIN_ID, loginId);
        return employee == null ? "" : employee.getImage();
    }

    public static String getCurrentUserName() {
        return UserInfo.getUserInfo().getName();
    }

    /** The phone numbers of all colleagues that have one. */
    public static List<String> getEmployeePhoneNumbers() {
        List<String> numbers = new ArrayList<>();
        for (Employee employee : EmployeeManager.getInstance().getAllEmployees()) {
            if (!TextUtils.isEmpty(employee.getTel())) {
                numbers.add(employee.getTel());
            }
        }
        return numbers;
    }

    /** The contacts of the phone's address book that have a number, one entry per number. */
    public static List<InviteContact> getPhoneContacts(Context context) {
        List<InviteContact> contacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_URI}, null, null, null);
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(2);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                InviteContact contact = new InviteContact();
                contact.setContactId(cursor.getLong(0));
                String name = cursor.getString(1);
                contact.setContactName(TextUtils.isEmpty(name) ? number : name);
                contact.setPhoneNumber(number.replace(" ", "").replace("-", ""));
                contact.setPhotoUri(cursor.getString(3));
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    // ---- groups

    /** The group the app knows under groupId, or null. */
    public static IMGroup getGroup(String groupId) {
        return groupId == null ? null : SOSApplication.getInstance().getGroupMap().get(groupId);
    }

    /** The settings of a known group, or null when the group is unknown. */
    public static GroupSettings getGroupSettings(String groupId) {
        IMGroup group = getGroup(groupId);
        return group == null ? null : group.getGroupSettings();
    }

    /** False only for a known group that the user removed from the chat list. */
    public static boolean isGroupVisible(String groupId) {
        GroupSettings settings = getGroupSettings(groupId);
        return settings == null || !settings.isDelete();
    }

    /** A group of the user's own company that has members from other companies. */
    public static boolean isBusinessGroup(String groupId) {
        IMGroup group = getGroup(groupId);
        if (group == null || !isOwnCompany(group.getEntCode())) {
            return false;
        }
        for (IMGroup.Member member : group.getMemberList()) {
            if (!TextUtils.isEmpty(member.getEntCode()) && !member.getEntCode().equals(group.getEntCode())) {
                return true;
            }
        }
        return false;
    }

    /** A group of another company that the user was added to. */
    public static boolean isBusinessChildGroup(String groupId) {
        IMGroup group = getGroup(groupId);
        return group != null && !TextUtils.isEmpty(group.getEntCode()) && !isOwnCompany(group.getEntCode());
    }

    private static boolean isOwnCompany(String entCode) {
        return TextUtils.equals(entCode, UserInfo.getUserInfo().getEntCode());
    }

    /** The employee codes of the group's members that the app knows. */
    public static ArrayList<String> getGroupMemberCodes(String groupId) {
        ArrayList<String> codes = new ArrayList<>();
        IMGroup group = getGroup(groupId);
        if (group != null) {
            for (IMGroup.Member member : group.getMemberList()) {
                Employee employee = findEmployee(EmployeeField.LOGIN_ID, member.getImAccount());
                if (employee != null) {
                    codes.add(employee.getCode());
                }
            }
        }
        return codes;
    }

    /** Sends a group notice into the group chat: content as text, the notice itself attached as JSON. */
    public static void sendGroupNotice(String content, String groupCode, String noticeJson, EMCallBack callback) {
        EMMessage message = EMMessage.createTxtSendMessage(content, groupCode);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setAttribute("notice", noticeJson);
        if (callback != null) {
            message.setMessageStatusCallback(callback);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    // ---- pinned and muted chats

    public static FriendSettings getFriendSettings(String loginId) {
        return SOSApplication.getInstance().getFriendSettingsMap().get(loginId);
    }

    /** Whether the chat with id, a group, a colleague or a customer, is pinned. */
    public static boolean isSetTop(String id) {
        GroupSettings group = getGroupSettings(id);
        if (group != null) {
            return group.isTop();
        }
        FriendSettings friend = getFriendSettings(id);
        if (friend != null) {
            return friend.is_top();
        }
        IMCustomerSettings customer = IMCustomerSettings.get(id);
        return customer != null && customer.isTop();
    }

    public static boolean isCustomerSetTop(CustomerConversation conversation) {
        return conversation != null && isSetTop(conversation.getCustomerCode());
    }

    /** Whether the chat is muted. */
    public static boolean isNoDisturb(EMConversation conversation) {
        String id = conversation.conversationId();
        GroupSettings group = getGroupSettings(id);
        if (group != null) {
            return group.isNodisturbing();
        }
        FriendSettings friend = getFriendSettings(id);
        if (friend != null) {
            return friend.is_no_disturb();
        }
        IMCustomerSettings customer = IMCustomerSettings.get(id);
        return customer != null && customer.isBlockMsg();
    }

    /** Newest last message first; chats without messages last. */
    public static void sortConversations(List<? extends EMConversation> conversations) {
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                return Long.compare(lastMessageTime(rhs), lastMessageTime(lhs));
            }
        });
    }

    /** Pinned groups: the one pinned last first. */
    public static void sortTopConversations(List<? extends EMConversation> conversations) {
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                return Long.compare(topTime(rhs), topTime(lhs));
            }
        });
    }

    private static long lastMessageTime(EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }

    private static long topTime(EMConversation conversation) {
        GroupSettings settings = getGroupSettings(conversation.conversationId());
        return settings == null ? 0 : settings.getTopUpdateon();
    }

    public static void showSendFailToast(Context context) {
        Toast.makeText(context, R.string.fasongshibai, Toast.LENGTH_SHORT).show();
    }
}
