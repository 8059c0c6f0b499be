/*
 * Chat card for an order message. A tap runs the base card's click handling, then opens the order
 * detail screen for the card's detail id with mode 1.
 */
package com.talnodex.im.smartmessage.order;

import android.content.Context;

import com.talnodex.commodity.order.activity.OrderDetailActivity;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

public class OrderDetailMode1Item extends BaseCard {

    public OrderDetailMode1Item(MessageEntity imCard) {
        super(imCard);
    }

    public OrderDetailMode1Item(ImCard im) {
        super(im);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
          // Base handling has already run by this point. Only the order screen start is specific
          // to this card.
          OrderDetailActivity.start(context, getCard().getDetailId(), 1);
    }
}
