/*
 * Card action that, after the base click handling runs, opens the commodity detail page for the
 * card's detail id.
 */
package com.talnodex.im.smartmessage.action;

import android.app.Activity;
import android.content.Context;

import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

public class CommodityDetailAction extends BaseCard {
    public CommodityDetailAction(ImCard card) {
        super(card);
    }

    public CommodityDetailAction(MessageEntity entity) {
        super(entity);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // The context must be an Activity here, or the cast throws ClassCastException.
        CommodityDetailNavigator.start((Activity) context, getCard().getDetailId());
    }
}
