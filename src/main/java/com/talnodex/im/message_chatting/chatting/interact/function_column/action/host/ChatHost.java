/*
 * Describes what a chat action runs inside: a context, a fragment manager and activity launching,
 * with getHost exposing the wrapped object itself.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.host;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

public interface ChatHost<HOST> {

    HOST getHost();

    Context getContext();

    FragmentManager getFragmentManager();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

}
