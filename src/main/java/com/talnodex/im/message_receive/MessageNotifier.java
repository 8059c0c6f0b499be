/*
 * Decides whether a received IM message should raise a status-bar notification, a vibration and a
 * sound, and produces them. notifyNewMessage filters by settings, sender and the open chat;
 * dispatchNotification applies per-friend or per-group do-not-disturb, keeps per-peer unread
 * counts and notification ids, then calls sendNotification and alert. The sound pool and the last
 * alert time are static and shared by all instances, while counts, ids and the pending-alert flag
 * belong to one notifier. Alerts closer than two seconds apart are held back as pending until
 * notifyPending is called.
 */
package com.talnodex.im.message_receive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.dao.ChattingStateManager;
import com.talnodex.im.helper.unread.UnreadCounter;
import com.talnodex.im.message_chatting.chatting.ChattingActivity;
import com.talnodex.im.model.dao.FriendSettings;
import com.talnodex.im.model.dao.GroupSettings;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.im.utils.ImNotificationManager;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.lib.common.utils.AppStateUtils;
import com.talnodex.lib.common.utils.DeviceUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.util.AccessGuard;
import com.talnodex.util.SamsungCompat;
import com.hyphenate.chat.EMMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * A class for notifying users when messages are newly received.
 * 使用android.support.v4的兼容包
 */
public class MessageNotifier {

    /**
     * Loading starts in the static initializer with the application context, before any instance
     * exists; the pool plays one stream at a time on the ring stream.
     */
    private static SoundPool soundPool;
    private static int soundId;
    /**
     * Set from the load-complete callback; playSound does nothing until this is true.
     */
    private static boolean soundLoaded;

    static {
        initSound();
    }

    /**
     * Static, so the two-second cooldown is shared across all MessageNotifier instances.
     */
    private static long lastNotifyTime;
    /**
     * Set when an alert was skipped because it came within the cooldown, cleared when
     * notifyPending plays it.
     */
    private boolean alertPending;
    /**
     * Unread count per peer id (friend login id or group id) since the last clearAllNotifications;
     * it supplies the number in the content text.
     */
    private Map<String, Integer> unreadCounts = new HashMap<>();
    /**
     * Notification id per peer, set to the base id plus the map size when the peer is first seen:
     * with an empty map the first peer gets notificationId, the second notificationId + 1, and so
     * on. Each peer keeps one status-bar entry that is updated in place.
     */
    private Map<String, Integer> notificationIds = new Hashtable<String, Integer>();
    /**
     * Base id for per-peer notifications; clearNotificationBar also cancels it directly.
     */
    private static int notificationId = 0x195;

