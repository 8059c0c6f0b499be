/*
 * Wraps a Hyphenate EMMessage for the chat list and adds a selection flag that exists only in the
 * wrapper. Every other accessor forwards straight to the wrapped message, which must be non-null
 * for them to work.
 */
package com.talnodex.im.message_chatting.model;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.exceptions.HyphenateException;

public class ChatMessageItem {
    private EMMessage message;

    /**
     * Used for multi-select; it is not stored in the EMMessage, so a new wrapper for the same
     * message starts unselected.
     */
    private boolean selected;

    public ChatMessageItem(EMMessage message) {
        this.message = message;
    }

    /**
     * Gives direct access to the SDK message for code that needs that type, such as
     * ChatUser.fromMessage.
     */
    public EMMessage hxMessage() {
        return message;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean selected() {
        return selected;
    }

///////////////////////////////////////////////////////////////////////////
// IEM代理
///////////////////////////////////////////////////////////////////////////


    public long getMsgTime() {
        return message.getMsgTime();
    }

    /**
     * Declared to throw HyphenateException; the two-argument form returns a default instead.
     */
    public String getStringAttribute(String key) throws HyphenateException {
        return message.getStringAttribute(key);
    }

    public String getStringAttribute(String key, String defaultValue) {
        return message.getStringAttribute(key, defaultValue);
    }

    public EMMessage.ChatType getChatType() {
        return message.getChatType();
    }

    public EMMessage.Direct direct() {
        return message.direct();
    }

    public EMMessage.Status status() {
        return message.status();
    }

    public String getFrom() {
        return message.getFrom();
    }

    public String getTo() {
        return message.getTo();
    }

    public String getMsgId() {
        return message.getMsgId();
    }

    public int progress() {
        return message.progress();
    }

    public EMMessageBody getBody() {
        return message.getBody();
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        return message.getBooleanAttribute(key, defaultValue);
    }

    public boolean isListened() {
        return message.isListened();
    }

    public boolean isUnread() {
        return message.isUnread();
    }
}
