package com.talnodex.im.smartmessage.card.action;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

/**
 * The location share card (type 30). A click marks its detail read, as BaseCard does; it opens
 * no screen of its own.
 */
public class LocationShareAction extends BaseCard {

    public LocationShareAction(MessageEntity entity) {
        super(entity);
    }

    public LocationShareAction(ImCard card) {
        super(card);
    }
}
