/*
 * Runs connect events as tasks on one dedicated background HandlerThread and retries failures
 * through a RetryDispatcher. setStateWithCallback records the event in pendingStates, so a request
 * for an event already in flight is dropped. The dispatcher's attempt builds a task through
 * TaskFactory, wires its callback to the retry callback and posts it to that thread. The result
 * callback removes the event from pendingStates before telling the caller, on success and on final
 * failure. Tasks receive the manager, so they can request further events, as ServerLoginTask does
 * with LOGIN and LOGOUT.
 */
package com.talnodex.im.state.connect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.talnodex.im.state.connect.task.HxLoginTask;
import com.talnodex.im.state.connect.task.LogoutTask;
import com.talnodex.im.state.connect.task.ServerLoginTask;
import com.talnodex.log.Logs;

import java.util.EnumMap;

/**
 * 说明： 连接状态机
 */
public class ConnectStateManager {

    private static final String TAG = ConnectStateManager.class.getSimpleName();

    private volatile Looper looper;

    private volatile ConnectHandler handler;

    /**
     * 执行中的状态
     */
    EnumMap<ConnectEvent, Boolean> pendingStates = new EnumMap<>(ConnectEvent.class);

    /**
     * 重试分发器
     */
    private RetryDispatcher<ConnectEvent> dispatcher = new RetryDispatcher<ConnectEvent>() {
        @Override
        protected void attempt(final ConnectEvent event, final RetryCallback callback) {
            Logs.info(TAG, "doTry:" + event);
            ConnectTask task = TaskFactory.createTask(event, ConnectStateManager.this);
            task.setCallback(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onFail() {
                    callback.onFail();
                }
            });
            // The task runs later on the login_state_manager thread; retries are scheduled on the
            // main looper by the dispatcher, and each one posts a new task back here.
            handler.post(task);
        }
    };

    /**
     * The holder class is initialised on the first getInstance call, so the singleton and its
     * thread are created lazily, and class initialisation makes that thread-safe.
     */
    private static final class InstanceHolder {
        private static final ConnectStateManager INSTANCE = new ConnectStateManager();
    }

    /**
     * Each construction starts its own HandlerThread; the constructor is public, so any extra
     * instance gets a separate thread and pending map.
     */
    public ConnectStateManager() {
        HandlerThread thread = new HandlerThread("login_state_manager");
        thread.start();
        looper = thread.getLooper();
        handler = new ConnectHandler(looper);
    }

    public static ConnectStateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setState(ConnectEvent event) {
        setStateWithCallback(event, null);
    }

    public void setStateWithCallback(ConnectEvent event, final ConnectCallback callback) {
        // The first attempt runs synchronously inside this lock, but it only builds and posts a
        // task, so the lock is held briefly.
        synchronized (pendingStates) {
            if (!pendingStates.containsKey(event)) {
                Logs.info(TAG, "---------start---------\nsetState:" + event);
                pendingStates.put(event, true);
                // A duplicate request returns without any effect; its callback is never called.
                dispatcher.dispatch(event, createResultCallback(event, callback));
            }
        }
    }

    @NonNull
    private RetryDispatcher.RetryCallback createResultCallback(final ConnectEvent event, final ConnectCallback callback) {
        return new RetryDispatcher.RetryCallback() {
            @Override
            public void onSuccess() {
                Logs.info(TAG, "setState success:" + event + "\n----------end----------");
                synchronized (pendingStates) {
                    // Removing before the caller's callback lets that callback request the same
                    // event again; otherwise the new request would count as a duplicate and be
                    // ignored.
                    pendingStates.remove(event);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail() {
                Logs.info(TAG, "setState fail:" + event + "\n ---------end---------");
                synchronized (pendingStates) {
                    pendingStates.remove(event);
                }
                if (callback != null) {
                    callback.onFail();
                }
            }
        };
    }


    private static class TaskFactory {

        /**
         * COMPLETE has no case here, so it reaches the default branch and throws
         * IllegalArgumentException.
         */
        private static ConnectTask createTask(ConnectEvent event, ConnectStateManager manager) {
            ConnectTask task;
            switch (event) {
                case CONNECT_STATE_CHNAGED:// 连接服务
                    task = new ServerLoginTask(manager);
                    break;
                case LOGOUT: // 退出登陆
                    task = new LogoutTask(manager);
                    break;
                case LOGIN: // 登陆
                    task = new HxLoginTask(manager);
                    break;
                default:
                    throw new IllegalArgumentException("unknown connect status");
            }
            return task;
        }
    }

    private final class ConnectHandler extends Handler {
        public ConnectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    }
}
