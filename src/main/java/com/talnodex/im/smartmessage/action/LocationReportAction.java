/*
 * Location-reminder card whose click, after the base handling, opens LocationAlertActivity with
 * type 10004 as its only extra.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.content.Intent;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.location.page.LocationAlertActivity;

/**
 * 类说明：定位提醒
 */

public class LocationReportAction extends BaseCard {
    public LocationReportAction(MessageEntity entity) {
        super(entity);

    }

    public LocationReportAction(ImCard mImCard) {
        super(mImCard);

    }


    @Override
    public void onClick(Context context) {
        super.onClick(context);
        Intent i = new Intent();
        i.setClass(context, LocationAlertActivity.class);
        // The type value alone tells the shared LocationAlertActivity which reminder this click
        // came from.
        i.putExtra("type", 10004);
        context.startActivity(i);
    }
}
