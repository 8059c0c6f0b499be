package com.talnodex.im.smartmessage.card;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card3.ImCard;

/**
 * Builds the BaseCard for a stored message or a card; null when the type is not its own.
 */
public interface CardFactory {

    BaseCard createCard(MessageEntity entity);

    BaseCard createCard(ImCard imCard);

    boolean isSupported(int type);
}
