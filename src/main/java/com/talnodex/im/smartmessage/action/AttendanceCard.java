/*
 * Attendance card whose click, after the base handling, opens the attendance management activity
 * and passes the card's code as the "cardCode" extra. It does not check whether the code is empty.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.content.Intent;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.location.attendance.AttendanceManageActivity;

public class AttendanceCard extends BaseCard {
    public AttendanceCard(ImCard card) {
        super(card);
    }

    public AttendanceCard(MessageEntity card) {
        super(card);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        Intent intent = new Intent(context, AttendanceManageActivity.class);
        intent.putExtra("cardCode", card.getCode());
        context.startActivity(intent);

    }


}
