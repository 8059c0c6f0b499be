/*
 * Adapts CommentCard to visit and field-work schedule cards. compareCreateTime copies schedule
 * ids, the visit type and the time window out of a card's extension map into fields. The click,
 * comment entity, comment source and id-check overrides all read those fields, so they see
 * defaults (0 or null) until compareCreateTime has run.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;

import com.talnodex.ResourceHelper;
import com.talnodex.comment.request.CommentApi;
import com.talnodex.comment.request.CommentRequest;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.ScheduleNavigator;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitCommentAction extends CommentCard {
    int scheduleType;
    String scheduleId;
    String planScheduleId;
    private int visitType;
    private long startTime;
    private long endTime;

    public VisitCommentAction(MessageEntity messageEntity) {
        super(messageEntity);
    }

    public VisitCommentAction(ImCard messageEntity) {
        super(messageEntity);
    }


    @Override
    protected void compareCreateTime(ImCard newCard) {
        Map ext = newCard.getContent().getExt();
        if (ext == null) return;
        if (ext.containsKey("visitType")) {
            visitType = Integer.valueOf((String) ext.get("visitType"));
        }

        if (ext.containsKey("exeScheduleId")) {
            scheduleId = (String) ext.get("exeScheduleId");
            scheduleType = 1;
        } else {
            scheduleId = (String) ext.get("scheduleId");
            scheduleType = 0;
        }
        if(visitType == 0 ){
            planScheduleId = (String) ext.get("scheduleId");
        } else {
            planScheduleId = (String) ext.get("exeScheduleId");
        }

        if (ext.containsKey("startTime")) {
            startTime = Long.valueOf((String) ext.get("startTime"));
        }

        if (ext.containsKey("endTime")) {
            endTime = Long.valueOf((String) ext.get("endTime"));
        }
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardCode", card.getCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // startTime and endTime are always added, and are 0 when ext lacked them.
            jsonObject.putOpt("startTime", startTime);
            jsonObject.putOpt("endTime", endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ScheduleNavigator.startDetail(context, scheduleId, scheduleType, jsonObject.toString());
    }

    @Override
    protected CommentEntity createCommentEntity(String descript) {
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setParentId(planScheduleId);
        commentEntity.setDescribe(descript);
        return commentEntity;
    }

    @Override
    protected CommentApi createCommentSource() {
        return new CommentRequest(planScheduleId, startTime, endTime, visitType);
    }

    @Override
    protected boolean hasRequiredIds() {
        // Commenting needs a non-empty planScheduleId. A card whose ext had no id matching its
        // visitType fails this check.
        return ObjectUtils.isNotEmpty(planScheduleId);
    }

    @Override
    protected String markDetailRead() {
        return ResourceHelper.getString2(R.string.pinglun);
    }

    @Override
    protected String getSecValue() {
        return ResourceHelper.getString2(R.string.yipinglun);
    }

    @Override
    protected String getReplyNowLabel() {
        return ResourceHelper.getString2(R.string.lijipinglun);
    }
}