    private static void initSound() {
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        soundId = soundPool.load(SOSApplication.getAppContext(), R.raw.sanguineremix, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool sp, int id, int i2) {
                soundLoaded = true;
            }
        });
    }

    private NotificationManager notificationManager;
    private AudioManager audioManager;
    private Vibrator vibrator;
    private int notificationCount;
    private Context context;
    private String packageName;

    public MessageNotifier(Context context) {
        initSystemServices(context);
    }


    /**
     * 初始化系统服务
     */
    private void initSystemServices(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = this.context.getApplicationInfo().packageName;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 隐藏通知栏消息
     */
    public void clearAllNotifications() {
        // Counts and ids are reset together, so the next message from any peer starts again at 1
        // and ids are reassigned from the base.
        notificationCount = 0;
        unreadCounts.clear();
        if (notificationIds != null) {
            for (Integer nid : notificationIds.values()) {
                notificationManager.cancel(nid);
            }
            notificationIds.clear();
        }
        clearNotificationBar();
    }

    /**
     * 清除通知栏
     */
    private void clearNotificationBar() {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            ImNotificationManager.getInstance().cancelAllNotifications(notificationManager);
        }
        // MiPush keeps its own notifications, so they are cleared separately from the
        // NotificationManager entries.
        MiPushClient.clearNotification(SOSApplication.getAppContext());
    }

    /**
     * 新消息通知栏提示入口
     *
     * @param message
     */
    public synchronized void notifyNewMessage(EMMessage message) {
        // MiPush notifications are dropped on every incoming message. On Xiaomi devices all
        // tracked notifications are cleared as well, so there every message starts again from a
        // count of 1 and the base id.
        MiPushClient.clearNotification(SOSApplication.getAppContext());
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            clearAllNotifications();
        }

        // In the foreground, only messages outside the open chat are dispatched, with false. In
        // the background, every message is dispatched with true.
        if (isNotifyEnabled() && !isSelfMessage(message)) {
            if (AppStateUtils.isAppForeground(SOSApplication.getInstance().getApplication())) {
                if (!isInForegroundChat(message)) {
                    dispatchNotification(message, false);
                }
            } else {
                dispatchNotification(message, true);
            }
        }
    }

    private boolean isInForegroundChat(EMMessage inMessage) {
        boolean isTopChatting = false;
        // A peer counts as open only when ChattingActivity is on top and ChattingStateManager
        // reports a chat with that peer; if the activity shows another peer, the notification
        // still goes through.
        if (AppStateUtils.isActivityOnTop(SOSApplication.getAppContext(), ChattingActivity.class)) {
            String peerId = MessageUtils.getPeerId(inMessage);
            isTopChatting = ChattingStateManager.getInstance().isChattingWith(peerId);
        }
        return isTopChatting;
    }

    private boolean isSelfMessage(EMMessage message) {
        return TextUtils.equals(UserInfo.getUserInfo().getImLoginId(), message.getFrom());
    }

    public boolean isNotifyEnabled() {
        // alert checks the same two conditions, so turning off either one stops both notifications
        // and sound or vibration.
        return AccessGuard.isRestricted() && UserInfo.getUserInfo().isNotificationEnable();
    }

    /**
     * appForeground is true only when notifyNewMessage found the app in the background; only then
     * is a status-bar entry posted, while alert runs in both cases.
     */
    private void dispatchNotification(EMMessage heceMessage, boolean appForeground) {
        Logs.info("HXNotifier", "receive new message: " + heceMessage.getMsgId());
        int tempNotificationId = notificationId;
        // Single chats are keyed by the sender id; other messages are keyed by the recipient,
        // which is the group id.
        if (heceMessage.getChatType() == EMMessage.ChatType.Chat) {
            String id = heceMessage.getFrom();
            FriendSettings friendSettings=SOSApplication.getInstance().getFriendSettingsMap().get(id);
            // A friend with no-disturb set gets neither a notification nor an alert.
            if(friendSettings!=null && friendSettings.is_no_disturb()){
                return;
            }
            if (appForeground) {
                Logs.info("HXNotifier", "receive msg at background msgId:" + heceMessage.getMsgId());
                Integer currCount = 1;
                if (unreadCounts.containsKey(id)) {
                    // Example: for the third message from one friend the stored count is 2, so the
                    // count becomes 3 and the stored id is reused; the existing entry is replaced
                    // and now shows 3.
                    currCount = unreadCounts.get(id) + 1;
                    tempNotificationId = notificationIds.get(id);
                } else {
                    currCount = 1;
                    tempNotificationId = notificationIds.size() + notificationId;
                    notificationIds.put(id, tempNotificationId);
                }
                unreadCounts.put(id, currCount);
                sendNotification(heceMessage, currCount, tempNotificationId);
            }
            alert();
        } else {
            String id = heceMessage.getTo();
            IMGroup group = SOSApplication.getInstance().getGroupMap().get(id);
            // Messages for groups missing from the group map produce nothing, not even an alert.
            if (group != null) {
                GroupSettings groupSettings = group.getGroupSettings();
                if (groupSettings != null) {
                    if (groupSettings.isNodisturbing()) {
                        return;
                    }
                }

                if (appForeground) {
                    Logs.info("HXNotifier", "receive msg at background msgId:" + heceMessage.getMsgId());
                    Integer currCount = 1;
                    if (unreadCounts.containsKey(id)) {
                        currCount = unreadCounts.get(id) + 1;
                        tempNotificationId = notificationIds.get(id);
                    } else {
                        currCount = 1;
                        tempNotificationId = notificationIds.size() + notificationId;
                        notificationIds.put(id, tempNotificationId);
                    }
                    unreadCounts.put(id, currCount);
                    sendNotification(heceMessage, currCount, tempNotificationId);
                }
                alert();
            }

        }
    }

    /**
     * @param message        SOS消息结构
     * @param unreadMsgCount 未读消息
     */
    private void sendNotification(EMMessage message, int unreadMsgCount, int tempNotificationId) {
        Logs.info("HXNotifier", "to sendNotification: " + message.getMsgId());
        try {
            // 消息主体
            String summary = ImMessageUtil.getSummaryWithSender(message, context);
            String sosNotificationTicker;
            String sosNotificationTitle = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            // The text is "[", then the count, then the tiao_ string resource, then the summary.
            String content = "[" + unreadMsgCount + context.getResources().getString(R.string.tiao_) + summary;
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                // 标题设置为发送人名字
                String id = message.getFrom();
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, id);
                if (employee != null) {
                    sosNotificationTitle = employee.getName();
                    sosNotificationTicker = employee.getName() + ": " + summary;
                } else {
                    sosNotificationTicker = summary;
                }
            } else {
                // 标题设置为群组名称
                String groupId = message.getTo();
                // The group is present in the map here because dispatchNotification calls this
                // only after finding it. In single chats, an unknown employee leaves the app label
                // as the title.
                sosNotificationTitle = SOSApplication.getInstance().getGroupMap().get(groupId).getName();
                sosNotificationTicker = summary;
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(DeviceUtils.isNexusDevice() ? R.drawable.notify_icon_transparent
                            : R.drawable.notify_icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);
            //构建意图，要进入的地方
            Intent msgIntent;
            // 如果是群聊
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                msgIntent = ChatNavigator.createChatIntent(context, message.getTo(), true);
            } else {
                msgIntent = ChatNavigator.createChatIntent(context, message.getFrom(), false);
            }
            // A restarted MainFragmentActivity sits beneath the chat intent, so Back from the chat
            // returns to the main screen.
            Intent resetBackStack = Intent.makeRestartActivityTask(new ComponentName(context, MainFragmentActivity.class));//MainFragmentActivity是目标Activity
            Intent[] intents = new Intent[2];
            intents[0] = resetBackStack;
            intents[1] = msgIntent;
            // The per-peer notification id is used as the request code, which gives each peer its
            // own PendingIntent; FLAG_UPDATE_CURRENT refreshes that intent's extras on each new
            // message.
            PendingIntent pendingIntent = PendingIntent.getActivities(context, tempNotificationId, intents, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationCount++;
            notificationBuilder.setContentTitle(sosNotificationTitle);
            notificationBuilder.setTicker(sosNotificationTicker);
            notificationBuilder.setContentText(content);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            Notification notification = notificationBuilder.getNotification();
            Logs.info("HXNotifier", "notification total count: " + notificationCount);
            // 小米平台角标处理
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                // On Xiaomi the badge shows the total unread count from UnreadCounter, attached to
                // this notification.
                int count = new UnreadCounter().countUnread(true, true);
                SamsungCompat.attachNotificationCount(context, notification, count);
            }

            // 发送通知啊
            notificationManager.notify(tempNotificationId, notification);
        } catch (Exception e) {
            // Any failure while building or posting the notification is logged and swallowed here,
            // not passed to the caller.
            Logs.info("HXNotifier", "send notification exception: " + Log.getStackTraceString(e));
        }

    }

    public static void setBadge(Context context, int count) {
        // 消息栏显示
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            SamsungCompat.setSamsungBadge(context, count);
        }

        if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            SamsungCompat.setHuaweiBadge(context, MainFragmentActivity.class, count);
        }

        if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            SamsungCompat.setVivoBadge(context, count);
        }

        if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            SamsungCompat.setOppoBadge(context, count);
        }
    }

    public void alert() {
        // 用户开启提醒，且不在冷却时间内
        if (!AccessGuard.isRestricted() || !UserInfo.getUserInfo().isNotificationEnable()) {
            return;
        }
        // Within two seconds of the last played alert, the alert is only marked pending. Example:
        // last alert at 10000 ms; a call at 11500 is marked pending, a call at 12100 plays.
        if (isWithinCooldown()) {
            alertPending = true;
            return;
        }
        // Cleared before the ringer check, so a pending alert skipped because of silent mode is
        // dropped, not kept.
        alertPending = false;
        try {
            // 静音，不处理
            if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                // This return comes before the timestamp update, so a silenced alert does not
                // start a new cooldown.
                return;
            }
            updateLastNotifyTime();
            // 震动
            if (ImManager.getInstance().getSettings().isVibrateEnabled() && AccessGuard.isLocked()) {
                // Starts at once, vibrates 180 ms, pauses 80 ms, then vibrates 120 ms; -1 means
                // the pattern does not repeat.
                long[] pattern = new long[]{0, 180, 80, 120};
                vibrator.vibrate(pattern, -1);
            }

            // 提示音
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE
                    && ImManager.getInstance().getSettings().isSoundEnabled()
                    && AccessGuard.isReadOnly()) {

                // Sound needs the ringer out of vibrate mode, sound enabled in ImSettings, and
                // AccessGuard.isReadOnly; playSound also requires normal ringer mode and a loaded
                // sound.
                playSound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean hasPending() {
        return alertPending;
    }

    /**
     * Plays the alert that the cooldown held back.
     */
    public void notifyPending() {
        // Runs the same checks as alert, so a call still within the cooldown only marks the alert
        // as pending again.
        alert();
    }

    private void playSound() {
        if (soundLoaded && isRingerNormal()) {
            // Plays at full volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }


    public boolean isRingerNormal() {
        AudioManager am = (AudioManager) SOSApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    protected synchronized boolean isWithinCooldown() {
        // The 2000 ms window is measured against the static lastNotifyTime.
        return System.currentTimeMillis() - lastNotifyTime < 2000;
    }

    protected synchronized void updateLastNotifyTime() {
        lastNotifyTime = System.currentTimeMillis();
    }

}
