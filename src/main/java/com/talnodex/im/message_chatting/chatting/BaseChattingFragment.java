/*
 * Gives chat fragments typed access to their host activity. onAttach keeps the activity only when
 * it implements ChattingView, and onDetach clears it, so getChattingView returns null before
 * attach, after detach, or under any other activity.
 */
package com.talnodex.im.message_chatting.chatting;

import android.app.Activity;

import com.talnodex.im.view.impl.BaseFragment;

public abstract class BaseChattingFragment extends BaseFragment {
    ChattingView host;

    protected ChattingView getChattingView() {
        return host;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ChattingView) {
            host = (ChattingView) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }
}
