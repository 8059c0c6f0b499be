/*
 * Approval card with no button actions. A click runs the base click handling and then opens the
 * approval detail activity with the card's detail id. The launch is skipped when that id is empty,
 * so a card without an id only gets the base handling.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;

/**
 * Description :审批详情卡片（无动作）
 *
 */
public class ApproveDetailCard extends BaseCard {
    public ApproveDetailCard(MessageEntity card) {
        super(card);
    }

    public ApproveDetailCard(ImCard card) {
        super(card);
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
}
