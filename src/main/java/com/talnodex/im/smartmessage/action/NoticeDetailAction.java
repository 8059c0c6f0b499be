/*
 * Notice card action: after the base handling, a click opens NoticeDetailActivity with the
 * notice's detail id from the card content and the card's own code.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.content.Intent;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.userdefined.notice.NoticeDetailActivity;

/**
 * 跳转公告小接口
 */
public class NoticeDetailAction extends BaseCard {

    public NoticeDetailAction(MessageEntity entity) {
        super(entity);

    }

    public NoticeDetailAction(ImCard mImCard) {
        super(mImCard);

    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        Intent intent = new Intent();
        intent.putExtra("detailId", card.getContent().getDetailId());
        // code identifies the message card itself, separate from detailId, which identifies the
        // notice.
        intent.putExtra("code", getCard().getCode());
        intent.setClass(context, NoticeDetailActivity.class);
        context.startActivity(intent);
    }
}
