/*
 * Comment card for work logs. It reads the log code, reply code and reply comment id from the
 * card's ext map. CommentCard uses them to gate the reply buttons, build the reply entity with the
 * code as parent id, and send it through a CodeCommentApi. A click opens the log detail activity
 * in "logDetail" mode with "isShowNextOrPre" set to false.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.content.Intent;

import com.talnodex.comment.request.CommentApi;
import com.talnodex.comment.request.CodeCommentApi;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.userdefined.daily.DailyDetailActivity;

import java.util.Map;

/**
 * Description :日志评论
 *
 */
public class DailyCommentCard extends CommentCard {
    String code;
    String replyCode;
    String replyCommentId;

    public DailyCommentCard(MessageEntity card) {
        super(card);
    }

    public DailyCommentCard(ImCard card) {
        super(card);
    }

    @Override
    public void onClick(Context context) {
        // Unlike the approval cards, the detail activity is started even when the detail id is
        // empty.
        super.onClick(context);
        Intent intents = new Intent();
        intents.setClass(context, DailyDetailActivity.class);
        intents.putExtra("logType", "logDetail");
        intents.putExtra("detailId", card.getContent().getDetailId());
        intents.putExtra("isShowNextOrPre", false);
        context.startActivity(intents);
    }

    @Override
    protected void compareCreateTime(ImCard card) {
        Map ext = card.getContent().getExt();
        if (ext != null) {
            // Keys are copied only when present; a missing key keeps whatever value the field
            // already held.
            if (ext.containsKey("code")) code = (String) ext.get("code");
            if (ext.containsKey("replyCode")) replyCode = (String) ext.get("replyCode");
            if (ext.containsKey("replyCommentId")) replyCommentId = (String) ext.get("replyCommentId");
        }
    }

    @Override
    protected CommentEntity createCommentEntity(String describe) {
        CommentEntity commentEntity = new CommentEntity();
        // The log code is used as the parent id, matching the CodeCommentApi built from the same
        // code.
        commentEntity.setParentId(code);
        commentEntity.setReplyCode(replyCode);
        commentEntity.setReplyCommentId(replyCommentId);
        commentEntity.setDescribe(describe);
        return commentEntity;
    }

    @Override
    protected boolean hasRequiredIds() {
        // All three values must be non-empty; otherwise initButtons keeps the base buttons and the
        // reply dialog shows a data-error toast.
        return ObjectUtils.isNotEmpty(code) && ObjectUtils.isNotEmpty(replyCode) && ObjectUtils.isNotEmpty(replyCommentId);
    }

    @Override
    protected CommentApi createCommentSource() {
        return new CodeCommentApi(code);
    }
}
