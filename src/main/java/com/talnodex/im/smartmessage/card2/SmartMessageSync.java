/*
 * Applies an incoming smart-message card to local state. handleMessage first copies an ext
 * routeGroupId into the card's detailId, then picks schedule syncs and/or updateRecords by card
 * type. updateRecords loads stored messages under that detailId, rewrites their operate action and
 * revoke flag from the card's operateAction, saves them and posts a cardChange event listing their
 * codes. For action 5 the stored value comes from the current user's entry in the card's
 * executorStatusJson, with each stored entity's own action as fallback. The card passed in is
 * mutated and returned.
 */
package com.talnodex.im.smartmessage.card2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card3.CardSyncItem;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.visit.ScheduleSyncManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SmartMessageSync {

    /**
     * Mutates and returns the same card. The routeGroupId copy must run before updateRecords,
     * because that lookup keys on detailId; without a routeGroupId in ext, the detailId already on
     * the card is kept. Types 18 and 23 sync both plan and exec data and then update records,
     * types 1 to 4 only sync plans, 49 only updates records, and every other type passes through
     * unchanged.
     */
    public static ImCard handleMessage(ImCard imCard) {
        if (imCard.getContent().getExt() != null && imCard.getContent().getExt().containsKey("routeGroupId")) {
            imCard.setDetailId((String) imCard.getContent().getExt().get("routeGroupId"));
        }
        int type = imCard.getType();
        if (18 == type
                || 23 == type) {
            ScheduleSyncManager.getInst().syncPlanSelf();
            ScheduleSyncManager.getInst().syncExecSelf();
            updateRecords(imCard);
        } else if (1 == type
                || 2 == type
                || 3 == type
                || 4 == type) {
            ScheduleSyncManager.getInst().syncPlanSelf();
        } else if (49 == type) {
            updateRecords(imCard);
        }
        return imCard;
    }

    /**
     * 根据 detailId 更新本地消息的操作状态，并通知卡片变更
     */
    private static void updateRecords(ImCard imCard) {
        List<MessageEntity> messageEntityList = CardManager.listByKeyDesc(imCard.getDetailId());
        // With no local copies, nothing is saved and no event is posted.
        if (messageEntityList == null || messageEntityList.isEmpty()) {
            return;
        }
        // Stays false for any operateAction other than 3, 4 or 5, null included, so such cards
        // neither save nor notify.
        boolean needResave = false;
        String operateAction = imCard.getOperateAction();
        if (TextUtils.equals(String.valueOf(3), operateAction)) {
            for (MessageEntity messageEntity : messageEntityList) {
                messageEntity.setOperateAction(String.valueOf(3));
                messageEntity.setRevoke("0");
            }
            needResave = true;
        } else if (TextUtils.equals(String.valueOf(4), operateAction)) {
            for (MessageEntity messageEntity : messageEntityList) {
                messageEntity.setOperateAction(String.valueOf(4));
                // Action 4 marks every entity revoked with "1", while actions 3 and 5 set the
                // revoke flag to "0".
                messageEntity.setRevoke("1");
            }
            needResave = true;
        } else if (TextUtils.equals(String.valueOf(5), operateAction)) {
            // Resolved once per card. When empty, the loop falls back to each entity's own action
            // until one yields a value, and that value is then reused for the remaining entities.
            // Example: entities A (ext action "2") and B (ext action "1") with no executor entry
            // both end up "2".
            String operateAction2 = resolveExecutorAction(imCard);
            for (MessageEntity messageEntity : messageEntityList) {
                if (TextUtils.isEmpty(operateAction2)) {
                    operateAction2 = resolveOperateAction(messageEntity);
                }
                messageEntity.setRevoke("0");
                if (!TextUtils.isEmpty(operateAction2)) {
                    messageEntity.setOperateAction(operateAction2);
                    // The card is rewritten too, so the returned card carries the resolved action,
                    // or 5, rather than the incoming 5.
                    imCard.setOperateAction(operateAction2);
                } else {
                    messageEntity.setOperateAction(String.valueOf(5));
                    imCard.setOperateAction(String.valueOf(5));
                }

            }
            needResave = true;
        }

        if (needResave) {
            CardManager.saveCards(messageEntityList);
            pushCardChange(messageEntityList);
        }
    }

    /**
     * 从 executorStatusJson 中取当前用户对应的操作状态
     */
    private static String resolveExecutorAction(ImCard imCard) {
        // Returns null when there is no content, no ext, no executorStatusJson key, no entry for
        // the current user's emp code, or an entry other than "1" or "2". The stored status is
        // swapped: "2" gives action "1" and "1" gives action "2". The casts expect a Gson-built
        // map with string values; any exception, such as a failed cast, is printed and yields
        // null.
        try {
            ImCard.OaCard imCardContent = imCard.getContent();
            if (imCardContent == null || imCardContent.getExt() == null
                    || !imCardContent.getExt().containsKey("executorStatusJson")) {
                return null;
            }
            String tagetId = "executorStatusJson";
            LinkedTreeMap executorStatusMap = (LinkedTreeMap) imCardContent.getExt().get(tagetId);
            if (executorStatusMap != null
                    && executorStatusMap.containsKey(UserInfo.getUserInfo().getEmpCode())) {
                if (TextUtils.equals((CharSequence) executorStatusMap.get(UserInfo.getUserInfo().getEmpCode()), String.valueOf(2))) {
                    return String.valueOf(1);
                } else if (TextUtils.equals((CharSequence) executorStatusMap.get(UserInfo.getUserInfo().getEmpCode()), String.valueOf(1))) {
                    return String.valueOf(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers the action field of the entity's ext JSON, then its operateRecord, taking either
     * only when it is "1" or "2", and otherwise returns null. A failure to parse ext is printed
     * and falls through to the operateRecord check instead of aborting.
     */
    private static String resolveOperateAction(MessageEntity messageEntity) {
        String ext = messageEntity.getExt();
        if (ObjectUtils.isNotEmpty(ext)) {
            try {
                Gson gson = new Gson();
                CardSyncItem.ActionPayload executorStatus = gson.fromJson(ext, CardSyncItem.ActionPayload.class);
                if (executorStatus != null
                        && isValidAction(executorStatus.getAction())) {
                    return executorStatus.getAction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isValidAction(messageEntity.getOperateRecord())) {
            return messageEntity.getOperateRecord();
        }

        return null;
    }

    // 是否为有效的行动状态
    private static boolean isValidAction(String ext) {
        // A null argument matches neither value and gives false.
        return TextUtils.equals(ext, String.valueOf(1))
                || TextUtils.equals(ext, String.valueOf(2));
    }

    /**
     * Codes are gathered in list order, repeats kept, and serialized into a JSON array element;
     * subscribers on the default EventBus receive type cardChange with action update.
     */
    private static void pushCardChange(List<MessageEntity> messageEntityList) {
        TemplateChangeMessage event = new TemplateChangeMessage();
        List<String> codeList = new ArrayList<>();
        for (MessageEntity messageEntity : messageEntityList) {
            codeList.add(messageEntity.getCode());
        }
        event.setItems(new Gson().toJsonTree(codeList, new TypeToken<List<String>>() {
        }.getType()));
        event.type = "cardChange";
        event.action = "update";
        EventBus.getDefault().post(event);
    }
}
