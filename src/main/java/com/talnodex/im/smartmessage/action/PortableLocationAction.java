/*
 * Card action that, after the base click handling, opens PortableLocationActivity on data taken
 * from the card.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;

import com.talnodex.activity.PortableLocationActivity;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

/**
 * 类说明：查看轨迹地图
 */

public class PortableLocationAction extends BaseCard {
    public PortableLocationAction(MessageEntity entity) {
        super(entity);
    }

    public PortableLocationAction(ImCard card) {
        super(card);
    }


    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // The argument is the card body's content text, not a detail id as in the other detail
        // actions.
        PortableLocationActivity.start(context, getCard().getContent().getBody().getContent());
    }
}
