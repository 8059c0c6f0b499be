/*
 * Base for chat-screen actions. It keeps the chat user and host given at construction, plus a
 * context value supplied later through setData. Subclasses read all three through protected
 * getters when their run method executes.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;

/**
 * 聊天页面中交互事件的抽象
 */
public abstract class ChatInteractAction<DATA> implements ChatInteraction<DATA> {
    /**
     * Stays null until setData is called, so a subclass that reads getData in run sees null if the
     * caller skipped that step.
     */
    private DATA data;
    private ChatUser user;
    private ChatHost container;

    public ChatInteractAction(ChatUser user, ChatHost container) {
        this.user = user;
        this.container = container;
    }

    @Override
    public void setData(DATA data) {
        this.data = data;
    }

    protected DATA getData() {
        return data;
    }

    protected ChatHost getContainer() {
        return container;
    }

    protected ChatUser getUser() {
        return user;
    }
}
