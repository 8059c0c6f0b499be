/*
 * Action for a button with no behaviour of its own: onClick only runs the base-class click
 * handling and starts no screen.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

/**
 * 类说明: 空btn的事件~  直接跳过
 */
public class EmptyAction extends BaseCard {

    public EmptyAction(MessageEntity entity) {
        super(entity);

    }

    public EmptyAction(ImCard mImCard) {
        super(mImCard);

    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
    }
}
