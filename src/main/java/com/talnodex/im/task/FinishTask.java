/*
 * Last task: tells the listener, if any, of success and then marks the load state SUCCESS, so
 * during onSuccess the state is not yet SUCCESS.
 */
package com.talnodex.im.task;

import com.talnodex.im.state.ImStatusHelper;
import com.talnodex.im.state.LoadState;
import com.talnodex.im.state.StatusCallback;

/**
 * 结束  重置isLoading状态
 */

public class FinishTask extends ImTask {

    @Override
    public void execute() {
        final StatusCallback listener = getListener();
        if (listener != null) {
            listener.onSuccess();
        }
        ImStatusHelper.setLoadState(LoadState.SUCCESS);
    }
}
