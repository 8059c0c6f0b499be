/*
 * Card action that opens the customer detail screen through CustomerDetailActivity.checkAndStart
 * after the base click handling.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;

import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

/**
 * 跳转客户详情
 */
public class CustomerDetailAction extends BaseCard {


    public CustomerDetailAction(MessageEntity entity) {
        super(entity);

    }

    public CustomerDetailAction(ImCard mImCard) {
        super(mImCard);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // The id is read from the card itself, not from card.getContent() as the daily and notice
        // actions do.
        CustomerDetailActivity.checkAndStart(context, card.getDetailId());
    }
}
