/*
 * Chat card for a return order message. A tap runs the base card's click handling, then opens the
 * return order detail screen for the card's detail id.
 */
package com.talnodex.im.smartmessage.order;

import android.content.Context;

import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

public class ReturnOrderDetailBItem extends BaseCard {

    public ReturnOrderDetailBItem(MessageEntity imCard) {
        super(imCard);
    }

    public ReturnOrderDetailBItem(ImCard im) {
        super(im);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // Unlike the order detail cards, this passes only the detail id and no mode value.
        ReturnOrderDetailActivity.start(context, getCard().getDetailId());
    }
}
