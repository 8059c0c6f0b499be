/*
 * Maps numeric card types to a priority flag and to a drawable for the card's icon. isHighPriority
 * takes the ImCard out of a BaseCard and passes it to isHighPriorityCard, which checks a fixed set
 * of sixteen types. getIconResource is separate and picks one drawable for each type, using the
 * other icon for any type it does not list.
 */
package com.talnodex.im.smartmessage.util;

import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.mgm.jdy.R;

public class IconHelper {

    /**
     * Relies on card.getCard() to supply the ImCard whose type is checked.
     */
    public static boolean isHighPriority(BaseCard card) {
        ImCard imCard = card.getCard();
        return isHighPriorityCard(imCard);
    }

    public static boolean isHighPriorityCard(ImCard imCard) {
        int type = imCard.getType();
        // Example: type 22 is high priority and type 5 is not. Each of these sixteen types gets a
        // schedule, log, approve or comment icon from getIconResource.
        return type == 1 ||
                type == 2 ||
                type == 3 ||
                type == 4 ||
                type == 13 ||
                type == 45 ||
                type == 23 ||
                type == 21 ||
                type == 22 ||
                type == 29 ||
                type == 20 ||
                type == 6 ||
                type == 14 ||
                type == 15 ||
                type == 16 ||
                type == 17;
    }

    public static int getIconResource(int type) {
        // This starting value never reaches the return, because every branch below, including the
        // final else, assigns resId.
        int resId = R.drawable.smart_message_schedule_icon;
        // Each type appears in at most one branch, so the order of the tests does not change the
        // result. For example, 22 gives the log icon, 10001 the attendance icon, 45 the schedule
        // icon through the later 45 to 49 branch, and 7, which is listed nowhere, the other icon.
        if (5 == type) {
            resId = R.drawable.smart_message_notice_icon;
        } else if (6 == type || 22 == type) {
            resId = R.drawable.smart_message_log_icon;
        } else if (13 == type || 21 == type || 33 == type || 19 == type) {
            resId = R.drawable.smart_message_approve_icon;
        } else if (1 == type || 2 == type || 3 == type || 4 == type || 9 == type
                || 14 == type || 15 == type || 16 == type || 17 == type || 18 == type
                || 23 == type || 20 == type || 25 == type || 26 == type) {
            resId = R.drawable.smart_message_schedule_icon;
        } else if (10001 == type || 120 == type || 121 == type) {
            resId = R.drawable.smart_message_attendance_icon;
        } else if (11 == type) {
            resId = R.drawable.smart_message_attendance_icon;
        } else if (12 == type) {
            resId = R.drawable.smart_message_other_icon;
        } else if (24 == type) {
            resId = R.drawable.smart_message_other_icon;
        } else if (10003 == type || 27 == type) {
            resId = R.drawable.smart_message_attendance_icon;
        } else if (10006 == type) {
            resId = R.drawable.smart_message_attendance_icon;
        } else if (10007 == type) {
            resId = R.drawable.smart_message_attendance_icon;
        } else if (10004 == type) {
            resId = R.drawable.smart_message_attendance_icon;
        } else if (30 == type) {
            resId = R.drawable.smart_message_other_icon;
        } else if (29 == type) {
            resId = R.drawable.smart_message_comment_icon;
        } else if (47 == type || 48 == type || 45 == type || 46 == type || 49 == type) {
            resId = R.drawable.smart_message_schedule_icon;
        } else if (50 == type) {
            resId = R.drawable.smart_message_other_icon;
        } else if (70 == type) {
            resId = R.drawable.cake_blue;
        } else if (71 == type) {
            resId = R.drawable.smart_message_plugin_icon;
        } else if (81 == type) {
            resId = R.drawable.smart_message_log_icon;
        } else if (90 == type || 91 == type || 92 == type || 93 == type || 94 == type
                || 95 == type || 96 == type || 97 == type || 98 == type || 99 == type
                || 100 == type || 111 == type || 112 == type || 117 == type
                || 118 == type || 119 == type) {
            // Types 90 to 100, plus 111, 112 and 117 to 119, all share this one drawable.
            resId = R.drawable.smart_message_psi;
        } else {
            // 未识别的类型使用"其他"图标
            resId = R.drawable.smart_message_other_icon;
        }
        return resId;
    }

}
