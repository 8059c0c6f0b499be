/*
 * Order chat card whose click override only delegates to BaseCard. A tap therefore opens no order
 * screen and behaves like the base card.
 */
package com.talnodex.im.smartmessage.order;

import android.content.Context;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

public class OrderPlainItem extends BaseCard {

    public OrderPlainItem(MessageEntity imCard) {
        super(imCard);
    }

    public OrderPlainItem(ImCard im) {
        super(im);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
    }
}
