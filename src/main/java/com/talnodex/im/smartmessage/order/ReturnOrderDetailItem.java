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

public class ReturnOrderDetailItem extends BaseCard {

    public ReturnOrderDetailItem(MessageEntity imCard) {
        super(imCard);
    }

    public ReturnOrderDetailItem(ImCard im) {
        super(im);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // The detail id comes from the card held by BaseCard. No mode value is passed here.
        ReturnOrderDetailActivity.start(context, getCard().getDetailId());
    }
}
