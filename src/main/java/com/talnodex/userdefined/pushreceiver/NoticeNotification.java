package com.talnodex.userdefined.pushreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talnodex.lib.common.utils.DeviceUtils;
import com.talnodex.messages.NewNoticeMessage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.notice.NoticeActivity;
import com.talnodex.userdefined.notice.NoticeDataManager;

import de.greenrobot.event.EventBus;

public class NoticeNotification {

    /**
     * Shows or clears the single app notice notification. content is not used; the text is built
     * from counter only.
     */
    private static void updateNotification(Context context,
			int counter, String content, boolean isAlert) {
        // Every notice shares this one id, so each post replaces the previous notification instead
        // of stacking.
        final int notify_id = 1;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (counter > 0) {
            // Removing the old notification first makes the post below a fresh one rather than an
            // in-place update.
            if(isAlert)
            notificationManager.cancel(notify_id);
            final Notification notification = buildNotification(
                    context,
                    String.format(context
                            .getString(R.string.notification_content), ""
                            + counter),
                    PendingIntent
                            .getActivity(context,
                                    notify_id,
                                    new Intent(context,
                                            NoticeActivity.class),
                                    PendingIntent.FLAG_UPDATE_CURRENT));
            notificationManager.notify(notify_id, notification);
        } else {
            // Zero or negative counts clear the notification and tell PushNoticeHelper that
            // nothing is unread.
            notificationManager.cancel(notify_id);
            PushNoticeHelper.getInstance(context).onNoticesCleared();
        }
    }

    /**
     * Clears every notification this app has posted, not only the notice one.
     */
    public static void cancelNotifications(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * 更新通知内容
     * @param isAlert 是否重新提醒
     */
    public static void refreshNotice(Context context,boolean isAlert) {
        NoticeDataManager manager = new NoticeDataManager(context);
        updateNotification(context, manager.getUnReadNoticeCount(),
                manager.getLastNoticeTime(),isAlert);
        // Posted whatever the count is, so listeners also hear when the notification was cleared.
        EventBus.getDefault().post(new NewNoticeMessage());
    }

	private static Notification buildNotification(Context context,
			String content, PendingIntent contentIntent) {
		String title = context.getString(R.string.notification_title);
		// Nexus devices get the transparent icon variant.
		int icon = DeviceUtils.isNexusDevice() ? R.drawable.notify_icon_transparent
				: R.drawable.notify_icon;
		String ticker = context.getString(R.string.notification_title);

		PendingIntent localPendingIntent = contentIntent;

		long when = System.currentTimeMillis();

        final Notification notification = new Notification.Builder(context)
                .setAutoCancel(true).setContentTitle(title).setContentText(content)
                .setContentIntent(localPendingIntent).setSmallIcon(icon).setWhen(when)
                .setTicker(ticker).getNotification();
        return notification;
    }
}
