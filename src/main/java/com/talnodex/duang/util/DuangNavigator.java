/*
 * Opens the screen that matches a Duang's business type, using its business codes as keys.
 */
package com.talnodex.duang.util;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.db.entity.Duang;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.userdefined.notice.NoticeDetailActivity;
import com.talnodex.visit.ScheduleNavigator;

/**
 * 大旺业务类型跳转页面的实现
 */
public class DuangNavigator {

    public static void openDetail(final Activity activity, final Duang duang) {
        // duang must not be null. Type 0, type 3 and any unlisted type open nothing.
        switch (duang.getBusniessType()) {
            case 0:

                break;
            case 1:
                // 日程
                ScheduleNavigator.startDetail(activity, duang.getBizCode(), 0, null);
                break;

            case 2:
                // 审批
                Intent it = new Intent();
                it.setClass(activity, ApprovesDetailActivity.class);
                // The approval screen receives the business code under the extra key detailId.
                it.putExtra("detailId", duang.getBizCode());
                activity.startActivity(it);

                break;

            case 4:
                // 公告
                NoticeDetailActivity.start(activity, duang.getBizCode());
                break;

            // Group chats open with getBizCode and single chats with getBizIMCode, so the two
            // codes are not interchangeable.
            case 5:
                // 聊天
                if (duang.isIMGroup()) {
                    //处理打开群聊的
                    ChatNavigator.startGroupChat(activity, duang.getBizCode());
                } else {
                    //处理打开单聊的
                    ChatNavigator.startChat(activity, duang.getBizIMCode());
                }
                break;
            default:
                break;
        }
    }
}
