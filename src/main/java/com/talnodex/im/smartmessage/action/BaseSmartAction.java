/*
 * Card that adds nothing to BaseCard; both constructors hand the live card or the stored message
 * straight to the superclass.
 */
package com.talnodex.im.smartmessage.action;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

public class BaseSmartAction extends BaseCard {

    public BaseSmartAction(ImCard card) {
        super(card);
    }

    public BaseSmartAction(MessageEntity entity) {
        super(entity);
    }
}
