/*
 * Sets up the IM SDK once per main process and owns the objects attached to it: settings, the
 * message notifier, the connection listener, and the message receiver that feeds
 * ReceiveMessageHandler. init builds the options, starts the client, then registers the listeners,
 * and other classes reach the live manager through the static instance. getSettings and
 * getNotifier return null until init has succeeded.
 */
package com.talnodex.im.message_receive;

import android.content.Context;
import android.os.Process;

import com.talnodex.host.ServerManager;
import com.talnodex.im.message_receive.dispatch.ReceiveMessageHandler;
import com.talnodex.im.message_receive.process.ProcessUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImManager {
    /**
     * Overwritten by every constructor call, so getInstance returns whichever ImManager was made
     * last, whether initialized or not.
     */
    private static ImManager instance;
    private static final String TAG = ImManager.class.getSimpleName();
    private ImSettings settings;
    private Context context;
    /**
     * Raised by ImConnectionListener when the account logs in on another device; nothing in this
     * class clears it.
     */
    public static boolean needReconnect =false;
    private MessageReceiver messageListener;
    private EMConnectionListener connectionListener = new ImConnectionListener();
    /**
     * Together with the synchronized init, this makes a second call a no-op that still returns
     * true.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private MessageNotifier notifier;

    protected ImManager() {
        instance = this;
    }

    public static ImManager getInstance() {
        return instance;
    }


    public synchronized boolean init(Context context) {
        if (initialized.get()) {
            log("onInit already");
            return true;
        }
        // A non-main process leaves initialized false, so later calls there repeat the check and
        // keep returning false.
        if (!isMainProcess(context))
            return false;
        log("onInit start");
        this.context = context;

        settings = createSettings(context);

        EMOptions options = buildOptions();

        // The client must be initialized before the listener registrations below, which go through
        // the same EMClient instance.
        EMClient.getInstance().init(context, options);
        if (settings.isDebugEnabled()) {
            EMClient.getInstance().setDebugMode(true);
        }
        notifier = new MessageNotifier(this.context);

        // 注册一个监听连接状态的listener
        EMClient.getInstance().addConnectionListener(connectionListener);

        messageListener = new MessageReceiver();
        messageListener.setListener(new ReceiveMessageHandler(context));
        // 注册一个消息的listener
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

        initialized.set(true);
        log("onInit end");
        return true;
    }

    private boolean isMainProcess(Context context) {
        String processName = ProcessUtils.getProcessNameByPid(context, Process.myPid());
        // A null process name counts as not the main process; the comparison with the package name
        // ignores case.
        if (null == processName || !processName.equalsIgnoreCase(ProcessUtils.getAppPackageName(context))) {
            log("enter the service process!");
            return false;
        }
        return true;
    }

    public ImSettings getSettings() {
        return settings;
    }

    private ImSettings createSettings(Context context) {
        return new ImSettings(context);
    }

    private EMOptions buildOptions() {
        EMOptions options = new EMOptions();
        // Group invitations are not accepted automatically but are left for the app to handle.
        options.setAcceptInvitationAlways(false);

        options.setRequireAck(true);
        options.setRequireDeliveryAck(false);

        options.setMipushConfig(context.getString(R.string.MI_PUSH_APP_ID),
                context.getString(R.string.MI_PUSH_APP_KEY));

        // The app key is chosen by whether ServerManager has a custom server enabled.
        options.setAppKey(ServerManager.getInstance().isCustomEnabled() ? "YOUR_ORG#YOUR_APP"
                : "YOUR_ORG#YOUR_APP_TEST");

        // 同步消息记录排序
        options.setSortMessageByServerTime(true);
        return options;
    }


    private void log(String message) {
        Logs.info(TAG, message);
        Logs.flush();
    }


    public MessageNotifier getNotifier() {
        return notifier;
    }

}
