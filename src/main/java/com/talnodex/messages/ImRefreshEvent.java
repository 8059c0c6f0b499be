package com.talnodex.messages;

/**
 * An EventBus event that asks the IM screens to refresh; the state tells what changed.
 */
public class ImRefreshEvent {

    private int state;
    private String chatId;

    public int getState() {
        return state;
    }

    public ImRefreshEvent setState(int state) {
        this.state = state;
        return this;
    }

    public String getChatId() {
        return chatId;
    }

    public ImRefreshEvent setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }
}
