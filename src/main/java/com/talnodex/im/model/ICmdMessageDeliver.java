package com.talnodex.im.model;

/**
 * Receives each command message once it has been handled: its type, its raw content and the
 * decoded content.
 */
public interface ICmdMessageDeliver {

    void onResult(int type, String content, String messageContent);
}
