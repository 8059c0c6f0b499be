/*
 * Gives an empty body to each of the six message callbacks of the chat SDK's listener. A subclass
 * registered with the SDK then only has to override the events it handles.
 */
package com.talnodex.im.base;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * A message listener that ignores every event; subclasses override the ones they need.
 */
public class BaseMessageListener implements EMMessageListener {

    /**
     * Each call can carry several messages, so an override has to handle every entry in the list.
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
