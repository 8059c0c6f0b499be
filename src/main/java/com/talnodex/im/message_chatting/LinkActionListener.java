/*
 * Callbacks a chat view uses to act on a tapped phone number, email address or web URL.
 */
package com.talnodex.im.message_chatting;

/**
 * 超链接事件监听者
 */
public interface LinkActionListener {

    public void sendEmail(String email);

    public void dial(String number);

    public void openUrl(String url);

}
