/*
 * Turns server-state events into one UI state for the registered views. EventBus delivers
 * ServerStateEvent and ServerStateEvent2 on the main thread; each maps to a StateEvent, the
 * UiState machine picks the next state, and every listener is told the result. One instance is
 * kept per logged-in user: getInstance replaces it, and unregisters the old one from EventBus,
 * when the current user id differs. A view added later receives the current state at once.
 */
package com.talnodex.serverstate;

import com.talnodex.data.UserInfo;
import com.talnodex.log.Logs;

import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 服务降级通知器，分发降级状态变化
 */
public class ServerStateNotifier implements ServerStateController.ServerStatePresenter {

    /**
     * NORMAL goes to UPDATING on DEGRADE. UPDATING goes to HIDE on CLOSE, or to UPDATED on
     * RECOVERY. HIDE goes to UPDATED on RECOVERY. UPDATED returns to NORMAL on CLOSE or STOP.
     * Every other pair keeps the current state. Example: DEGRADE, CLOSE, RECOVERY, STOP yields
     * UPDATING, HIDE, UPDATED, NORMAL.
     */
    public enum UiState {
        NORMAL {
            @Override
            public UiState next(StateEvent event) {
                switch (event) {
                    case DEGRADE:
                        return UPDATING;
                    default:
                        return NORMAL;
                }
            }
        },
        UPDATING {
            @Override
            public UiState next(StateEvent event) {
                switch (event) {
                    case CLOSE:
                        return HIDE;
                    case RECOVERY:
                        return UPDATED;
                    default:
                        return UPDATING;
                }
            }
        },
        HIDE {
            @Override
            public UiState next(StateEvent event) {
                switch (event) {
                    case RECOVERY:
                        return UPDATED;
                    default:
                        return HIDE;
                }
            }
        },
        UPDATED {
            @Override
            public UiState next(StateEvent event) {
                switch (event) {
                    case CLOSE:
                    case STOP:
                        return NORMAL;
                    default:
                        return UPDATED;
                }
            }
        };

        public abstract UiState next(StateEvent event);
    }

    public enum StateEvent {
        RECOVERY,// 恢复
        DEGRADE, // 降级
        CLOSE, // 关闭
        STOP // 停用
    }

    private final String userId;
    /**
     * Guarded by synchronizing on the list itself.
     */
    private final List<ServerStateController.ServerStateView> listeners;

    private UiState state;

    private volatile static ServerStateNotifier instance;

    public static ServerStateNotifier getInstance() {
        // Double-checked on the volatile field: the unlocked test skips locking on the usual path,
        // and the repeat test inside the lock stops two threads from both replacing the instance.
        if (instance == null || !instance.isSameUser()) {
            synchronized (ServerStateNotifier.class) {
                if (instance == null || !instance.isSameUser()) {
                    if (instance != null) {
                        instance.unregister();
                    }
                    instance = new ServerStateNotifier();
                }
            }
        }
        return instance;
    }

    private ServerStateNotifier() {
        userId = UserInfo.getUserInfo().getUid();
        listeners = new LinkedList<>();
        state = UiState.NORMAL;
        EventBus.getDefault().register(this);
    }

    private boolean isSameUser() {
        // 切换账号后，实例需与当前登录用户保持一致
        return UserInfo.getUserInfo().getUid().equals(userId);
    }

    private void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void addListener(ServerStateController.ServerStateView view) {
        synchronized (listeners) {
            listeners.add(view);
        }
        // The new view is called with the current state outside the lock, so it can render before
        // any further event arrives.
        view.onStateChanged(state);
    }

    @Override
    public void removeListener(ServerStateController.ServerStateView view) {
        synchronized (listeners) {
            listeners.remove(view);
        }
    }

    public void onEventMainThread(ServerStateEvent event) {
        // A degradation event for any module degrades the UI, but only a 200 for "all" counts as
        // recovery, so per-module recovery events change nothing here.
        switch (event.getCode()) {
            case -902:
                applyEvent(StateEvent.DEGRADE);
                break;
            case 200:
                if ("all".equals(event.getModule())) {
                    applyEvent(StateEvent.RECOVERY);
                }
                break;
            default:
                Logs.error("ServerStateUIManager", "unknown server state");
                break;
        }
    }

    public void onEventMainThread(ServerStateEvent2 event2) {
        // Type values other than 1 and 2 are ignored.
        if (event2.getType() == 1) { // 关闭
            applyEvent(StateEvent.CLOSE);
        } else if (event2.getType() == 2) { // 停用
            applyEvent(StateEvent.STOP);
        }
    }

    /**
     * Only called from the main-thread event handlers, so state changes happen on that one thread.
     */
    private void applyEvent(StateEvent event) {
        state = state.next(event);
        notifyListeners();
    }

    private void notifyListeners() {
        synchronized (listeners) {
            // Listeners must not add or remove views from inside onStateChanged, because this loop
            // iterates the LinkedList directly while holding its lock.
            for (ServerStateController.ServerStateView listener : listeners) {
                listener.onStateChanged(state);
            }
        }
    }
}
