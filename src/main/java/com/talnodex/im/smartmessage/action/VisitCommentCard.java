/*
 * Comment card for visit schedules. compareCreateTime reads the schedule id, reply ids, visit type
 * and time range from the card's ext map. CommentCard uses these to gate the reply buttons and to
 * post the reply through a CommentRequest built from the schedule id, times and visit type. A
 * click opens the schedule detail through ScheduleNavigator with the times and card code as JSON.
 * It uses the execution schedule id when the ext map has one and the plan schedule id otherwise.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.comment.request.CommentApi;
import com.talnodex.comment.request.CommentRequest;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.visit.ScheduleNavigator;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitCommentCard extends CommentCard {
    String replyCode;
    String replyCommentId;
    String scheduleId;
    private long   startTime;
    private long   endTime;
    private int  visitType;
    /**
     * Set to 0 when scheduleId fell back to the card's detail id, and to 1 when it came from the
     * ext map.
     */
    int  scheduleSource;

    public VisitCommentCard(MessageEntity card) {
        super(card);
    }

    public VisitCommentCard(ImCard card) {
        super(card);
    }

    @Override
    protected void compareCreateTime(ImCard card) {
        Map ext = card.getContent().getExt();
        if (ext != null) {
            // Unlike the other comment cards, scheduleId, replyCode and replyCommentId are
            // overwritten on every call and become null when their keys are missing. Example: an
            // ext map without "scheduleId" and a detail id of "42" give scheduleId "42" and
            // scheduleSource 0.
            scheduleId = (String) ext.get("scheduleId");
            if (ObjectUtils.isEmpty(scheduleId)) {
                scheduleId = card.getContent().getDetailId();
                scheduleSource = 0;
            } else {
                scheduleSource = 1;
            }
            replyCode = (String) ext.get("replyCode");
            replyCommentId = (String) ext.get("replyCommentId");
            // These values arrive as strings and must parse as numbers. An absent key keeps the
            // previous value, which starts at 0.
            if (ext.containsKey("visitType")) visitType = Integer.valueOf((String) ext.get("visitType"));
            if(ext.containsKey("startTime")) startTime = Long.valueOf((String) ext.get("startTime"));
            if(ext.containsKey("endTime")) endTime = Long.valueOf((String) ext.get("endTime"));
        }
    }

    @Override
    public void onClick(final Context context) {
        super.onClick(context);
        String exeScheduleId = null;//执行计划ID
        // This local reads ext "scheduleId" and falls back to the card's detailId, as the field
        // does.
        String scheduleId = null;//计划ID
        JSONObject jsonData = new JSONObject();
        Map map = card.getContent().getExt();
        if (map != null) {
            exeScheduleId = (String) map.get("exeScheduleId");
            scheduleId = (String) map.get("scheduleId");
        }
        if (ObjectUtils.isEmpty(scheduleId)) {
            scheduleId = card.getContent().getDetailId();
        }
        try {
            // startTime and endTime hold whatever compareCreateTime last stored, and 0 if it has
            // not run.
            jsonData.putOpt("startTime",startTime);
            jsonData.putOpt("endTime",endTime);
            jsonData.put("cardCode", card.getCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty exeScheduleId opens the plan schedule id with mode 0; otherwise the execution
        // schedule id is opened with mode 1.
        if (TextUtils.isEmpty(exeScheduleId)){
            ScheduleNavigator.startDetail(context,scheduleId, 0,jsonData.toString());
        }else {
            ScheduleNavigator.startDetail(context, exeScheduleId, 1,jsonData.toString());
        }
    }

    @Override
    protected CommentEntity createCommentEntity(String describe) {
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setParentId(scheduleId);
        commentEntity.setReplyCode(replyCode);
        commentEntity.setReplyCommentId(replyCommentId);
        commentEntity.setDescribe(describe);
        return commentEntity;
    }

    @Override
    protected CommentApi createCommentSource() {
        // The visit type and time range travel with the schedule id, so the request carries the
        // values read in compareCreateTime.
        return new CommentRequest(scheduleId, startTime, endTime, visitType);
    }

    @Override
    protected boolean hasRequiredIds() {
        return ObjectUtils.isNotEmpty(scheduleId) && ObjectUtils.isNotEmpty(replyCode) && ObjectUtils.isNotEmpty(replyCommentId);
    }
}
