/*
 * Opens the approval detail screen when the card is tapped. After BaseCard's own click handling,
 * it starts ApprovesDetailActivity with the card content's detailId as the "detailId" extra. A
 * card whose detailId is null or empty gets only the base handling.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;

public class ApproveDetailAction extends BaseCard {

    public ApproveDetailAction(MessageEntity messageEntity) {
        super(messageEntity);
    }

    public ApproveDetailAction(ImCard messageEntity) {
        super(messageEntity);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        if (!TextUtils.isEmpty(card.getContent().getDetailId())) {
            Intent intent = new Intent();
            intent.setClass(context, ApprovesDetailActivity.class);
            intent.putExtra("detailId", card.getContent().getDetailId());
            context.startActivity(intent);
        }
    }
}
