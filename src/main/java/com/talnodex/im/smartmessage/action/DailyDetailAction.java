/*
 * Daily-report card: a click opens DailyDetailActivity on the report's detail id, and the
 * CommentCard hooks below are filled in for the same report. compareCreateTime caches the report
 * id in detailId, and createCommentEntity, hasRequiredIds and createCommentSource all read that
 * cached value, so they see a null id until compareCreateTime has stored one. The remaining hooks
 * return label strings from resources.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.content.Intent;

import com.talnodex.ResourceHelper;
import com.talnodex.comment.request.CodeCommentApi;
import com.talnodex.comment.request.CommentApi;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.daily.DailyDetailActivity;

/**
 * 日报详情action
 */
public class DailyDetailAction extends CommentCard {
    /** 日志详情id */
    String detailId;

    public DailyDetailAction(MessageEntity entity) {
        super(entity);
    }

    public DailyDetailAction(ImCard card) {
        super(card);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        Intent intent = new Intent();
        intent.setClass(context, DailyDetailActivity.class);
        intent.putExtra("logType", "logDetail");
        // The id is read fresh from the card content rather than from the cached detailId, so the
        // click does not depend on compareCreateTime having run.
        intent.putExtra("detailId", card.getContent().getDetailId());
        intent.putExtra("isShowNextOrPre", false);
        context.startActivity(intent);
    }


    @Override
    protected void compareCreateTime(ImCard imCard) {
        // This override only caches the report id from the given card and compares nothing.
        detailId = imCard.getContent().getDetailId();
    }


    @Override
    protected CommentEntity createCommentEntity(String describe) {
        CommentEntity newEntity = new CommentEntity();
        // The new comment is attached to the report through its parent id, e.g. a cached detailId
        // of 42 gives a comment with parentId 42.
        newEntity.setParentId(detailId);
        newEntity.setDescribe(describe);
        return newEntity;
    }

    @Override
    protected boolean hasRequiredIds() {
        return ObjectUtils.isNotEmpty(detailId);
    }

    @Override
    protected CommentApi createCommentSource() {
        return new CodeCommentApi(detailId);
    }


    @Override
    protected String markDetailRead() {
        // Returns the comment label string and does not mark anything read.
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
