/*
 * EventBus payload telling listeners whether to refresh after a chat action; it is built with
 * create and the chainable setUpdate, and update defaults to false.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.support.event;

// chat action，需要发送事件
public class RefreshEvent {
    private boolean update;

    private RefreshEvent() {
    }

    public static RefreshEvent create() {
        return new RefreshEvent();
    }

    public RefreshEvent setUpdate(boolean update) {
        this.update = update;
        return this;
    }

    public boolean isUpdate() {
        return update;
    }
}
