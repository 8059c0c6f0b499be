package com.talnodex.im.message_receive;

import android.content.Context;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;

public class GroupChangeRegistrar {
    private static final String TAG=GroupChangeRegistrar.class.getSimpleName();
    private Context context;
    private EMGroupChangeListener groupChangeListener;
    public GroupChangeRegistrar(Context context) {
        this.context = context;
        groupChangeListener=new ImGroupChangeListener(this.context);
    }

    public void register() {
        // Constructing an ImManager replaces the static instance. The group listener is added only
        // when init returns true, that is, in the main process.
        ImManager imManager = new ImManager();
        if(imManager.init(context)){
            EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);
        }
    }

}
