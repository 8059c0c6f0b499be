/*
 * A lazily created singleton that shows system notifications for IM events: apply notices,
 * customer messages and assistant cards. handleNotification is the entry point. It does nothing
 * unless the IM notifier is enabled, dispatches on an integer type, and logs any exception. Each
 * branch checks its own block setting and sounds the notifier's alert. It then builds a
 * PendingIntent whose task restarts at MainFragmentActivity with the target screen on top, and
 * posts through CommonUtils.showNotification under a fixed id for that kind. Approval cards go
 * through NotificationSender with agree and refuse buttons instead.
 */
package com.talnodex.im.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ApplyNoticeActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.customer.view.IMCustomerConversationActivity;
import com.talnodex.im.message_receive.ImManager;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.IMCustomerConversation;
import com.talnodex.im.model.dao.IMCustomerSettings;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.smartmessage.view.SmartMessageActivity;
import com.talnodex.lib.common.utils.DeviceUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.richnotification.NotificationButton;
import com.talnodex.richnotification.NotificationSender;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.PreferenceHelper;

import java.util.List;

/**
 * 统一显示不同类型的推送通知
 */
public class ImNotificationManager {
    /**
     * Must stay volatile for the double-checked locking in getInstance, so no thread can see a
     * partly built instance.
     */
    public static volatile ImNotificationManager instance;

    public static String TAG = ImNotificationManager.class.getSimpleName();

    /**
     * Each id is also the PendingIntent request code for its kind, which keeps the PendingIntents
     * distinct. cancelAllNotifications clears all four.
     */
    public static int NOTIFY_ID_APPLY = 1111;
    public static int NOTIFY_ID_CUSTOMER = 1112;
    public static int NOTIFY_ID_SMART_MESSAGE = 1113;
    public static int NOTIFY_ID_RESERVED = 1114;

