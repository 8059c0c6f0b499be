/*
 * Attendance chat card built from a stored message or an ImCard. It overrides nothing, so a tap
 * runs only BaseCard's own handling.
 */
package com.talnodex.im.smartmessage.attendance;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

/**
 * 考勤卡片
 */

public class AttendanceItem extends BaseCard {

    public AttendanceItem(MessageEntity msgEntity) {
        super(msgEntity);
    }

    public AttendanceItem(ImCard im) {
        super(im);
    }
}
