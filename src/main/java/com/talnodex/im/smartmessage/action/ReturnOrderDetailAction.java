/*
 * Return-order card action: on click it runs the base handling, then opens
 * ReturnOrderDetailActivity for the card's detail id.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;

import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

/**
 * 退订详情跳转action
 */
public class ReturnOrderDetailAction extends BaseCard {
    public ReturnOrderDetailAction(ImCard card) {
        super(card);
    }

    public ReturnOrderDetailAction(MessageEntity entity) {
        super(entity);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // The id comes from the card itself, not from its content.
        ReturnOrderDetailActivity.start(context, getCard().getDetailId());
    }
}
