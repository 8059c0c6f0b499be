package com.talnodex.im.net.entity;

/**
 * The reply to a message delete.
 */
public class ChatMessageResult {
}
