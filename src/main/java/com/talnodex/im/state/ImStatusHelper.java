/*
 * Changes the session's status and load state only when the new value differs, and broadcasts
 * load-state changes as EventBus events. A change to LOGOUT forces a failed load state, and a
 * change to HX_LOGIN may start a retried load.
 */
package com.talnodex.im.state;

import de.greenrobot.event.EventBus;

public class ImStatusHelper {

    private static void postLoadState(LoadState loadState) {
        EventBus.getDefault().post(loadState);
    }

    public static void setLoadState(LoadState loadState) {
        // A finished state counts as one more login: SUCCESS after LOADING raises loginCount to 1,
        // which isLoginReady needs.
        if (ImSessionState.getInstance().getLoadState() != loadState) {
            ImSessionState.getInstance().setLoadState(loadState);
            if (loadState.isFinished()){
                ImSessionState.getInstance().incrementLoginCount();
            }
            postLoadState(loadState);
        }
    }

    public static void setStatus(ImStatus status) {
        ImStatus oldStatus = ImSessionState.getInstance().getStatus();
        if (oldStatus != status) {
            ImSessionState.getInstance().setStatus(status);
            if (status == ImStatus.LOGOUT) {
                // 注销则设置为自动登录失败
                LoadState loadState = LoadState.FAILURE;
                // Skipped while a load runs, so LOADING is not overwritten; this path bypasses
                // setLoadState, so loginCount does not rise, and it posts FAILURE even if that was
                // already the state.
                if (ImSessionState.getInstance().getLoadState() != LoadState.LOADING) {
                    ImSessionState.getInstance().setLoadState(loadState);
                    postLoadState(loadState);
                }
            } else if (status == ImStatus.HX_LOGIN) {
                retryLoginIfNeeded();
            }
        }
    }

    private static void retryLoginIfNeeded() {
        ImStatus status = ImSessionState.getInstance().getStatus();
        LoadState loadState = ImSessionState.getInstance().getLoadState();
        // Right after setStatus(HX_LOGIN), the status is not loaded unless another thread changed
        // it, so mostly LOADING is what blocks the start; loadDefault then runs from the HX_LOGIN
        // step.
        if (!status.isLoaded() && loadState != LoadState.LOADING) {
            ImStateManager.getInstance().loadDefault();
        }
    }

    public static boolean isLoginReady() {
        return ImSessionState.getInstance().isLoginReady();
    }

    public static boolean isReady() {
        // Also requires pending to be false.
        return ImSessionState.getInstance().isLoginReady() && !ImSessionState.getInstance().isPending();
    }

    public static void reset(){
        ImSessionState.getInstance().reset();
    }
}
