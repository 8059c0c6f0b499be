/*
 * Reads the auto-share settings JSON from session preferences to decide whether a schedule of a
 * given type should be shared, and to which conversations. Conversations are kept only while they
 * are still reachable: groups the current user belongs to, or single chats whose uid is known
 * locally. shareSchedule ties these checks together and sends the schedule as an ImCard through
 * ShareDispatcher. Each method parses the preferences again on every call, so setting changes take
 * effect at once.
 */
package com.talnodex.schedule.remote;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.share.ShareDispatcher;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.entity.ReceiverConversationSimpleInfo;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.personaldesign.entity.AutoShareSetting;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

public class ScheduleShareHelper {

    /**
     * An empty type or an empty settings string gives false. A non-numeric type stays 0 and is
     * checked as 0. Example: "3" with the setting open and type list [1, 3] gives true; "x" is
     * checked against 0.
     */
    public static boolean isAutoShareEnabled(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        int typeInt = 0;
        try {
            typeInt = Integer.valueOf(type);
        } catch (Exception e) {
        }
        String settingJson = PreferenceHelper.getSessionPrefs().getString("sp_schedule_auto_share_setting", "");
        if (!TextUtils.isEmpty(settingJson)) {
            final AutoShareSetting autoShareSetting = new Gson().fromJson(settingJson, AutoShareSetting.class);
            return autoShareSetting.isOpen()
                    && !CollectionUtils.isEmpty(autoShareSetting.getType())
                    && autoShareSetting.getType().contains(typeInt);
        }
        return false;
    }

    /**
     * Returns an empty list when no setting is stored; it returns a list, not null, on every path.
     * Each kept entry carries only the chat id and the group flag.
     */
    public static List<ReceiverConversationInfo> getAutoShareConversations(String type) {
        String settingJson = PreferenceHelper.getSessionPrefs().getString("sp_schedule_auto_share_setting", "");
        if (!TextUtils.isEmpty(settingJson)) {
            final AutoShareSetting autoShareSetting = new Gson().fromJson(settingJson, AutoShareSetting.class);
            final List<ReceiverConversationSimpleInfo> conversations = autoShareSetting.getIc();
            final List<ReceiverConversationInfo> result = new ArrayList<>();
            if (!CollectionUtils.isEmpty(conversations)) {
                for (ReceiverConversationSimpleInfo conversation : conversations) {
                    if (conversation.isGroup()) {
                        // A group missing from the in-memory group map is skipped.
                        IMGroup group = SOSApplication.getInstance().getGroupMap().get(conversation.getChatId());
                        if (group == null) {
                            continue;
                        }
                        boolean containsMe = false;
                        for (Employee employee : group.getMemberSet()) {
                            // Scans every member and sets the flag when any member's code equals
                            // the current user's employee code.
                            containsMe |= TextUtils.equals(employee.getCode(), UserInfo.getUserInfo().getEmpCode());
                        }
                        if (!containsMe) {
                            continue;
                        }
                    } else if (!EmployeeManager.getInstance().hasEmployeeUid(conversation.getChatId())) {
                        continue;
                    }
                    ReceiverConversationInfo info = new ReceiverConversationInfo();
                    info.setChatId(conversation.getChatId());
                    info.setGroup(conversation.isGroup());
                    result.add(info);
                }
            }
            return result;
        } else {
            return new ArrayList<>();
        }
    }

    public static void shareSchedule(Context context, ScheduleEntity scheduleByCurrency) {
        if (scheduleByCurrency == null) {
            return;
        }
        // Returns early for a null schedule or a disabled type, before any card is built.
        if (!isAutoShareEnabled(scheduleByCurrency.getType())) {
            return;
        }
        try {
            final Gson gson = new Gson();
            // The card is built from the schedule's creation value. Sharing runs only when at
            // least one conversation survives the filtering.
            final ImCard card = scheduleByCurrency.toNewCardJson(scheduleByCurrency.getCreateon());
            final List<ReceiverConversationInfo> info = ScheduleShareHelper.getAutoShareConversations(scheduleByCurrency.getType());
            if (!CollectionUtils.isEmpty(info)) {
                ShareDispatcher.share(
                        context,
                        gson.toJson(card),
                        null,
                        info,
                        null
                );
            }
        } catch (Exception e) {
            // Any exception while building or sharing is caught and printed, so the caller never
            // sees a sharing failure.
            e.printStackTrace();
        }
    }
}
