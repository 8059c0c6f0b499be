/*
 * Card with no behaviour of its own: it overrides nothing and keeps every default from BaseCard.
 */
package com.talnodex.im.smartmessage.action;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

public class PlainAction extends BaseCard {
    public PlainAction(MessageEntity entity) {
        super(entity);

    }

    public PlainAction(ImCard mImCard) {
        super(mImCard);
    }


}
