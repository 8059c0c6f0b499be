/*
 * Wraps a FragmentActivity as a ChatHost and forwards every launch and lookup straight to it.
 * Results from startActivityForResult therefore arrive in the activity's own onActivityResult.
 * getFragmentManager returns its support fragment manager.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.host;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class FragmentActivityHost implements ChatHost {

    private FragmentActivity activity;

    @Override
    public Object getHost() {
        return getHostActivity();
    }

    public FragmentActivityHost(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getHostActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }
}
