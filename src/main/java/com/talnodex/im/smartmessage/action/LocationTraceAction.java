/*
 * Trace-start location card whose click, after the base handling, opens LocationAlertActivity with
 * type 10003 as its only extra.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.content.Intent;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.location.page.LocationAlertActivity;

/**
 * 类说明：位置 开启轨迹的 是消息
 */

public class LocationTraceAction extends BaseCard {
    public LocationTraceAction(MessageEntity entity) {
        super(entity);

    }

    public LocationTraceAction(ImCard mImCard) {
        super(mImCard);
    }


    @Override
    public void onClick(Context context) {
        super.onClick(context);
        Intent i = new Intent();
        i.setClass(context, LocationAlertActivity.class);
        // The same activity also serves types 10004, 10006 and 10007; only this value differs.
        i.putExtra("type", 10003);
        context.startActivity(i);
    }
}
