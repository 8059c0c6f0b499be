/*
 * Adapts a plain Context to ChatHost so chat actions can open screens and reach a fragment manager
 * without knowing what hosts them. What works depends on the context's runtime type: results and a
 * fragment manager are only available when it is an Activity or a FragmentActivity.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class ActivityHost implements ChatHost {

    private Context context;

    @Override
    public Object getHost() {
        return getActivityContext();
    }

    public ActivityHost(Context context) {
        this.context = context;
    }

    public Context getActivityContext() {
        return context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void startActivity(Intent intent) {
        context.startActivity(intent);
    }

    /**
     * A context that is not an Activity has nowhere to deliver a result, so the intent is started
     * as a new task and requestCode is dropped; NEW_TASK is needed to start an activity from a
     * non-Activity context.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Returns null for any context that is not a FragmentActivity, so callers must check before
     * showing dialogs or fragments.
     */
    @Override
    public FragmentManager getFragmentManager() {
        if (context instanceof FragmentActivity) {
            return ((FragmentActivity) context).getSupportFragmentManager();
        }
        return null;
    }
}
