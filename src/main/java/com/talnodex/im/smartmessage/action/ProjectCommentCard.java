/*
 * Comment card for projects. It takes the object id, reply code and reply comment id from the
 * card's ext map. CommentCard uses them to gate the reply buttons, build the reply entity with the
 * object id as parent, and send it through an IdCommentApi. A click opens the project detail
 * activity with the card's detail id parsed as a long.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.content.Intent;

import com.talnodex.comment.request.CommentApi;
import com.talnodex.comment.request.IdCommentApi;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;

import java.util.Map;

/**
 * Description :项目评论卡片
 *
 */
public class ProjectCommentCard extends CommentCard {
    String objectId;
    String replyCode;
    String replyCommentId;

    public ProjectCommentCard(MessageEntity card) {
        super(card);
    }

    public ProjectCommentCard(ImCard card) {
        super(card);
    }

    @Override
    protected void compareCreateTime(ImCard card) {
        Map ext = card.getContent().getExt();
        if (ext != null) {
            // Keys are copied only when present; a missing key leaves the field as it was, null at
            // first.
            if (ext.containsKey("id")) objectId = (String) ext.get("id");
            if (ext.containsKey("replyCode")) replyCode = (String) ext.get("replyCode");
            if (ext.containsKey("replyCommentId")) replyCommentId = (String) ext.get("replyCommentId");
        }
    }

    @Override
    public void onClick(final Context context) {
        super.onClick(context);
        Intent intents = new Intent();
        intents.setClass(context, ProjectInfoDetailActivity.class);

        // A detail id of "123" is passed as 123L. An id that does not parse as a long, including
        // null, throws inside the try; the stack trace is printed and no activity starts.
        try {
            intents.putExtra("PARAM_PROJECTID", Long.parseLong(card.getDetailId()));
            context.startActivity(intents);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected CommentApi createCommentSource() {
        return new IdCommentApi(objectId);
    }

    @Override
    protected CommentEntity createCommentEntity(String describe) {
        CommentEntity commentEntity = new CommentEntity();
        // The object id is used as the parent id, the same id that keys the IdCommentApi.
        commentEntity.setParentId(objectId);
        commentEntity.setReplyCode(replyCode);
        commentEntity.setReplyCommentId(replyCommentId);
        commentEntity.setDescribe(describe);
        return commentEntity;
    }

    @Override
    protected boolean hasRequiredIds() {
        return ObjectUtils.isNotEmpty(objectId) && ObjectUtils.isNotEmpty(replyCode) && ObjectUtils.isNotEmpty(replyCommentId);
    }
}
