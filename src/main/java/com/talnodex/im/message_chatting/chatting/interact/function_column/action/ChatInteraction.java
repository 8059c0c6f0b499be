/*
 * Contract for a chat action: callers set its context data, trigger it through Runnable.run, and
 * forward activity results back to it.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action;

import android.content.Intent;

public interface ChatInteraction<DATA> extends Runnable {

    /**
     * 设置聊天界面的数据上下文，可能是一个消息，可能是附加数据
     */
    void setData(DATA data);
    /**
     * UI自回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
