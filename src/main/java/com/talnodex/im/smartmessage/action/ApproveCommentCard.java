/*
 * Comment card for approvals. compareCreateTime copies the object id, reply code and reply comment
 * id from the card's ext map into fields, and CommentCard uses them to decide whether to offer
 * reply buttons and to build the submitted comment. Replies go through a DefaultCommentApi keyed
 * by the object id, and a click opens the approval detail screen when a detail id exists.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.comment.request.CommentApi;
import com.talnodex.comment.request.DefaultCommentApi;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;

import java.util.Map;

/**
 * 审批评论卡片
 *
 */
public class ApproveCommentCard extends CommentCard {
    /**
     * These fields are filled only by compareCreateTime, which CommentCard.initButtons calls;
     * until then they are null and hasRequiredIds returns false.
     */
    String objectId;
    String replyCode;
    String replyCommentId;

    public ApproveCommentCard(com.talnodex.db.entity.MessageEntity card) {
        super(card);
    }

    public ApproveCommentCard(ImCard card) {
        super(card);
    }

    @Override
    protected void compareCreateTime(ImCard card) {
        Map ext = card.getContent().getExt();
        if (ext != null) {
            // Each key is copied only when present, so a missing key keeps the field's previous
            // value; the casts expect string values.
            if (ext.containsKey("id")) objectId = (String) ext.get("id");
            if (ext.containsKey("replyCode")) replyCode = (String) ext.get("replyCode");
            if (ext.containsKey("replyCommentId")) replyCommentId = (String) ext.get("replyCommentId");
        }
    }


    @Override
    public void onClick(final Context context) {
        super.onClick(context);
        if (!TextUtils.isEmpty(card.getContent().getDetailId())) {
            Intent intents = new Intent();
            intents.setClass(context, ApprovesDetailActivity.class);
            intents.putExtra("detailId", card.getContent().getDetailId());
            context.startActivity(intents);
        }
    }

    @Override
    protected CommentApi createCommentSource() {
        return new DefaultCommentApi(objectId);
    }

    @Override
    protected boolean hasRequiredIds() {
        return ObjectUtils.isNotEmpty(objectId) && ObjectUtils.isNotEmpty(replyCode) && ObjectUtils.isNotEmpty(replyCommentId);
    }

    @Override
    protected CommentEntity createCommentEntity(String describe) {
        CommentEntity commentEntity = new CommentEntity();
        // The object id becomes the reply's parent id, and the reply code and comment id tie the
        // reply to the comment being answered.
        commentEntity.setParentId(objectId);
        commentEntity.setReplyCode(replyCode);
        commentEntity.setReplyCommentId(replyCommentId);
        commentEntity.setDescribe(describe);
        return commentEntity;
    }
}