    /**
     * context
     */
    protected Context context;
    /**
     * 管理app可调节的设置（比如静音、音量）
     */
    protected AudioManager audioManager;
    /**
     * 控制系统的震动
     */
    protected Vibrator vibrator;

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each building one.
     */
    public static ImNotificationManager getInstance() {
        if (instance == null) {
            synchronized (ImNotificationManager.class) {
                if (instance == null) {
                    instance = new ImNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Needs the application context to be available by the first getInstance call. The audio and
     * vibrator services are fetched once here.
     */
    private ImNotificationManager() {
        context = SOSApplication.getAppContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * A null manager is a no-op. If any cancel throws, it is logged and the remaining cancels are
     * skipped.
     */
    public void cancelAllNotifications(NotificationManager manager) {
        if (manager != null) {
            try {
                manager.cancel(NOTIFY_ID_APPLY);
                manager.cancel(NOTIFY_ID_CUSTOMER);
                manager.cancel(NOTIFY_ID_SMART_MESSAGE);
                manager.cancel(NOTIFY_ID_RESERVED);
                // The literal ids include 21, which notifyRichMessage uses for approval
                // notifications.
                manager.cancel(12);
                manager.cancel(13);
                manager.cancel(102);
                manager.cancel(103);
                manager.cancel(21);
                manager.cancel(3000);
            } catch (Exception e) {
                ErrorUtils.logException(e);
            }
        }
    }

    /**
     * Type 0 is apply, 1 is customer (msg must be an IMCustomerConversation), and 2 and 3 are
     * cards (msg must be an ImCard). Other types do nothing. A wrong msg class throws
     * ClassCastException, which is caught and logged.
     */
    public void handleNotification(int type, Object msg) {
        if (ImManager.getInstance().getNotifier().isNotifyEnabled()) {
            try {
                if (type == 0) {
                    // 申请通知
                    notifyApplyNotice();
                } else if (type == 1) {
                    // 客户消息通知
                    notifyCustomerMessage((IMCustomerConversation) msg);
                } else if (type == 2) {
                    notifySmartMessage((ImCard) msg);
                } else if (type == 3) {
                    notifyReservedMessage((ImCard) msg);
                }
            } catch (Exception e) {
                Logs.error(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 推送通知栏消息提示
     */
    private void notifyCustomerMessage(IMCustomerConversation message) {
        // When the customer's settings block messages, neither the alert nor the notification
        // happens.
        IMCustomerSettings imCustomerSettings = IMCustomerSettings.get(message.getCustomerCode());
        // 判断该客户是否免打扰，若否，则通知
        if (!imCustomerSettings.isBlockMsg()) {
            ImManager.getInstance().getNotifier().alert();
            // 通知文案
            String title = ResourceHelper.getString(R.string.ninyouyitiaokehuxiaoxi);
            String notifyText = ResourceHelper.getString(R.string.kehuhuihua);
            String messageDigest = message.getDigest();
            // The notification is posted only if the customer's conversation is in the application
            // map; otherwise the alert has already sounded but nothing is shown.
            CustomerConversation conversation = SOSApplication.getInstance().getIMCustomerMap().get(message.getCustomerCode());
            if (conversation != null) {
                Intent resultIntent = new Intent(context, IMCustomerConversationActivity.class);
                resultIntent.putExtra("customerCode", conversation.getCustomerCode());
                resultIntent.putExtra("customerName", conversation.getCustomerName());
                // makeRestartActivityTask clears the task and roots it at MainFragmentActivity, so
                // pressing back from the conversation lands on the main screen.
                Intent[] intents = new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainFragmentActivity.class)),
                        resultIntent};
                PendingIntent pendingIntent = PendingIntent.getActivities(context,
                        ImNotificationManager.NOTIFY_ID_CUSTOMER, intents,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // Nexus devices get the transparent icon variant; other devices get the standard
                // one.
                CommonUtils.showNotification(SOSApplication.getAppContext(), title, notifyText, messageDigest,
                        pendingIntent, DeviceUtils.isNexusDevice() ? R.drawable.notify_icon_transparent : R.drawable.notify_icon, ImNotificationManager.NOTIFY_ID_CUSTOMER, null, 1);
            }

        }
    }

    /**
     * 申请通知
     */
    private void notifyApplyNotice() {
        // Apply notices have no block check, so they always alert once notifications are enabled.
        ImManager.getInstance().getNotifier().alert();
        // 通知文案
        String title = ResourceHelper.getString(R.string.ninyouyitiaoshenqingtongzhi);
        String notifyText = ResourceHelper.getString(R.string.shenqingtongzhi);
        // 申请通知 通知栏显示的是：XXX等N人申请加入企业。。。（文案是一样的）
        String messageDigest = getApplyNoticeText();
        // 以下为通知PendingIntent的所包含的Intent
        Intent resultIntent = new Intent(context, ApplyNoticeActivity.class);
        // The back stack is built the same way as for customer messages, under request code
        // NOTIFY_ID_APPLY.
        Intent[] intents = new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainFragmentActivity.class)),
                resultIntent};
        PendingIntent pendingIntent = PendingIntent.getActivities(context,
                ImNotificationManager.NOTIFY_ID_APPLY, intents,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // pendingIntent为通知被单击时跳转的Intent，设为 FLAG_UPDATE_CURRENT 表示若有类似 Intent，则更新之
        CommonUtils.showNotification(SOSApplication.getAppContext(), title, notifyText, messageDigest,
                pendingIntent, DeviceUtils.isNexusDevice() ? R.drawable.notify_icon_transparent : R.drawable.notify_icon, ImNotificationManager.NOTIFY_ID_APPLY, null, 1);
    }

    /**
     * 小秘书Tab通知
     */
    private void notifySmartMessage(ImCard imCard) {
        // When the assistant block preference is set, card types get no alert and no notification.
        boolean isBlock = PreferenceHelper.isImSecBlockMsg();
        if (!isBlock) {
            ImManager.getInstance().getNotifier().alert();

            int msgType = imCard.getType();
            // Types in this set get a standard notification. 10001 and 1 each have their own text
            // pair, and the other ten share one. Types 13, 33 and 19 go to notifyRichMessage. Any
            // other type only sounds the alert.
            if (10001 == msgType
                    || 1 == msgType
                    || 2 == msgType
                    || 3 == msgType
                    || 4 == msgType
                    || 9 == msgType
                    || 14 == msgType
                    || 15 == msgType
                    || 16 == msgType
                    || 17 == msgType
                    || 18 == msgType
                    || 23 == msgType) {
                String title = ResourceHelper.getString(R.string.xiaomishutixingla);
                String text = "";
                String messageDigest = "";

                if (10001 == msgType) {
                    text = ResourceHelper.getString(R.string.kaoqintixing);
                    messageDigest = ResourceHelper.getString(R.string.ninyouyitiaokaoqintixing);
                } else if (1 == msgType) {
                    text = ResourceHelper.getString(R.string.baifangtixing);
                    messageDigest = ResourceHelper.getString(R.string.ninyouyitiaobaifangtixing);
                } else if (2 == msgType
                        || 3 == msgType
                        || 4 == msgType
                        || 9 == msgType
                        || 14 == msgType
                        || 15 == msgType
                        || 16 == msgType
                        || 17 == msgType
                        || 18 == msgType
                        || 23 == msgType) {
                    text = ResourceHelper.getString(R.string.richengtixing);
                    messageDigest = ResourceHelper.getString(R.string.ninyouyitiaorichengtixing);
                }

                Intent resultIntent = new Intent(context, SmartMessageActivity.class);
                // Tells SmartMessageActivity which view to open, using the value 1.
                resultIntent.putExtra("type", 1);
                Intent[] intents = new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainFragmentActivity.class)),
                        resultIntent};
                PendingIntent pendingIntent = PendingIntent.getActivities(context,
                        NOTIFY_ID_SMART_MESSAGE, intents,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // pendingIntent为通知被单击时跳转的Intent，设为 FLAG_UPDATE_CURRENT 表示若有类似 Intent，则更新之
                CommonUtils.showNotification(SOSApplication.getAppContext(), title, text, messageDigest,
                        pendingIntent, DeviceUtils.isNexusDevice() ? R.drawable.notify_icon_transparent : R.drawable.notify_icon, NOTIFY_ID_SMART_MESSAGE, null, 1);
            } else if (13 == msgType
                    || 33 == msgType
                    || 19 == msgType) {
                // notifyRichMessage only renders type 13, so types 33 and 19 end with just the
                // alert above.
                notifyRichMessage(msgType, imCard);
            }
        }
    }

    /**
     * Only sounds the alert, and only when work messages are not blocked; no notification is
     * posted for these cards.
     */
    private void notifyReservedMessage(ImCard imCard) {
        boolean isBlock = PreferenceHelper.isImWorkMsgBlocked();
        if (!isBlock) {
            ImManager.getInstance().getNotifier().alert();
        }
    }

    /**
     * 申请通知栏的文案
     */
    public String getApplyNoticeText() {
        // Reads the session-stored applicant count and name. Example: name "A" and count 3 give
        // "A" + R.string.deng + "3" + R.string.renshenqingjiaruqiye_. A count of 1 or less,
        // including 0, gives name + R.string.shenqingjiaruqiye_. An empty name gives
        // R.string.dianjichakanshenqinglishi.
        try {
            int count = PreferenceHelper.getSessionInt("apply_notice_count", 0);
            String name = PreferenceHelper.getSessionString("apply_notice_name", "");
            if (count <= 1) {
                if (TextUtils.isEmpty(name)) {
                    return ResourceHelper.getString(R.string.dianjichakanshenqinglishi);
                } else {
                    return name + ResourceHelper.getString(R.string.shenqingjiaruqiye_);
                }
            } else if (count > 1) {
                if (TextUtils.isEmpty(name)) {
                    return ResourceHelper.getString(R.string.dianjichakanshenqinglishi);
                } else {
                    return name + ResourceHelper.getString(R.string.deng) + count + ResourceHelper.getString(R.string.renshenqingjiaruqiye_);
                }
            }
        } catch (Exception e) {
            Logs.error(TAG, Log.getStackTraceString(e));
        }
        // The two branches above cover every count, so this line is reached only after an
        // exception.
        return ResourceHelper.getString(R.string.dianjichakanshenqinglishi);
    }

    /**
     * 展示富表单消息(目前仅限审批)
     */
    public void notifyRichMessage(int msgType, ImCard imCard) {
        //发布审批待办通知
        if (13 == msgType) {
            NotificationSender.NotificationConfig config = new NotificationSender.NotificationConfig();
            StringBuilder titleBuilder = new StringBuilder();
            // The title comes from the card body's title when the whole chain is non-null;
            // otherwise R.string.xinshenpi is used.
            if (imCard.getContent() != null && imCard.getContent().getBody() != null
                    && imCard.getContent().getBody().getTitle() != null) {
                titleBuilder.append(imCard.getContent().getBody().getTitle());
            }

            // Button ids 1 and 2 distinguish agree from refuse for whatever handles the button
            // press.
            NotificationButton agreeBtn = new NotificationButton();
            agreeBtn.setId(1);
            agreeBtn.setTitle(ResourceHelper.getString(R.string.tongyi));

            NotificationButton refuseBtn = new NotificationButton();
            refuseBtn.setId(2);
            refuseBtn.setTitle(ResourceHelper.getString(R.string.jujue));

            Bundle bundle = new Bundle();
            // detailId is null when the card has no content.
            bundle.putString("detailId", imCard.getContent() != null ? imCard.getContent().getDetailId() : null);

            // Notification id 21 is one of the literal ids that cancelAllNotifications cancels.
            config.setId(21)
                    .setType(20)
                    .setTitle(TextUtils.isEmpty(titleBuilder.toString()) ?
                            ResourceHelper.getString(R.string.xinshenpi)
                            : titleBuilder.toString())
                    .setText(buildRichFormText(imCard))
                    .setBigText(true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .addButton(agreeBtn)
                    .addButton(refuseBtn)
                    .setParams(bundle);
            config.show(context);
        }

    }

    /**
     * A missing body or an empty form gives "". Otherwise each item becomes "key: value" followed
     * by a newline. Example: items (A,1) and (B,2) give "A: 1\nB: 2\n", trailing newline included.
     */
    private String buildRichFormText(ImCard imCard) {
        ImCard.Body body = imCard.getContent() != null ? imCard.getContent().getBody() : null;
        String text = "";
        if (body == null) {
            return text;
        }
        List<ImCard.FormItem> formItems = body.getForm();
        if (CollectionUtils.isEmpty(formItems)) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        for (ImCard.FormItem formItem : formItems) {
            builder.append(formItem.getKey()).append(": ").append(formItem.getValue()).append("\n");
        }
        return builder.toString();
    }
}
