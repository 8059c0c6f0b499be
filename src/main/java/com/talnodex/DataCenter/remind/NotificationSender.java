/*
 * Records an activity reminder and then alerts the user about it. sendActivityRemind builds an
 * ActivityRemindData stamped with the current moment and the start of today, and stores it through
 * RemindDataStore. It then posts a status-bar notification whose tap opens MainFragmentActivity.
 * The NoticeAlerter alert runs only when the block-messages preference is off; the stored record
 * and the notification are produced in both cases.
 */
package com.talnodex.DataCenter.remind;

import android.app.PendingIntent;
import android.content.Intent;

import com.talnodex.DataCenter.DataModel.ActivityRemindData;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.log.Logs;
import com.talnodex.lib.common.utils.DeviceUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.pushreceiver.NoticeAlerter;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.PreferenceHelper;

import java.util.Calendar;

public class NotificationSender {
    public static void sendActivityRemind(String owner, String eventId, String title, String content, int pluginId) {
        ActivityRemindData activityRemindData = new ActivityRemindData();
        // The date field gets the start of the current day, while time gets the exact moment; the
        // same moment is also kept as a string in expand1.
        long todayTime = DateUtils3.getDayStartMillis(Calendar.getInstance());
        long currentTime = System.currentTimeMillis();
        activityRemindData.setTime(currentTime);
        activityRemindData.setDate(todayTime);
        // New records start unread (0) and shown (1).
        activityRemindData.setIsRead(0);
        activityRemindData.setIsShow(1);
        activityRemindData.setDesc("[" + "活动" + "]" + owner);
        activityRemindData.setContent(content);
        activityRemindData.setHeader(title);
        // The eventId argument is stored in the image URL field as given.
        activityRemindData.setImgUrl(eventId);
        activityRemindData.setPluginId(pluginId);
        activityRemindData.setExpand1(currentTime + "");
        // The JSON is built from the fully populated record, so every setter must run before this
        // line; the string is then handed back to the same object through putJsonData.
        String jsonString = activityRemindData.toJson(activityRemindData);
        activityRemindData.putJsonData(jsonString);
        Logs.info("RemindDataOperator", ResourceHelper.getString2(R.string.huodong_titile_) + owner + " content=" + content);

        RemindDataStore.insertRemindData(activityRemindData);

        boolean blockMsg = PreferenceHelper.isImSecBlockMsg();

        String contentTitle = ResourceHelper.getString2(R.string.xiaomishutixingla);
        String contentText = ResourceHelper.getString2(R.string.huodongtixing);
        String statusBarMessage = ResourceHelper.getString2(R.string.youxinhuodongla);

        Intent mainActivityIntent = new Intent();
        mainActivityIntent.setClass(SOSApplication.getAppContext(), MainFragmentActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(SOSApplication.getAppContext(), 0,
                mainActivityIntent, PendingIntent.FLAG_ONE_SHOT);

        // Nexus devices get the transparent icon variant and all others get the normal icon.
        int icon = DeviceUtils.isNexusDevice() ? R.drawable.notify_icon_transparent: R.drawable.notify_icon;
        CommonUtils.showNotification(SOSApplication.getAppContext(), statusBarMessage, contentTitle, contentText,
                pendingIntent, icon, 1000);
        // blockMsg only suppresses this alert, because the record and the notification above are
        // already done.
        if (!blockMsg) {
            NoticeAlerter.getInstance(SOSApplication.getAppContext()).triggerAlert();
        }
    }
}
