/*
 * Chat card for an attendance message. A tap runs the base card's click handling and then opens
 * the attendance screen at a date stored in the card.
 */
package com.talnodex.im.smartmessage.attendance;

import android.content.Context;

import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

/**
 * 考勤卡片
 */

public class AttendanceDetailItem extends BaseCard {

    public AttendanceDetailItem(MessageEntity msgEntity) {
        super(msgEntity);
    }

    public AttendanceDetailItem(ImCard im) {
        super(im);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        //打开考勤
        AttendanceActivity.startWithCalendarTime(context, (Long) getCard().getExt().get("attendDate"));

    }
}
