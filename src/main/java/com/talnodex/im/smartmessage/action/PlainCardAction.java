/*
 * A card type that adds nothing to BaseCard: both constructors hand their MessageEntity or ImCard
 * straight to it, so all behaviour is inherited.
 */
package com.talnodex.im.smartmessage.action;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

public class PlainCardAction extends BaseCard {

    public PlainCardAction(MessageEntity messageEntity) {
        super(messageEntity);
    }

    public PlainCardAction(ImCard messageEntity) {
        super(messageEntity);
    }

}
