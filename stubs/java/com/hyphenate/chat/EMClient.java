// Stand-in for the Hyphenate IM SDK (in-process replacement): the client. There is no chat server: logging in opens an in-memory
// session for the user, and the chat manager keeps that session's conversations.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private EMOptions options;
    private boolean debugMode;
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Context getContext() {
        return context;
    }

    public void setDebugMode(boolean debugMode) {
        // Only stored; nothing here logs, unlike the SDK's debug mode.
        this.debugMode = debugMode;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void login(String userName, String password, EMCallBack callback) {
        // Any non-empty name and password succeed at once on the caller's thread; the SDK checks
        // them with its server and calls back from a background thread.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_USER_NAME, "user name or password is empty");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    /** Ends the session; its conversations and groups are dropped with it. */
    public void logout(boolean unbindToken) {
        // unbindToken is ignored.
        currentUser = null;
        chatManager.clear();
        groupManager.clear();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
