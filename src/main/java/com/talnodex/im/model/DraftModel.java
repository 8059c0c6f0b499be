/*
 * Works with one user's message draft, which the constructor takes from the application's
 * in-memory draft map; the other methods read, save, delete or resolve its stored send targets.
 * The draft keeps the text in extend field 1. Extend field 2 holds a JSON object whose optional
 * "groups" and "members" values are comma-separated id lists. parseDraftTargets turns those lists
 * into ChatKey objects by looking ids up in the group map and EmployeeManager.
 * sendMessageToTargets sends one text message per ChatKey.
 */
package com.talnodex.im.model;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.dao.Draft;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.ChatKey;
import com.talnodex.im.send.api.MessageBuilder;
import com.talnodex.im.send.impl.SenderFacade;
import com.talnodex.log.Logs;
import com.talnodex.util.CollectionUtils;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Describe: 消息草稿model
 */

public class DraftModel {
    private static final String TAG = "DraftModel";
    private String mUserId;
    private Context mContext;
    /**
     * Null when the map had no draft for mUserId; saveDraft then does nothing, and the read
     * methods return empty values.
     */
    private Draft mDraft;

    public DraftModel(Context context, String userId) {
        mContext = context;
        mUserId = userId;
        loadDraft();
    }

    private void loadDraft() {
        if (SOSApplication.getInstance().getDraftMap().containsKey(mUserId)) {
            mDraft = SOSApplication.getInstance().getDraftMap().get(mUserId);
        }
    }

    /**
     * A null or empty target list returns at once, and keys with an empty chatId are skipped. Each
     * message is built by the SenderFacade builder, handed to SenderFacade for sending, and then
     * posted on the default EventBus.
     */
    public void sendMessageToTargets(String textContent, List<ChatKey> chatKeys) {
        if (CollectionUtils.isEmpty(chatKeys)) {
            return;
        }

        // 构造并发送文本消息
        MessageBuilder<EMMessage> builder = SenderFacade.getInstance().getBuilder();
        String chatId;
        boolean isGroupMsg;
        for (ChatKey key : chatKeys) {
            chatId = key.chatId;
            isGroupMsg = key.isGroup;
            if (!TextUtils.isEmpty(chatId)) {
                EMMessage message = builder.buildTextMessage(textContent, chatId, isGroupMsg);
                sendMessage(message);
                EventBus.getDefault().post(message);
            }
        }
    }

    private void sendMessage(EMMessage message) {
        SenderFacade.getInstance().sendMessage(message);
    }


    /**
     * Removes the draft from both the in-memory map and the database; mDraft itself stays as
     * loaded, and the result only changes the log line.
     */
    public void deleteDraft() {
        SOSApplication.getInstance().getDraftMap().remove(mUserId);
        boolean result = new Draft.DraftDao(mContext).deleteDraftById(mUserId);
        if (result) {
            Logs.debug(TAG, "delete draft: " + mUserId + " success");
        } else {
            Logs.debug(TAG, "delete draft: " + mUserId + " fail");
        }
    }

    /**
     * Updates only a draft that was loaded at construction; no new draft is created when mDraft is
     * null.
     */
    public void saveDraft(String content, String groups, String members) {
        if (mDraft != null) {
            mDraft.setExtend_field_1(content);
            String extend2 = buildExtendJson(groups, members);// 逗号分割字符串
            mDraft.setExtend_field_2(extend2);
            new Draft.DraftDao(mContext).saveOrUpdateDraft(mDraft);
        }
    }

    /**
     * Prefers extend field 1 and falls back to the draft's content field when it is empty; returns
     * an empty string when there is no draft.
     */
    public String getDraftContent() {
        if (mDraft != null) {
            String content = mDraft.getExtend_field_1();
            if (TextUtils.isEmpty(content)) {
                content = mDraft.getContent();
            }
            return content;
        }
        return "";
    }

    /**
     * Group targets come before member targets. Any exception during parsing is swallowed, keeping
     * whatever was added before it, so malformed JSON yields an empty list.
     */
    public ArrayList<ChatKey> parseDraftTargets() {
        ArrayList<ChatKey> chatKeys = new ArrayList<>();
        if (mDraft != null) {
            String data = mDraft.getExtend_field_2();
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jo = new JSONObject(data);
                    if (jo.has("groups")) {
                        ArrayList<ChatKey> groupKeys = parseTargets(jo.optString("groups"), true);
                        if (!CollectionUtils.isEmpty(groupKeys)) {
                            chatKeys.addAll(groupKeys);
                        }
                    }
                    if (jo.has("members")) {
                        ArrayList<ChatKey> memberKeys = parseTargets(jo.optString("members"), false);
                        if (!CollectionUtils.isEmpty(memberKeys)) {
                            chatKeys.addAll(memberKeys);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return chatKeys;
    }


    /**
     * Splits on commas and resolves each id with findTarget; ids that resolve to nothing are
     * dropped, so the result can be shorter than the input. Empty input gives an empty list.
     */
    public ArrayList<ChatKey> parseTargets(String targetIds, boolean isGroup) {
        ArrayList<ChatKey> chatList;
        if (TextUtils.isEmpty(targetIds)) {
            chatList = new ArrayList<>();
        } else {
            String[] targetIdArray = targetIds.split(",");
            chatList = new ArrayList<>();
            ChatKey ck;
            if (isGroup) {
                for (String targetId : targetIdArray) {
                    ck = findTarget(targetId, true);
                    if (ck != null) {
                        chatList.add(ck);
                    }
                }
            } else {
                for (String targetId : targetIdArray) {
                    ck = findTarget(targetId, false);
                    if (ck != null) {
                        chatList.add(ck);
                    }
                }
            }
        }
        return chatList;
    }


    /**
     * Group ids are looked up directly in the group map and kept as the chatId. Member ids are
     * matched against employees' login id, but the resulting chatId is the employee's uid, so the
     * stored id and the chat id can differ. Returns null when nothing is found.
     */
    public ChatKey findTarget(String targetId, boolean isGroup) {
        if (isGroup) {
            Map<String, IMGroup> groupMap = SOSApplication.getInstance().getGroupMap();
            if (groupMap != null) {
                IMGroup g = groupMap.get(targetId);
                if (g != null) {
                    ChatKey ck = new ChatKey();
                    ck.chatId = targetId;
                    ck.name = g.getName();
                    ck.isGroup = true;
                    return ck;
                }
            }
        } else {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, targetId);
            if (employee != null) {
                ChatKey ck = new ChatKey();
                ck.chatId = employee.getUid();
                ck.name = employee.getName();
                ck.isGroup = false;
                return ck;
            }
        }

        return  null;
    }



    /**
     * Omits empty values, so two empty inputs give "{}", which parseDraftTargets reads back as no
     * targets. A JSONException leaves the object as built up to that point.
     */
    private String buildExtendJson(String groups, String members) {
        JSONObject jo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(groups)) {
                jo.put("groups", groups);
            }
            if (!TextUtils.isEmpty(members)) {
                jo.put("members", members);
            }
        } catch (JSONException e) {

        }
        return jo.toString();
    }

}
